/*
 * Write-only request body for a ticket sale: callers fill it through setters, and Gson turns it
 * into JSON under the SerializedName keys rather than the field names. It carries the passenger,
 * route, amount and document type, the bus schedule and seat, and the payment with its optional
 * photo and excess baggage. It has no getters.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of registrarViaje. The pasajero keys match those of InfoPasaje. Fields left unset
 * are null and Gson leaves them out of the body; the numbers go as 0.
 */
public class BoletoViajeDto {
    @SerializedName("pasajeroTipoDocumento")
    private String pasajeroTipoDocumento;
    @SerializedName("pasajeroNumeroDocumento")
    private String pasajeroNumeroDocumento;
    @SerializedName("pasajeroNombre")
    private String pasajeroNombre;
    @SerializedName("pasajeroTelefono")
    private String pasajeroTelefono;
    /**
     * Age is a string, so it goes in quotes like the other text fields.
     */
    @SerializedName("pasajeroEdad")
    private String pasajeroEdad;
    /**
     * Only set for a factura.
     */
    @SerializedName("pasajeroRuc")
    private String pasajeroRuc;
    /**
     * Razón social and dirección accompany the RUC; none of the three is checked here.
     */
    @SerializedName("pasajeroRazonSocial")
    private String pasajeroRazonSocial;
    @SerializedName("pasajeroDireccion")
    private String pasajeroDireccion;

    @SerializedName("origenId")
    private String origenId;
    @SerializedName("destinoId")
    private String destinoId;
    /**
     * Written as a JSON number, e.g. 25.5; a double never set goes as 0.0.
     */
    @SerializedName("cpeImporteTotal")
    private double cpeImporteTotal;
    /**
     * "03" for a boleta, "01" for a factura.
     */
    @SerializedName("cpeTipoDocumentoId")
    private String cpeTipoDocumentoId;

    @SerializedName("progitem")
    private int progitem;
    /**
     * sucursalId is a string while programacionId is an int, so the two serialize as a quoted and
     * an unquoted value.
     */
    @SerializedName("sucursalId")
    private String sucursalId;
    @SerializedName("programacionId")
    private int programacionId;
    @SerializedName("asiento")
    private int asiento;
    /**
     * Only the method's id is held; formaPago and fotoPago are set separately, so this class does
     * not tie the photo to the method.
     */
    @SerializedName("formaPago")
    private String formaPago;
    /**
     * Base64 JPEG of the payment, sent only for methods other than contado.
     */
    @SerializedName("fotoPago")
    private String fotoPago;

    /**
     * Excess baggage, sent only when it is checked.
     */
    @SerializedName("excesoImporteTotal")
    private double excesoImporteTotal;
    /**
     * Set apart from excesoImporteTotal: left unset, it is omitted while the amount still goes as
     * 0.0.
     */
    @SerializedName("excesoDescripcion")
    private String excesoDescripcion;

    /**
     * Setters store values as given, with no trimming, checks or null guards; calling one twice
     * keeps the last value.
     */
    public void setPasajeroTipoDocumento(String pasajeroTipoDocumento) {
        this.pasajeroTipoDocumento = pasajeroTipoDocumento;
    }

    public void setPasajeroNumeroDocumento(String pasajeroNumeroDocumento) {
        this.pasajeroNumeroDocumento = pasajeroNumeroDocumento;
    }

    public void setPasajeroNombre(String pasajeroNombre) {
        this.pasajeroNombre = pasajeroNombre;
    }

    public void setPasajeroTelefono(String pasajeroTelefono) {
        this.pasajeroTelefono = pasajeroTelefono;
    }

    public void setPasajeroEdad(String pasajeroEdad) {
        this.pasajeroEdad = pasajeroEdad;
    }

    public void setPasajeroRuc(String pasajeroRuc) {
        this.pasajeroRuc = pasajeroRuc;
    }

    public void setPasajeroRazonSocial(String pasajeroRazonSocial) {
        this.pasajeroRazonSocial = pasajeroRazonSocial;
    }

    public void setPasajeroDireccion(String pasajeroDireccion) {
        this.pasajeroDireccion = pasajeroDireccion;
    }

    public void setOrigenId(String origenId) {
        this.origenId = origenId;
    }

    public void setDestinoId(String destinoId) {
        this.destinoId = destinoId;
    }

    public void setCpeImporteTotal(double cpeImporteTotal) {
        this.cpeImporteTotal = cpeImporteTotal;
    }

    public void setCpeTipoDocumentoId(String cpeTipoDocumentoId) {
        this.cpeTipoDocumentoId = cpeTipoDocumentoId;
    }

    public void setProgitem(int progitem) {
        this.progitem = progitem;
    }

    public void setSucursalId(String sucursalId) {
        this.sucursalId = sucursalId;
    }

    public void setProgramacionId(int programacionId) {
        this.programacionId = programacionId;
    }

    public void setAsiento(int asiento) {
        this.asiento = asiento;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public void setFotoPago(String fotoPago) {
        this.fotoPago = fotoPago;
    }

    public void setExcesoImporteTotal(double excesoImporteTotal) {
        this.excesoImporteTotal = excesoImporteTotal;
    }

    public void setExcesoDescripcion(String excesoDescripcion) {
        this.excesoDescripcion = excesoDescripcion;
    }
}
