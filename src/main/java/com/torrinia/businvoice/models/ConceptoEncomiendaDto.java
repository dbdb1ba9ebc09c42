/*
 * Read-only concept filled by Gson; the dialog shows the name and the price with two decimals,
 * e.g. 12.5 as S/ 12.50.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * A parcel concept with its price, picked in ConceptoEncomiendaDialog and handed back as the
 * "concepto" and "precio" of request_concepto. The price is 0.0 when its key is absent.
 */
public class ConceptoEncomiendaDto {
    @SerializedName("concepto")
    private String concepto;

    @SerializedName("precio")
    private double precio;

    public String getConcepto() {
        return concepto;
    }

    public double getPrecio() {
        return precio;
    }
}
