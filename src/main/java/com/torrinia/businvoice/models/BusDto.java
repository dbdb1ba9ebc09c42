/*
 * Gson-filled, read-only seat map: codigo and placa name the bus, and the two item lists hold its
 * seats per floor, read through getters only.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seat map of the bus of one schedule and route. Each floor is a flat list of cells placed by
 * row and column; the second floor is only offered when totalPisos is above 1.
 */
public class BusDto {
    /**
     * codigo and placa are plain strings, null when their keys are absent.
     */
    @SerializedName("codigo")
    private String codigo;

    @SerializedName("placa")
    private String placa;

    /**
     * 0 when absent, so the second floor is then not offered.
     */
    @SerializedName("totalPisos")
    private int totalPisos;

    /**
     * Either list is null when its key is absent.
     */
    @SerializedName("itemsPrimerPiso")
    private List<BusItemDto> itemsPrimerPiso;

    @SerializedName("itemsSegundoPiso")
    private List<BusItemDto> itemsSegundoPiso;

    public String getCodigo() {
        return codigo;
    }

    public String getPlaca() {
        return placa;
    }

    public int getTotalPisos() {
        return totalPisos;
    }

    public List<BusItemDto> getItemsPrimerPiso() {
        return itemsPrimerPiso;
    }

    public List<BusItemDto> getItemsSegundoPiso() {
        return itemsSegundoPiso;
    }
}
