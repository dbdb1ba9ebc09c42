/*
 * Gson fills this holder from the JSON body of the annul responses, matching the one key named in
 * the annotation.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the annul calls. Callers only check that a body arrived, so an empty body counts as
 * a failure; message holds the server's text.
 */
public class GenericResponseDto {
    @SerializedName("message")
    public String message;
}
