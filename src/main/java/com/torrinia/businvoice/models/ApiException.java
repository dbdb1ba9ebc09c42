/*
 * Gson model of an API error body: a message plus a list of ApiError entries.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiException {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("errors")
    @Expose
    public List<ApiError> errors;
}
