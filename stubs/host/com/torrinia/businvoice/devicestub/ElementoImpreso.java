// Test-side stand-in support (not part of the app): one thing a stand-in printer service was asked
// to print, with the alignment and bold that were set when it came.
package com.torrinia.businvoice.devicestub;

import android.graphics.Bitmap;

public class ElementoImpreso {

    public enum Tipo { TEXTO, QR, IMAGEN }

    public final Tipo tipo;
    /**
     * The text as sent (line breaks included), the QR data, or "ancho x alto" of an image.
     */
    public final String contenido;
    /**
     * 0 left, 1 center, 2 right.
     */
    public final int alineacion;
    public final boolean negrita;
    /**
     * The image printed, for IMAGEN; null otherwise.
     */
    public final Bitmap imagen;

    ElementoImpreso(Tipo tipo, String contenido, int alineacion, boolean negrita, Bitmap imagen) {
        this.tipo = tipo;
        this.contenido = contenido;
        this.alineacion = alineacion;
        this.negrita = negrita;
        this.imagen = imagen;
    }

    @Override
    public String toString() {
        return tipo + "[alineacion=" + alineacion + ", negrita=" + negrita + "] " + contenido;
    }
}
