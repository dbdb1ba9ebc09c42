/*
 * Holds the registrarViaje response, with two lists of strings that Gson reads from the keys
 * "boletoViaje" and "exceso". Either list stays null if its key is absent from the JSON.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SourcePrintBoletoViajeYExceso {


    @SerializedName("boletoViaje")
    private List<String> boletoViaje;

    @SerializedName("exceso")
    private List<String> exceso;

    public List<String> getBoletoViaje() { return boletoViaje; }
    public void setBoletoViaje(List<String> boletoViaje) { this.boletoViaje = boletoViaje; }

    public List<String> getExceso() { return exceso; }
    public void setExceso(List<String> exceso) { this.exceso = exceso; }

}
