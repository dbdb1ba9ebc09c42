/*
 * Keeps one base URL and one cached authenticated client in static fields. Every method is
 * synchronized on the class, so the URL and the cache always change together. setUrl must run
 * before either getter, because both pass the stored URL to Retrofit's baseUrl. getService builds
 * a new client without a token on every call, while getServiceBearer builds its client once and
 * reuses it until the URL changes or the cache is cleared.
 */
package com.torrinia.businvoice.network;

import com.torrinia.businvoice.utils.SessionManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of IApiService. getService() carries no token (login calls);
 * getServiceBearer() goes through AuthInterceptor and is kept until clearServiceBearer(), which
 * SessionManager calls whenever the token changes.
 */
public class ApiService {

    /**
     * When this system property is set, its value replaces the URL given to setUrl, so runs and
     * tests can point the app at a server on this machine. Like any base URL it ends with '/'.
     */
    public static final String PROPIEDAD_URL = "businvoice.api.url";

    private static String url;
    private static IApiService serviceBearer;

    public static synchronized void setUrl(String baseUrl) {
        // System.getProperty returns baseUrl itself when the property is unset, so normal runs
        // keep the URL they pass in.
        String nuevaUrl = System.getProperty(PROPIEDAD_URL, baseUrl);
        // A different URL invalidates the client built for the previous one.
        if (!nuevaUrl.equals(url)) {
            serviceBearer = null;
        }
        url = nuevaUrl;
    }

    public static synchronized IApiService getService() {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IApiService.class);
    }

    public static synchronized IApiService getServiceBearer() {
        // The client is built lazily, and the interceptor receives the SessionManager instance
        // that exists at that moment.
        if (serviceBearer == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor(SessionManager.getInstance()))
                    .build();
            serviceBearer = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IApiService.class);
        }
        return serviceBearer;
    }

    public static synchronized void clearServiceBearer() {
        serviceBearer = null;
    }
}
