/*
 * Holds one entry of a record that Gson reads from JSON. Each field is bound to the JSON key named
 * in its SerializedName annotation. The getters and setters pass values through unchanged, with no
 * checks or conversion.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

public class LiquidacionItem {


    /**
     * A missing "anulado" key leaves this at false, the default for a boolean field, so absent and
     * false look the same.
     */
    @SerializedName("anulado")
    private boolean anulado;

    @SerializedName("tipoDocumento")
    private String tipoDocumento;

    /**
     * Kept as the raw JSON text. No date parsing or format check happens in this class.
     */
    @SerializedName("fechaHora")
    private String fechaHora;

    @SerializedName("numeroDocumento")
    private String numeroDocumento;

    @SerializedName("moneda")
    private String moneda;

    /**
     * A missing key leaves 0, so seat 0 can't be told apart from an absent value.
     */
    @SerializedName("asiento")
    private int asiento;

    /**
     * Stored as a double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("importe")
    private double importe;

    @SerializedName("bus")
    private String bus;

    @SerializedName("tipo")
    private String tipo;

    @SerializedName("id")
    private String id;

    @SerializedName("formaPago")
    private String formaPago;

    public boolean isAnulado() {
        return anulado;
    }

    public void setAnulado(boolean anulado) {
        this.anulado = anulado;
    }

    public String getTipoDocumento() { return tipoDocumento; }
    public void setTipoDocumento(String tipoDocumento) { this.tipoDocumento = tipoDocumento; }

    public String getFechaHora() { return fechaHora; }
    public void setFechaHora(String fechaHora) { this.fechaHora = fechaHora; }

    public String getNumeroDocumento() { return numeroDocumento; }
    public void setNumeroDocumento(String numeroDocumento) { this.numeroDocumento = numeroDocumento; }

    public String getMoneda() { return moneda; }
    public void setMoneda(String moneda) { this.moneda = moneda; }

    public int getAsiento() { return asiento; }
    public void setAsiento(int asiento) { this.asiento = asiento; }

    public double getImporte() { return importe; }
    public void setImporte(double importe) { this.importe = importe; }

    public String getBus() { return bus; }
    public void setBus(String bus) { this.bus = bus; }

    public String getTipo() { return tipo; }
    public void setTipo(String tipo) { this.tipo = tipo; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getFormaPago() { return formaPago; }
    public void setFormaPago(String formaPago) { this.formaPago = formaPago; }

}
