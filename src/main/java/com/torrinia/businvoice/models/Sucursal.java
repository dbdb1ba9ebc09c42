/*
 * Gson model of one branch in the list offered at login. It maps the branch id and the branch name
 * from their JSON keys and is read-only once filled.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * A branch of the user, listed before the token is requested. The id key is the one LoginDto
 * sends back as id_sucursal.
 */
public class Sucursal {
    @SerializedName("id_sucursal")
    private String idSucursal;

    @SerializedName("sucursal")
    private String sucursal;

    public String getIdSucursal() {
        return idSucursal;
    }

    /**
     * The branch name. It may be null or empty, and then only the id is shown.
     */
    public String getSucursal() {
        return sucursal;
    }
}
