/*
 * Gson model of a shipment record. It holds the document total, type and description, the linked
 * ticket and schedule ids, and the origin and destination ids. It also holds the sender and
 * consignee identity, three encomienda company fields and a list of EncomiendaDetalleDto line
 * items. @SerializedName fixes each JSON key, so renaming a Java field leaves the wire format
 * alone, but editing an annotation string changes it. The accessors only read and write fields,
 * and none of them checks its value.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EncomiendaDto {
    /**
     * A primitive double, so a missing key leaves 0.0, which cannot be told apart from a real zero
     * total.
     */
    @SerializedName("cpe_importe_total")
    private double cpeImporteTotal;
    @SerializedName("cpe_tipo_documento_id")
    private String cpeTipoDocumentoId;
    @SerializedName("cpe_descripcion")
    private String cpeDescripcion;
    /**
     * A camelCase key, unlike most of its snake_case siblings, so the JSON must use "pasajeId"
     * exactly as written.
     */
    @SerializedName("pasajeId")
    private String pasajeId;
    /**
     * A missing key leaves 0; Gson fails the parse if the JSON value has a fraction (such as 1.5)
     * or lies outside the int range.
     */
    @SerializedName("programacionId")
    private int programacionId;
    @SerializedName("origen_id")
    private String origenId;
    @SerializedName("destino_id")
    private String destinoId;
    /**
     * The sender's document is stored as a type plus a number, both strings, so a number such as
     * "00123" keeps its leading zeros.
     */
    @SerializedName("remitente_tipo_documento")
    private String remitenteTipoDocumento;
    @SerializedName("remitente_numero_documento")
    private String remitenteNumeroDocumento;
    @SerializedName("remitente_nombre")
    private String remitenteNombre;
    /**
     * The consignee's type, number and name mirror the three sender fields above.
     */
    @SerializedName("consignado_tipo_documento")
    private String consignadoTipoDocumento;
    @SerializedName("consignado_numero_documento")
    private String consignadoNumeroDocumento;
    @SerializedName("consignado_nombre")
    private String consignadoNombre;
    /**
     * The encomienda_ruc, encomienda_direccion and encomienda_razon_social keys map to plain
     * strings, and each is null when its key is missing.
     */
    @SerializedName("encomienda_ruc")
    private String encomiendaRuc;
    @SerializedName("encomienda_direccion")
    private String encomiendaDireccion;
    @SerializedName("encomienda_razon_social")
    private String encomiendaRazonSocial;

    public String getEncomiendaRuc() {
        return encomiendaRuc;
    }

    public void setEncomiendaRuc(String encomiendaRuc) {
        this.encomiendaRuc = encomiendaRuc;
    }

    public String getEncomiendaDireccion() {
        return encomiendaDireccion;
    }

    public void setEncomiendaDireccion(String encomiendaDireccion) {
        this.encomiendaDireccion = encomiendaDireccion;
    }

    public String getEncomiendaRazonSocial() {
        return encomiendaRazonSocial;
    }

    public void setEncomiendaRazonSocial(String encomiendaRazonSocial) {
        this.encomiendaRazonSocial = encomiendaRazonSocial;
    }

    public String getRemitenteTipoDocumento() {
        return remitenteTipoDocumento;
    }

    public void setRemitenteTipoDocumento(String remitenteTipoDocumento) {
        this.remitenteTipoDocumento = remitenteTipoDocumento;
    }

    public String getRemitenteNumeroDocumento() {
        return remitenteNumeroDocumento;
    }

    public void setRemitenteNumeroDocumento(String remitenteNumeroDocumento) {
        this.remitenteNumeroDocumento = remitenteNumeroDocumento;
    }

    public String getRemitenteNombre() {
        return remitenteNombre;
    }

    public void setRemitenteNombre(String remitenteNombre) {
        this.remitenteNombre = remitenteNombre;
    }

    public String getConsignadoTipoDocumento() {
        return consignadoTipoDocumento;
    }

    public void setConsignadoTipoDocumento(String consignadoTipoDocumento) {
        this.consignadoTipoDocumento = consignadoTipoDocumento;
    }

    public String getConsignadoNumeroDocumento() {
        return consignadoNumeroDocumento;
    }

    public void setConsignadoNumeroDocumento(String consignadoNumeroDocumento) {
        this.consignadoNumeroDocumento = consignadoNumeroDocumento;
    }

    public String getConsignadoNombre() {
        return consignadoNombre;
    }

    public void setConsignadoNombre(String consignadoNombre) {
        this.consignadoNombre = consignadoNombre;
    }

    public String getOrigenId() {
        return origenId;
    }

    public void setOrigenId(String origenId) {
        this.origenId = origenId;
    }

    public String getDestinoId() {
        return destinoId;
    }

    public void setDestinoId(String destinoId) {
        this.destinoId = destinoId;
    }

    public double getCpeImporteTotal() {
        return cpeImporteTotal;
    }

    public void setCpeImporteTotal(double cpeImporteTotal) {
        this.cpeImporteTotal = cpeImporteTotal;
    }

    public String getCpeTipoDocumentoId() {
        return cpeTipoDocumentoId;
    }

    public void setCpeTipoDocumentoId(String cpeTipoDocumentoId) {
        this.cpeTipoDocumentoId = cpeTipoDocumentoId;
    }

    public String getCpeDescripcion() {
        return cpeDescripcion;
    }

    public void setCpeDescripcion(String cpeDescripcion) {
        this.cpeDescripcion = cpeDescripcion;
    }

    public String getPasajeId() {
        return pasajeId;
    }

    public void setPasajeId(String pasajeId) {
        this.pasajeId = pasajeId;
    }

    /**
     * Gson maps by key, not by where the field is declared, so placing it after the accessors
     * changes nothing. It is null when "detalles" is absent.
     */
    @SerializedName("detalles")
    private List<EncomiendaDetalleDto> detalles;

    /**
     * Returns the stored list itself, so changes made by the caller are visible through this
     * object.
     */
    public List<EncomiendaDetalleDto> getDetalles() {
        return detalles;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setDetalles(List<EncomiendaDetalleDto> detalles) {
        this.detalles = detalles;
    }

    public int getProgramacionId() {
        return programacionId;
    }

    public void setProgramacionId(int programacionId) {
        this.programacionId = programacionId;
    }
}
