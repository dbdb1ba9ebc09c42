/*
 * Read-only pair of an id and a display name, filled by Gson; toString returns the name, which is
 * null when its key is absent.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Payment method. The name is shown in the dropdown through toString() and compared with
 * "CONTADO"; the id is what the sale sends.
 */
public class FormaPago {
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
