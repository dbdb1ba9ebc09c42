/*
 * Carries one record as a flat set of Gson-bound fields. Company data sits under empresa keys,
 * document and amount fields under cpe keys, person fields under pasajero keys, and route and trip
 * fields under pasaje keys, plus supervisor, fechaConfirmacion, bus and a print count. Gson maps
 * each key named in @SerializedName onto its field by reflection. Each getter and setter pair only
 * reads or replaces one field, with no validation, conversion or rule across fields. Unlike
 * InfoEncomienda it holds no list of detail rows, and it adds cpeFechaRegistro alongside
 * cpeFechaEmision.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-argument constructor. Any key absent from the
 * JSON leaves its String field null and nroImpresiones at 0, and the setters accept null in the
 * same way.
 */
public class InfoPasaje {
    /**
     * The JSON key comes from the annotation string. Renaming a field does not change the key, but
     * changing that string stops existing JSON from filling the field.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("empresaNombre")
    private String empresaNombre;
    @SerializedName("empresaDireccion")
    private String empresaDireccion;
    @SerializedName("empresaRuc")
    private String empresaRuc;

    /**
     * cpeTipoDocumentoId and cpeNombreDocumento are stored apart, so nothing keeps the id and its
     * name consistent. Each holds exactly what the JSON or a setter supplied.
     */
    @SerializedName("cpeTipoDocumentoId")
    private String cpeTipoDocumentoId;
    @SerializedName("cpeNombreDocumento")
    private String cpeNombreDocumento;
    @SerializedName("cpeNumeroDocumento")
    private String cpeNumeroDocumento;
    /**
     * cpeFechaRegistro and cpeFechaEmision are two separate date texts. Neither is parsed or
     * compared, so their format, and which one is earlier, depend only on the JSON source.
     */
    @SerializedName("cpeFechaRegistro")
    private String cpeFechaRegistro;
    @SerializedName("cpeFechaEmision")
    private String cpeFechaEmision;

    /**
     * The amounts and the rate in this group are Strings, so a value such as "10.00" comes back as
     * that exact text. Nothing here adds the operation totals and cpeSumatoriaIgv to check
     * cpeImporteTotal. Callers doing arithmetic must parse these values and handle null.
     */
    @SerializedName("cpeTotalOperacionesGravadas")
    private String cpeTotalOperacionesGravadas;
    @SerializedName("cpeTotalOperacionesExoneradas")
    private String cpeTotalOperacionesExoneradas;
    @SerializedName("cpeTotalOperacionesInafectas")
    private String cpeTotalOperacionesInafectas;
    @SerializedName("cpeTasaIgv")
    private String cpeTasaIgv;
    @SerializedName("cpeSumatoriaIgv")
    private String cpeSumatoriaIgv;
    @SerializedName("cpeDescripcionServicio")
    private String cpeDescripcionServicio;
    @SerializedName("cpeImporteServicio")
    private String cpeImporteServicio;
    @SerializedName("cpeImporteTotal")
    private String cpeImporteTotal;
    @SerializedName("cpeFormaPago")
    private String cpeFormaPago;
    @SerializedName("cpeSimboloMoneda")
    private String cpeSimboloMoneda;
    @SerializedName("cpeUrlConsulta")
    private String cpeUrlConsulta;
    /**
     * Stored as one opaque string; this class neither builds nor splits it.
     */
    @SerializedName("cpeResumenQr")
    private String cpeResumenQr;
    @SerializedName("cpeCajero")
    private String cpeCajero;

    /**
     * Two identities can sit side by side here: the pasajero document fields, and the pair
     * pasajeroRuc and pasajeroRazonSocial. Nothing requires either group to be filled or picks
     * between them.
     */
    @SerializedName("pasajeroTipoDocumento")
    private String pasajeroTipoDocumento;
    @SerializedName("pasajeroNumeroDocumento")
    private String pasajeroNumeroDocumento;
    @SerializedName("pasajeroNombre")
    private String pasajeroNombre;
    @SerializedName("pasajeroTelefono")
    private String pasajeroTelefono;
    /**
     * Age is text, not a number. An empty or non-numeric value is kept as is, and any numeric use
     * must parse it.
     */
    @SerializedName("pasajeroEdad")
    private String pasajeroEdad;
    @SerializedName("pasajeroRuc")
    private String pasajeroRuc;
    @SerializedName("pasajeroRazonSocial")
    private String pasajeroRazonSocial;
    @SerializedName("pasajeroDireccion")
    private String pasajeroDireccion;

