/*
 * Holds one record that Gson reads from JSON or writes back to it. The record has fields prefixed
 * empresa, cpe and cliente, a route pair, a print count and a list of InfoEncomiendaDetalle rows.
 * Each private field is bound to a fixed JSON key by its @SerializedName annotation. Gson fills
 * the fields directly by reflection without calling the setters, while other code reads and
 * replaces them through the getter and setter pairs. No method checks, converts or depends on
 * another, so calls may come in any order.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor. Any key missing from the
 * JSON leaves its field at the Java default: null for each String and for detalles, 0 for
 * nroImpresiones.
 */
public class InfoEncomienda {
    /**
     * The JSON key is the annotation string, not the field name. Renaming a field keeps the wire
     * format, but editing an annotation string stops existing JSON from filling that field.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("empresaNombre")
    private String empresaNombre;
    @SerializedName("empresaDireccion")
    private String empresaDireccion;
    @SerializedName("empresaRuc")
    private String empresaRuc;

    @SerializedName("cpeTipoDocumentoId")
    private String cpeTipoDocumentoId;
    @SerializedName("cpeNombreDocumento")
    private String cpeNombreDocumento;
    @SerializedName("cpeNumeroDocumento")
    private String cpeNumeroDocumento;

    /**
     * Kept as the raw text from the JSON. Nothing here parses or validates it as a date, so its
     * format is whatever the producer sent.
     */
    @SerializedName("cpeFechaEmision")
    private String cpeFechaEmision;

    /**
     * The amount and rate fields in this group, from the operation totals through cpeSumatoriaIgv
     * plus cpeImporteServicio and cpeImporteTotal, are Strings. Each reaches callers as the exact
     * text received, with no rounding, and nothing here checks that they add up. Any arithmetic
     * must parse them and allow for null.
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
     * Client fields are free text; no document type or number format is checked here.
     */
    @SerializedName("clienteTipoDocumento")
    private String clienteTipoDocumento;
    @SerializedName("clienteNumeroDocumento")
    private String clienteNumeroDocumento;
    @SerializedName("clienteNombre")
    private String clienteNombre;
    @SerializedName("clienteDireccion")
    private String clienteDireccion;
    @SerializedName("puntoOrigen")
    private String puntoOrigen;
    @SerializedName("puntoLlegada")
    private String puntoLlegada;
    /**
     * This is the only snake-case key, so the JSON must say nro_impresiones, or the count stays 0.
     * Example: {"nro_impresiones": 2} gives getNroImpresiones() == 2. Gson rejects a fractional
     * value such as 2.5 for this int field.
     */
    @SerializedName("nro_impresiones")
    private int nroImpresiones;
    /**
     * Each element of the JSON array becomes one InfoEncomiendaDetalle. A missing key leaves the
     * list null rather than empty, so code that iterates it must check for null first.
     */
    @SerializedName("detalles")
    private List<InfoEncomiendaDetalle> detalles;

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

    public String getClienteTipoDocumento() {
        return clienteTipoDocumento;
    }

    public void setClienteTipoDocumento(String clienteTipoDocumento) {
        this.clienteTipoDocumento = clienteTipoDocumento;
    }

    public String getClienteNumeroDocumento() {
        return clienteNumeroDocumento;
    }

    public void setClienteNumeroDocumento(String clienteNumeroDocumento) {
        this.clienteNumeroDocumento = clienteNumeroDocumento;
    }

    public String getClienteNombre() {
        return clienteNombre;
    }

    public void setClienteNombre(String clienteNombre) {
        this.clienteNombre = clienteNombre;
    }

    public String getClienteDireccion() {
        return clienteDireccion;
    }

    public void setClienteDireccion(String clienteDireccion) {
        this.clienteDireccion = clienteDireccion;
    }

    public String getPuntoOrigen() {
        return puntoOrigen;
    }

    public void setPuntoOrigen(String puntoOrigen) {
        this.puntoOrigen = puntoOrigen;
    }

    public String getPuntoLlegada() {
        return puntoLlegada;
    }

    public void setPuntoLlegada(String puntoLlegada) {
        this.puntoLlegada = puntoLlegada;
    }

    public int getNroImpresiones() {
        return nroImpresiones;
    }

    public void setNroImpresiones(int nroImpresiones) {
        this.nroImpresiones = nroImpresiones;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it are seen by this
     * object and by any later serialization.
     */
    public List<InfoEncomiendaDetalle> getDetalles() {
        return detalles;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here. A null
     * value makes Gson leave the key out on output under its default settings.
     */
    public void setDetalles(List<InfoEncomiendaDetalle> detalles) {
        this.detalles = detalles;
    }
}
