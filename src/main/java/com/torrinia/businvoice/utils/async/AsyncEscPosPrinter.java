/*
 * Bundles a printer connection with the size settings kept by EscPosPrinterSize and the texts to
 * send to it. Both text setters return the same object, so calls chain, as in new
 * AsyncEscPosPrinter(...).addTextToPrint(text).
 */
package com.torrinia.businvoice.utils.async;

import com.dantsu.escposprinter.EscPosPrinterSize;
import com.dantsu.escposprinter.connection.DeviceConnection;

public class AsyncEscPosPrinter extends EscPosPrinterSize {
    private DeviceConnection printerConnection;
    private String[] textsToPrint = new String[0];

    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        this.printerConnection = printerConnection;
    }

    public DeviceConnection getPrinterConnection() {
        return this.printerConnection;
    }

    public AsyncEscPosPrinter setTextsToPrint(String[] textsToPrint) {
        this.textsToPrint = textsToPrint;
        return this;
    }

    public AsyncEscPosPrinter addTextToPrint(String textToPrint) {
        // Grows the array by one each call: with two texts stored, a three-slot array gets copies
        // at 0 and 1 and the new text at 2.
        String[] newTextsToPrint = new String[this.textsToPrint.length + 1];
        System.arraycopy(this.textsToPrint, 0, newTextsToPrint, 0, this.textsToPrint.length);
        newTextsToPrint[this.textsToPrint.length] = textToPrint;
        this.textsToPrint = newTextsToPrint;
        return this;
    }

    public String[] getTextsToPrint() {
        return this.textsToPrint;
    }
}
