package com.torrinia.businvoice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrinia.businvoice.viaunoo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "viaunoo";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.9";
  public static final String BASE_URL = "https://backend.example/";
  public static final String EMPRESA_ID = "00000000-0000-0000-0000-000000000000";
}
