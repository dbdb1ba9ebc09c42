/*
 * Gson model of an origin. Its id has a getter, while its name has none and is reached only
 * through toString().
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Shown in an ArrayAdapter, which displays toString(), so the item reads as its name.
 */
public class Origen {
    @SerializedName("id")
    private String id;

    @SerializedName("nombre")
    private String nombre;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
