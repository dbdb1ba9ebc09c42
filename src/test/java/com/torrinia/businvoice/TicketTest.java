package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrinia.businvoice.utils.printer.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** Ticket's rules: the server's print lines turned into the printers' formatted text. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    private static final int IZQ = 1, DER = 2, CENTRO = 3;

    @Test
    public void lasColumnasSeRellenanYElTextoLargoSigueEnFilasNuevas() {
        String texto = new Ticket(List.of(columnas(new Object[]{"ENCOMIENDA CAJA MEDIANA", false, IZQ, 10},
                new Object[]{"2", false, DER, 3}, new Object[]{"25.00", false, 0, 8})), false).getEscPosSource();
        assertEquals("[L]ENCOMIENDA   2 25.00    \n"
                + "[L]CAJA MEDIA" + " ".repeat(14) + "\n"
                + "[L]NA" + " ".repeat(22) + "\n", texto);
    }

    @Test
    public void negritaEnLineasYEnColumnas() {
        String texto = new Ticket(List.of(linea("TOTAL", true, DER),
                columnas(new Object[]{"TOTAL S/", true, IZQ, 10}, new Object[]{"35.00", true, DER, 8})), false).getEscPosSource();
        assertEquals("[R]<b>TOTAL</b>\n[L]<b>TOTAL S/  </b> <b>   35.00</b> \n", texto);
    }

    @Test
    public void laAlineacionSoloAbreLinea() {
        String texto = new Ticket(List.of("PrintText." + b64("HOLA") + ".false." + b64(CENTRO),
                linea(" MUNDO", false, DER), linea("DERECHA", false, DER), linea("IZQUIERDA", false, IZQ),
                linea("SIN CODIGO", false, 0), "PrintLine", "PrintLineDashed", "PrintDobleLineDashed", "Cortar"),
                false).getEscPosSource();
        assertEquals("[C]HOLA MUNDO\n[R]DERECHA\n[L]IZQUIERDA\n[L]SIN CODIGO\n[L]\n"
                + "[L]" + "-".repeat(32) + "\n[L]" + "=".repeat(32) + "\n", texto);
    }

    @Test
    public void qrNativoEnEscPosOComoEtiqueta() {
        String qr = "PrintQR." + b64("B001-0000001|35.00") + "." + b64(CENTRO);
        assertEquals("[C]<qrcode size='25'>B001-0000001|35.00</qrcode>\n", new Ticket(List.of(qr), false).getEscPosSource());

        String nativo = new Ticket(List.of(qr, linea("FIN", false, CENTRO)), true).getEscPosSource();
        assertTrue(nativo, nativo.endsWith("\u001Ba\u0001"                       // centrado
                + "\u001D(k\u0004\u00001A2\u0000"                                     // modelo 2
                + "\u001D(k\u0003\u00001C\u0006"                                  // módulo 6
                + "\u001D(k\u0003\u00001E1"                                       // corrección M
                + "\u001D(k\u0015\u00001P0B001-0000001|35.00"                     // datos: 18 + 3 bytes
                + "\u001D(k\u0003\u00001Q0\n"                                     // imprimir
                + "[C]FIN\n"));

        // Lo que chocaría con el formato o con los bytes 128-159 va como etiqueta.
        String marca = new Ticket(List.of("PrintQR." + b64("A<B") + "." + b64(CENTRO)), true).getEscPosSource();
        assertTrue(marca, marca.endsWith("<qrcode size='25'>A<B</qrcode>\n"));
        String largo = new Ticket(List.of("PrintQR." + b64("X".repeat(130)) + "." + b64(CENTRO)), true).getEscPosSource();
        assertTrue(largo, largo.endsWith("<qrcode size='25'>" + "X".repeat(130) + "</qrcode>\n"));
    }

    @Test
    public void laImagenQuedaEnSuEtiquetaYLaVaciaSeOmite() {
        String texto = new Ticket(List.of("PrintImage.iVBORw0KGgo=." + b64(CENTRO), "PrintImage.." + b64(IZQ)), true)
                .getEscPosSource();
        assertEquals("[C]<imgBase64>iVBORw0KGgo=</imgBase64>\n", texto);
    }

    @Test
    public void columnasMasAnchasQueElPapelAnulanElTicket() {
        String cabe = columnas(new Object[]{"TOTAL S/", false, IZQ, 20}, new Object[]{"35.00", false, DER, 11});
        String noCabe = columnas(new Object[]{"TOTAL S/", false, IZQ, 21}, new Object[]{"35.00", false, DER, 11});
        assertEquals("[L]TOTAL S/" + " ".repeat(19) + "35.00 \n", new Ticket(List.of(cabe), false).getEscPosSource());
        assertNull(new Ticket(List.of(linea("TRANSPORTES", true, CENTRO), noCabe, cabe), false).getEscPosSource());
    }

    // ── Líneas como las envía el servidor ───────────────────────────────────

    static String b64(Object o) {
        return Base64.getEncoder().encodeToString(String.valueOf(o).getBytes(StandardCharsets.UTF_8));
    }

    static String linea(String texto, boolean negrita, int alineacion) {
        return "PrintLine." + b64(texto) + "." + negrita + "." + b64(alineacion);
    }

    /** Up to five columns, each {texto, negrita, alineación, ancho}; the rest go as null. */
    static String columnas(Object[]... cols) {
        StringBuilder sb = new StringBuilder("PrintColumns");
        for (int i = 0; i < 5; i++) {
            sb.append('.').append(b64(i >= cols.length ? null : String.format(
                    "{\"Text\":\"%s\",\"Bold\":%s,\"Align\":\"%s\",\"ColumnSize\":%s}", cols[i])));
        }
        return sb.toString();
    }
}
