/*
 * Gson model pairing a bus identifier with a name under the keys bus_id and nombre. Both are
 * strings and stay null when their key is absent.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

public class BusLiquidacion {
    @SerializedName("bus_id")
    private String busId;

    @SerializedName("nombre")
    private String nombre;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
