/*
 * Gson model of the answer to the RUC lookup. It maps the company name and two address variants
 * from their JSON keys. It is read-only once Gson fills it, and any absent key leaves its field
 * null.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Company found by RUC. The forms prefer direccionCompleta and fall back to direccion when it is
 * null or empty.
 */
public class ResponseConsultarRuc {
    @SerializedName("nombreORazonSocial")
    private String nombreORazonSocial;

    @SerializedName("direccion")
    private String direccion;

    @SerializedName("direccionCompleta")
    private String direccionCompleta;

    public String getNombreORazonSocial() {
        return nombreORazonSocial;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getDireccionCompleta() {
        return direccionCompleta;
    }
}
