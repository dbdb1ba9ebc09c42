/*
 * Immutable pair of a numeric id and a display name for a printer kind. Both are set once by the
 * constructor and only read afterwards, and toString() returns the name.
 */
package com.torrinia.businvoice.models;

/**
 * A printer kind offered by the printer setup. Not read from JSON. The ArrayAdapter shows
 * toString(), which is the name, so the selected text can be matched back by getNombre().
 */
public class Impresora {
    private int id;
    private String nombre;

    public Impresora(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
