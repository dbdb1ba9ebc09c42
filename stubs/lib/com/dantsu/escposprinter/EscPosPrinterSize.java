// Stand-in for the ESC/POS Bluetooth printing library's EscPosPrinterSize, which no registry here
// serves. Holds the paper geometry that AsyncEscPosPrinter passes on and that image conversion
// scales to.
package com.dantsu.escposprinter;

public class EscPosPrinterSize {

    public static final float INCH_TO_MM = 25.4f;

    protected int printerDpi;
    protected float printerWidthMM;
    protected int printerNbrCharactersPerLine;
    protected int printerWidthPx;

    public EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        this.printerWidthPx = this.mmToPx(printerWidthMM);
    }

    public int getPrinterDpi() {
        return this.printerDpi;
    }

    public float getPrinterWidthMM() {
        return this.printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return this.printerNbrCharactersPerLine;
    }

    /**
     * Printable width in dots: 48 mm at 203 dpi gives 383.
     */
    public int getPrinterWidthPx() {
        return this.printerWidthPx;
    }

    public int mmToPx(float mmSize) {
        return (int) (mmSize * ((float) this.printerDpi) / EscPosPrinterSize.INCH_TO_MM);
    }
}
