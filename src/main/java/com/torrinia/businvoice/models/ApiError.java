/*
 * Holds one error message parsed by Gson; @Expose includes it when a Gson builder honours
 * exposure.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of ApiException.errors, a plain data holder like its parent.
 */
public class ApiError {
    @SerializedName("message")
    @Expose
    public String message;
}