    /**
     * Origin and destination are plain strings; no check stops them from being equal or null.
     */
    @SerializedName("pasajePuntoOrigen")
    private String pasajePuntoOrigen;
    @SerializedName("pasajePuntoLlegada")
    private String pasajePuntoLlegada;
    /**
     * Travel date and seat are kept as text, so a seat such as "12" or "A3" is stored the same
     * way.
     */
    @SerializedName("pasajeFechaViaje")
    private String pasajeFechaViaje;
    @SerializedName("pasajeNumeroAsiento")
    private String pasajeNumeroAsiento;
    /**
     * Free text with no link to cpeCajero; either one may be null without the other.
     */
    @SerializedName("supervisor")
    private String supervisor;
    /**
     * Another date held as text with no parsing; it is null when the JSON has no fechaConfirmacion
     * key.
     */
    @SerializedName("fechaConfirmacion")
    private String fechaConfirmacion;
    /**
     * Bus identifier as text. Liquidacion has its own bus field, and nothing here links the two.
     */
    @SerializedName("bus")
    private String bus;
    /**
     * Bound to the snake-case key nro_impresiones, as in InfoEncomienda, so JSON that uses
     * nroImpresiones leaves it at 0. Example: {"nro_impresiones": 1} gives getNroImpresiones() ==
     * 1.
     */
    @SerializedName("nro_impresiones")
    private int nroImpresiones;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpresaNombre() {
        return empresaNombre;
    }

    public void setEmpresaNombre(String empresaNombre) {
        this.empresaNombre = empresaNombre;
    }

    public String getEmpresaDireccion() {
        return empresaDireccion;
    }

    public void setEmpresaDireccion(String empresaDireccion) {
        this.empresaDireccion = empresaDireccion;
    }

    public String getEmpresaRuc() {
        return empresaRuc;
    }

    public void setEmpresaRuc(String empresaRuc) {
        this.empresaRuc = empresaRuc;
    }

    public String getCpeTipoDocumentoId() {
        return cpeTipoDocumentoId;
    }

    public void setCpeTipoDocumentoId(String cpeTipoDocumentoId) {
        this.cpeTipoDocumentoId = cpeTipoDocumentoId;
    }

    public String getCpeNombreDocumento() {
        return cpeNombreDocumento;
    }

    public void setCpeNombreDocumento(String cpeNombreDocumento) {
        this.cpeNombreDocumento = cpeNombreDocumento;
    }

    public String getCpeNumeroDocumento() {
        return cpeNumeroDocumento;
    }

    public void setCpeNumeroDocumento(String cpeNumeroDocumento) {
        this.cpeNumeroDocumento = cpeNumeroDocumento;
    }

    public String getCpeFechaRegistro() {
        return cpeFechaRegistro;
    }

    public void setCpeFechaRegistro(String cpeFechaRegistro) {
        this.cpeFechaRegistro = cpeFechaRegistro;
    }

    public String getCpeFechaEmision() {
        return cpeFechaEmision;
    }

    public void setCpeFechaEmision(String cpeFechaEmision) {
        this.cpeFechaEmision = cpeFechaEmision;
    }

    public String getCpeTotalOperacionesGravadas() {
        return cpeTotalOperacionesGravadas;
    }

    public void setCpeTotalOperacionesGravadas(String cpeTotalOperacionesGravadas) {
        this.cpeTotalOperacionesGravadas = cpeTotalOperacionesGravadas;
    }

    public String getCpeTotalOperacionesExoneradas() {
        return cpeTotalOperacionesExoneradas;
    }

    public void setCpeTotalOperacionesExoneradas(String cpeTotalOperacionesExoneradas) {
        this.cpeTotalOperacionesExoneradas = cpeTotalOperacionesExoneradas;
    }

    public String getCpeTotalOperacionesInafectas() {
        return cpeTotalOperacionesInafectas;
    }

    public void setCpeTotalOperacionesInafectas(String cpeTotalOperacionesInafectas) {
        this.cpeTotalOperacionesInafectas = cpeTotalOperacionesInafectas;
    }

    public String getCpeTasaIgv() {
        return cpeTasaIgv;
    }

    public void setCpeTasaIgv(String cpeTasaIgv) {
        this.cpeTasaIgv = cpeTasaIgv;
    }

    public String getCpeSumatoriaIgv() {
        return cpeSumatoriaIgv;
    }

    public void setCpeSumatoriaIgv(String cpeSumatoriaIgv) {
        this.cpeSumatoriaIgv = cpeSumatoriaIgv;
    }

    public String getCpeDescripcionServicio() {
        return cpeDescripcionServicio;
    }

    public void setCpeDescripcionServicio(String cpeDescripcionServicio) {
        this.cpeDescripcionServicio = cpeDescripcionServicio;
    }

    public String getCpeImporteServicio() {
        return cpeImporteServicio;
    }

