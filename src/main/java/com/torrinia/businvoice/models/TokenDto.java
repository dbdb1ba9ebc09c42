/*
 * Gson model holding only the access token string returned at login. It can be read through its
 * getter and has no setter.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of obtenerToken. SessionManager reads the session claims from the JWT payload, and
 * Metodos stores the whole object as JSON, so the same key is read back on the next start.
 */
public class TokenDto {
    @SerializedName("accessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
