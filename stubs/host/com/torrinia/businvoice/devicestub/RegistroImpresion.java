// Test-side stand-in support (not part of the app): what a stand-in printer service received,
// for tests to read. Keeps the current alignment and bold, as a printer does, and stamps them on
// every text, QR code and image.
package com.torrinia.businvoice.devicestub;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegistroImpresion {

    private final List<ElementoImpreso> elementos = new ArrayList<>();
    private final List<String> llamadas = new ArrayList<>();
    private int alineacion = 0;
    private boolean negrita = false;
    private int trabajos = 0;
    private int lineasAvanzadas = 0;

    /**
     * Every call in order, as "metodo(argumentos)", e.g. "setAlignment(1)", "printText(Hola\n)".
     */
    public synchronized List<String> getLlamadas() {
        return Collections.unmodifiableList(new ArrayList<>(llamadas));
    }

    public synchronized List<ElementoImpreso> getElementos() {
        return Collections.unmodifiableList(new ArrayList<>(elementos));
    }

    /**
     * All the text printed, joined as received.
     */
    public synchronized String getTexto() {
        StringBuilder texto = new StringBuilder();
        for (ElementoImpreso elemento : elementos) {
            if (elemento.tipo == ElementoImpreso.Tipo.TEXTO) {
                texto.append(elemento.contenido);
            }
        }
        return texto.toString();
    }

    /**
     * Jobs started: printerInit (Sunmi) or beginWork (Senraise).
     */
    public synchronized int getTrabajos() {
        return trabajos;
    }

    /**
     * Blank lines fed in all: lineWrap (Sunmi) or nextLine (Senraise).
     */
    public synchronized int getLineasAvanzadas() {
        return lineasAvanzadas;
    }

    public synchronized void limpiar() {
        elementos.clear();
        llamadas.clear();
        alineacion = 0;
        negrita = false;
        trabajos = 0;
        lineasAvanzadas = 0;
    }

    synchronized void llamada(String llamada) {
        llamadas.add(llamada);
    }

    /**
     * A new job starts with the printer's defaults.
     */
    synchronized void iniciarTrabajo() {
        trabajos++;
        alineacion = 0;
        negrita = false;
    }

    synchronized void alinear(int alineacion) {
        this.alineacion = alineacion;
    }

    synchronized void negrita(boolean negrita) {
        this.negrita = negrita;
    }

    synchronized void avanzar(int lineas) {
        lineasAvanzadas += lineas;
    }

    synchronized void texto(String texto) {
        elementos.add(new ElementoImpreso(ElementoImpreso.Tipo.TEXTO, texto, alineacion, negrita, null));
    }

    synchronized void qr(String datos) {
        elementos.add(new ElementoImpreso(ElementoImpreso.Tipo.QR, datos, alineacion, negrita, null));
    }

    synchronized void imagen(Bitmap bitmap) {
        String medidas = bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight();
        elementos.add(new ElementoImpreso(ElementoImpreso.Tipo.IMAGEN, medidas, alineacion, negrita, bitmap));
    }
}
