// Stand-in for the ESC/POS Bluetooth printing library's EscPosPrinter, which no registry here
// serves. Turns the formatted text that the app builds into ESC/POS bytes and sends them through
// the printer's connection. The formatted text, line by line:
//  - "[L]", "[C]" or "[R]" at the start of a line: alignment (ESC a); a line without one is left;
//  - <b>..</b> bold (ESC E), <u>..</u> underline (ESC -),
//    <font size='normal|wide|tall|big'>..</font> character size (GS !);
//  - <qrcode size='mm'>data</qrcode>: a QR code drawn by the printer (GS ( k), size in millimetres;
//  - <img>hex</img>: the raster command of PrinterTextParserImg, written as is;
//  - anything else, unknown tags and raw command characters included, is text encoded in the
//    printer's code page, windows-1252 (ESC t 16).
// Each job starts with ESC @ and the code page, each line ends with LF, the job ends feeding
// three lines (ESC d 3).
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Locale;

public class EscPosPrinter extends EscPosPrinterSize {

    public static final byte[] RESET_PRINTER = {0x1B, 0x40};
    public static final byte[] CODE_PAGE_WPC1252 = {0x1B, 0x74, 0x10};
    public static final byte[] TEXT_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] TEXT_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] TEXT_ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    public static final byte[] TEXT_WEIGHT_NORMAL = {0x1B, 0x45, 0x00};
    public static final byte[] TEXT_WEIGHT_BOLD = {0x1B, 0x45, 0x01};
    public static final byte[] TEXT_UNDERLINE_OFF = {0x1B, 0x2D, 0x00};
    public static final byte[] TEXT_UNDERLINE_ON = {0x1B, 0x2D, 0x01};
    public static final byte[] TEXT_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] TEXT_SIZE_WIDE = {0x1D, 0x21, 0x10};
    public static final byte[] TEXT_SIZE_TALL = {0x1D, 0x21, 0x01};
    public static final byte[] TEXT_SIZE_BIG = {0x1D, 0x21, 0x11};
    public static final byte[] LF = {0x0A};
    public static final byte[] FEED_THREE_LINES = {0x1B, 0x64, 0x03};

    /**
     * Largest QR code data, in bytes, that a model 2 symbol holds at error correction M.
     */
    private static final int QR_MAX_BYTES = 2331;
    private static final String CHARSET = "windows-1252";

    private DeviceConnection printerConnection;

    /**
     * Opens the connection.
     */
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        if (printerConnection != null) {
            printerConnection.connect();
        }
        this.printerConnection = printerConnection;
    }

    public void disconnectPrinter() {
        if (this.printerConnection != null) {
            this.printerConnection.disconnect();
            this.printerConnection = null;
        }
    }

    /**
     * Converts the whole text first, so a parser, encoding or barcode error sends nothing.
     */
    public EscPosPrinter printFormattedText(String text) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        if (this.printerConnection == null) {
            throw new EscPosConnectionException("Unable to print: no printer connection.");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CharsetEncoder encoder;
        try {
            encoder = Charset.forName(CHARSET).newEncoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT);
        } catch (IllegalArgumentException e) {
            throw new EscPosEncodingException("Charset " + CHARSET + " is not supported.");
        }
        escribir(bytes, RESET_PRINTER);
        escribir(bytes, CODE_PAGE_WPC1252);
        for (String linea : text.split("\n")) {
            this.convertirLinea(linea, bytes, encoder);
            escribir(bytes, LF);
        }
        // The job ends with a three-line feed. The library's one-argument printFormattedText feeds
        // 20 mm of paper instead.
        escribir(bytes, FEED_THREE_LINES);

        this.printerConnection.write(bytes.toByteArray());
        this.printerConnection.send();
        return this;
    }

    private void convertirLinea(String linea, ByteArrayOutputStream bytes, CharsetEncoder encoder) throws EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        // Alignment is read only at the start of a line. A "[L]", "[C]" or "[R]" further along is
        // printed as text, and no line is padded or wrapped to printerNbrCharactersPerLine. The
        // library instead lays such a line out in columns across that width.
        if (linea.startsWith("[C]")) {
            escribir(bytes, TEXT_ALIGN_CENTER);
            linea = linea.substring(3);
        } else if (linea.startsWith("[R]")) {
            escribir(bytes, TEXT_ALIGN_RIGHT);
            linea = linea.substring(3);
        } else {
            escribir(bytes, TEXT_ALIGN_LEFT);
            if (linea.startsWith("[L]")) {
                linea = linea.substring(3);
            }
        }

        StringBuilder texto = new StringBuilder();
        int i = 0;
        while (i < linea.length()) {
            char c = linea.charAt(i);
            int cierre = c == '<' ? linea.indexOf('>', i) : -1;
            if (cierre == -1) {
                texto.append(c);
                i++;
                continue;
            }
            String etiqueta = linea.substring(i + 1, cierre);
            String nombre = etiqueta.split(" ", 2)[0].toLowerCase(Locale.ROOT);
            byte[] comando = null;
            // There is no case for barcode, so a barcode tag and its data print as plain
            // characters, where the library draws the barcode. Attributes other than a font size,
            // such as a font color or an underline type, are ignored.
            switch (nombre) {
                case "b": comando = TEXT_WEIGHT_BOLD; break;
                case "/b": comando = TEXT_WEIGHT_NORMAL; break;
                case "u": comando = TEXT_UNDERLINE_ON; break;
                case "/u": comando = TEXT_UNDERLINE_OFF; break;
                case "font": comando = tamanoFuente(leerAtributo(etiqueta, "size")); break;
                case "/font": comando = TEXT_SIZE_NORMAL; break;
                case "qrcode":
                case "img":
                    int fin = linea.indexOf("</" + nombre + ">", cierre + 1);
                    if (fin == -1) {
                        throw new EscPosParserException("Closing tag </" + nombre + "> not found.");
                    }
                    String contenido = linea.substring(cierre + 1, fin);
                    comando = nombre.equals("img") ? imagen(contenido) : qrCode(contenido, leerAtributo(etiqueta, "size"), encoder);
                    cierre = fin + nombre.length() + 2;
                    break;
            }
            if (comando == null) {
                // Not a tag of the formatted text: the "<" is text.
                texto.append(c);
                i++;
                continue;
            }
            escribir(bytes, codificar(texto.toString(), encoder));
            texto.setLength(0);
            escribir(bytes, comando);
            i = cierre + 1;
        }
        escribir(bytes, codificar(texto.toString(), encoder));
    }

    private static byte[] tamanoFuente(String size) throws EscPosParserException {
        if (size == null) {
            return TEXT_SIZE_NORMAL;
        }
        switch (size) {
            case "normal": return TEXT_SIZE_NORMAL;
            case "wide": return TEXT_SIZE_WIDE;
            case "tall": return TEXT_SIZE_TALL;
            case "big": return TEXT_SIZE_BIG;
            default: throw new EscPosParserException("Unknown font size: " + size);
        }
    }

    private static byte[] imagen(String hex) throws EscPosParserException {
        try {
            return PrinterTextParserImg.hexadecimalStringToBytes(hex);
        } catch (NumberFormatException e) {
            throw new EscPosParserException("Invalid image data: " + e.getMessage());
        }
    }

    /**
     * Model 2, error correction M, module size from the wanted size in millimetres (a symbol is
     * taken as about 33 modules wide), stored and printed by the printer.
     */
    private byte[] qrCode(String data, String sizeMM, CharsetEncoder encoder) throws EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        byte[] datos = codificar(data, encoder);
        if (datos.length == 0) {
            throw new EscPosBarcodeException("QR code data is empty.");
        }
        if (datos.length > QR_MAX_BYTES) {
            throw new EscPosBarcodeException("QR code data is too long.");
        }
        float milimetros = 20f;
        if (sizeMM != null) {
            try {
                milimetros = Float.parseFloat(sizeMM);
            } catch (NumberFormatException e) {
                throw new EscPosParserException("Invalid QR code size: " + sizeMM);
            }
        }
        int modulo = Math.max(1, Math.min(16, this.mmToPx(milimetros) / 33));
        int n = datos.length + 3;

        ByteArrayOutputStream qr = new ByteArrayOutputStream();
        // The library renders QR data into a raster image itself and sends that. Here the
        // printer's own QR commands build the symbol, so the bytes sent differ from the library's.
        escribir(qr, new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
        escribir(qr, new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) modulo});
        escribir(qr, new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31});
        escribir(qr, new byte[]{0x1D, 0x28, 0x6B, (byte) (n & 0xFF), (byte) ((n >> 8) & 0xFF), 0x31, 0x50, 0x30});
        escribir(qr, datos);
        escribir(qr, new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
        return qr.toByteArray();
    }

    /**
     * Value of name='value' (or name="value") in a tag, or null.
     */
    private static String leerAtributo(String etiqueta, String nombre) {
        int inicio = etiqueta.indexOf(nombre + "=");
        if (inicio == -1 || inicio + nombre.length() + 1 >= etiqueta.length()) {
            return null;
        }
        inicio += nombre.length() + 1;
        char comilla = etiqueta.charAt(inicio);
        if (comilla == '\'' || comilla == '"') {
            int fin = etiqueta.indexOf(comilla, inicio + 1);
            return fin == -1 ? null : etiqueta.substring(inicio + 1, fin);
        }
        return etiqueta.substring(inicio).split(" ", 2)[0];
    }

    private static byte[] codificar(String texto, CharsetEncoder encoder) throws EscPosEncodingException {
        try {
            ByteBuffer buffer = encoder.reset().encode(CharBuffer.wrap(texto));
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return bytes;
        } catch (CharacterCodingException e) {
            throw new EscPosEncodingException("Text cannot be encoded in " + CHARSET + ": " + texto);
        }
    }

    private static void escribir(ByteArrayOutputStream bytes, byte[] datos) {
        bytes.write(datos, 0, datos.length);
    }
}
