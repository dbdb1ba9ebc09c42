/*
 * Holds a Gson-bound summary: two lists of LiquidacionItem under the facturas and boletas keys,
 * five double totals, and text fields for date, user, bus and route. Gson fills the fields by
 * reflection from the annotated keys, and each getter and setter only returns or replaces one
 * field. No method computes a total from the lists or checks that the totals agree. importeTotal
 * is whatever the JSON or a setter supplied.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Liquidacion {
    /**
     * A missing key leaves a list null, not empty. The getters hand out the stored list itself, so
     * edits by a caller change this object.
     */
    @SerializedName("facturas")
    private List<LiquidacionItem> facturas;
    @SerializedName("boletas")
    private List<LiquidacionItem> boletas;

    /**
     * Totals are doubles taken as given. A missing key yields 0.0, so a zero total cannot be told
     * apart from an absent one. As binary floating point, 0.1 + 0.2 does not give exactly 0.3 if
     * callers add these values.
     */
    @SerializedName("importeTotalFacturas")
    private double importeTotalFacturas;
    @SerializedName("importeTotalBoletas")
    private double importeTotalBoletas;
    @SerializedName("importeTotal")
    private double importeTotal;
    @SerializedName("importeTotalEfectivo")
    private double importeTotalEfectivo;
    @SerializedName("importeTotalOtrosMedios")
    private double importeTotalOtrosMedios;

    /**
     * The date is kept as preformatted text under fechaStr; nothing here parses it.
     */
    @SerializedName("fechaStr")
    private String fechaStr;
    @SerializedName("usuario")
    private String usuario;
    @SerializedName("bus")
    private String bus;
    @SerializedName("origen")
    private String origen;
    @SerializedName("destino")
    private String destino;

    public List<LiquidacionItem> getFacturas() {
        return facturas;
    }

    public void setFacturas(List<LiquidacionItem> facturas) {
        this.facturas = facturas;
    }

    public List<LiquidacionItem> getBoletas() {
        return boletas;
    }

    public void setBoletas(List<LiquidacionItem> boletas) {
        this.boletas = boletas;
    }

    public double getImporteTotalFacturas() {
        return importeTotalFacturas;
    }

    public void setImporteTotalFacturas(double importeTotalFacturas) {
        this.importeTotalFacturas = importeTotalFacturas;
    }

    public double getImporteTotalBoletas() {
        return importeTotalBoletas;
    }

    public void setImporteTotalBoletas(double importeTotalBoletas) {
        this.importeTotalBoletas = importeTotalBoletas;
    }

    public double getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(double importeTotal) {
        this.importeTotal = importeTotal;
    }

    public double getImporteTotalEfectivo() {
        return importeTotalEfectivo;
    }

    public void setImporteTotalEfectivo(double importeTotalEfectivo) {
        this.importeTotalEfectivo = importeTotalEfectivo;
    }

    public double getImporteTotalOtrosMedios() {
        return importeTotalOtrosMedios;
    }

    public void setImporteTotalOtrosMedios(double importeTotalOtrosMedios) {
        this.importeTotalOtrosMedios = importeTotalOtrosMedios;
    }

    public String getFechaStr() {
        return fechaStr;
    }

    public void setFechaStr(String fechaStr) {
        this.fechaStr = fechaStr;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }
}
