/*
 * Gson model of an identity document type, filled from the keys "id" and "nombre". It has only
 * getters, so it never changes after Gson builds it.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Identity document type. The id is what the sale and parcel bodies send; the name is shown in
 * the dropdowns through toString() and compared with "DNI".
 */
public class TipoDocumentoIdentidad {
    @SerializedName("id")
    private String id;

    @SerializedName("nombre")
    private String nombre;

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
