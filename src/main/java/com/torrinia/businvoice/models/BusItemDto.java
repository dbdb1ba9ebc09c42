/*
 * Read-only seat cell filled by Gson, with position, number, sale state and, for a sold seat, the
 * buyer's details.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

/**
 * One seat of the map. fila and columna count from 1. estado 0 is a free seat; any other value
 * is a sold one, which carries its sale id and the passenger's name and document.
 */
public class BusItemDto {
    @SerializedName("fila")
    private int fila;

    @SerializedName("columna")
    private int columna;

    /**
     * asiento is a number of its own, apart from fila and columna, which only place the cell.
     */
    @SerializedName("asiento")
    private int asiento;

    /**
     * An absent estado reads as 0, so such a seat counts as free.
     */
    @SerializedName("estado")
    private int estado;

    /**
     * The id getInfoPasaje is called with. Null or blank on free seats.
     */
    @SerializedName("ventaId")
    private String ventaId;

    /**
     * Name and document are null when their keys are absent.
     */
    @SerializedName("nombCliente")
    private String nombCliente;

    @SerializedName("dniCliente")
    private String dniCliente;

    public int getFila() {
        return fila;
    }

    public int getColumna() {
        return columna;
    }

    public int getAsiento() {
        return asiento;
    }

    public int getEstado() {
        return estado;
    }

    public String getVentaId() {
        return ventaId;
    }

    public String getNombCliente() {
        return nombCliente;
    }

    public String getDniCliente() {
        return dniCliente;
    }
}