    public void setCpeImporteServicio(String cpeImporteServicio) {
        this.cpeImporteServicio = cpeImporteServicio;
    }

    public String getCpeImporteTotal() {
        return cpeImporteTotal;
    }

    public void setCpeImporteTotal(String cpeImporteTotal) {
        this.cpeImporteTotal = cpeImporteTotal;
    }

    public String getCpeFormaPago() {
        return cpeFormaPago;
    }

    public void setCpeFormaPago(String cpeFormaPago) {
        this.cpeFormaPago = cpeFormaPago;
    }

    public String getCpeSimboloMoneda() {
        return cpeSimboloMoneda;
    }

    public void setCpeSimboloMoneda(String cpeSimboloMoneda) {
        this.cpeSimboloMoneda = cpeSimboloMoneda;
    }

    public String getCpeUrlConsulta() {
        return cpeUrlConsulta;
    }

    public void setCpeUrlConsulta(String cpeUrlConsulta) {
        this.cpeUrlConsulta = cpeUrlConsulta;
    }

    public String getCpeResumenQr() {
        return cpeResumenQr;
    }

    public void setCpeResumenQr(String cpeResumenQr) {
        this.cpeResumenQr = cpeResumenQr;
    }

    public String getCpeCajero() {
        return cpeCajero;
    }

    public void setCpeCajero(String cpeCajero) {
        this.cpeCajero = cpeCajero;
    }

    public String getPasajeroTipoDocumento() {
        return pasajeroTipoDocumento;
    }

    public void setPasajeroTipoDocumento(String pasajeroTipoDocumento) {
        this.pasajeroTipoDocumento = pasajeroTipoDocumento;
    }

    public String getPasajeroNumeroDocumento() {
        return pasajeroNumeroDocumento;
    }

    public void setPasajeroNumeroDocumento(String pasajeroNumeroDocumento) {
        this.pasajeroNumeroDocumento = pasajeroNumeroDocumento;
    }

    public String getPasajeroNombre() {
        return pasajeroNombre;
    }

    public void setPasajeroNombre(String pasajeroNombre) {
        this.pasajeroNombre = pasajeroNombre;
    }

    public String getPasajeroTelefono() {
        return pasajeroTelefono;
    }

    public void setPasajeroTelefono(String pasajeroTelefono) {
        this.pasajeroTelefono = pasajeroTelefono;
    }

    public String getPasajeroEdad() {
        return pasajeroEdad;
    }

    public void setPasajeroEdad(String pasajeroEdad) {
        this.pasajeroEdad = pasajeroEdad;
    }

    public String getPasajeroRuc() {
        return pasajeroRuc;
    }

    public void setPasajeroRuc(String pasajeroRuc) {
        this.pasajeroRuc = pasajeroRuc;
    }

    public String getPasajeroRazonSocial() {
        return pasajeroRazonSocial;
    }

    public void setPasajeroRazonSocial(String pasajeroRazonSocial) {
        this.pasajeroRazonSocial = pasajeroRazonSocial;
    }

    public String getPasajeroDireccion() {
        return pasajeroDireccion;
    }

    public void setPasajeroDireccion(String pasajeroDireccion) {
        this.pasajeroDireccion = pasajeroDireccion;
    }

    public String getPasajePuntoOrigen() {
        return pasajePuntoOrigen;
    }

    public void setPasajePuntoOrigen(String pasajePuntoOrigen) {
        this.pasajePuntoOrigen = pasajePuntoOrigen;
    }

    public String getPasajePuntoLlegada() {
        return pasajePuntoLlegada;
    }

    public void setPasajePuntoLlegada(String pasajePuntoLlegada) {
        this.pasajePuntoLlegada = pasajePuntoLlegada;
    }

    public String getPasajeFechaViaje() {
        return pasajeFechaViaje;
    }

    public void setPasajeFechaViaje(String pasajeFechaViaje) {
        this.pasajeFechaViaje = pasajeFechaViaje;
    }

    public String getPasajeNumeroAsiento() {
        return pasajeNumeroAsiento;
    }

    public void setPasajeNumeroAsiento(String pasajeNumeroAsiento) {
        this.pasajeNumeroAsiento = pasajeNumeroAsiento;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getFechaConfirmacion() {
        return fechaConfirmacion;
    }

    public void setFechaConfirmacion(String fechaConfirmacion) {
        this.fechaConfirmacion = fechaConfirmacion;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public int getNroImpresiones() {
        return nroImpresiones;
    }

    /**
     * Stores any int, including negatives. This count is not tied to any other field.
     */
    public void setNroImpresiones(int nroImpresiones) {
        this.nroImpresiones = nroImpresiones;
    }
}
