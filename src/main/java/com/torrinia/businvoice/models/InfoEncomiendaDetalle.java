/*
 * A single detail row that Gson reads from the detalles array: a whole-number cant, a text descr
 * and a decimal punit, each reached only through its own plain getter and setter. No line total is
 * computed here.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

public class InfoEncomiendaDetalle {
    @SerializedName("cant")
    private int cant;
    @SerializedName("descr")
    private String descr;
    @SerializedName("punit")
    private double punit;

    public int getCant() {
        return cant;
    }

    public void setCant(int cant) {
        this.cant = cant;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public double getPunit() {
        return punit;
    }

    public void setPunit(double punit) {
        this.punit = punit;
    }
}
