/*
 * Gson model of the answer to the person lookup. It holds name, phone, age and company data as
 * plain strings, each mapped one to one from its JSON key. It has only getters, so Gson fills it
 * and the forms only read it.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Person found by DNI. Every field is text and null when its key is absent; the forms copy only
 * the non-null ones.
 */
public class PasajeroDto {
    @SerializedName("nombre")
    private String nombre;

    @SerializedName("celular")
    private String celular;

    /**
     * Text, not a number, since it goes straight into a text field.
     */
    @SerializedName("edad")
    private String edad;

    @SerializedName("ruc")
    private String ruc;

    @SerializedName("razonSocial")
    private String razonSocial;

    public String getNombre() {
        return nombre;
    }

    public String getCelular() {
        return celular;
    }

    public String getEdad() {
        return edad;
    }

    public String getRuc() {
        return ruc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }
}
