package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.LiquidacionFragment;
import com.torrinia.businvoice.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Settlement (LiquidacionFragment) and document details (InfoDocumentoDialog), after sales made on the stand-in. */
public class LiquidacionTest extends AppTest {

    /** Travel dates far ahead, one per test, so each test's buses and schedules are its own. */
    private static final LocalDate BASE = LocalDate.now().plusDays(400);

    // ── Ventas en el stand-in ───────────────────────────────────────────────

    private static int programacion(LocalDate fecha, int linea) {
        return (int) fecha.toEpochDay() * 100 + linea;
    }

    /** The document number (e.g. B001-0000001) among the print lines. */
    private static String numero(JsonArray lineas) {
        for (JsonElement l : lineas) {
            String[] p = l.getAsString().split("\\.");
            if (!p[0].equals("PrintLine") || p.length < 2) continue;
            String texto = new String(Base64.getDecoder().decode(p[1]), StandardCharsets.UTF_8);
            if (texto.matches("[BF]\\d{3}-\\d{7}")) return texto;
        }
        throw new AssertionError("sin número: " + lineas);
    }

    /** Sells a ticket: boleta paid CONTADO, or factura paid with YAPE. */
    private static String pasaje(String token, int programacionId, int asiento, boolean factura, double total)
            throws Exception {
        JsonObject b = json("programacionId", programacionId, "asiento", asiento, "formaPago", factura ? "2" : "1",
                "fotoPago", factura ? "Zm90bw==" : "", "pasajeroTipoDocumento", "1",
                "pasajeroNumeroDocumento", "45678912", "pasajeroNombre", "JUAN CARLOS PEREZ QUISPE",
                "pasajeroEdad", "40", "cpeImporteTotal", total, "cpeTipoDocumentoId", factura ? "01" : "03");
        if (factura) {
            b.addProperty("pasajeroRuc", "20543210987");
            b.addProperty("pasajeroRazonSocial", "COMERCIAL ANDINA S.A.C.");
        }
        return numero(api("api/venta-pasaje", token, b).getAsJsonObject().getAsJsonArray("boletoViaje"));
    }

    /** Registers a boleta parcel LIMA - ICA of cant x punit, on a schedule. */
    private static String encomienda(String token, int programacionId, int cant, double punit) throws Exception {
        JsonArray detalles = new JsonArray();
        detalles.add(json("cant", cant, "descr", "CAJA MEDIANA", "punit", punit));
        return numero(api("api/encomienda", token, json("cpe_tipo_documento_id", "03", "detalles", detalles,
                "remitente_tipo_documento", "1", "remitente_numero_documento", "41234567",
                "remitente_nombre", "MARIA ELENA FLORES ROJAS", "consignado_tipo_documento", "1",
                "consignado_numero_documento", "70123456", "consignado_nombre", "CARLOS ALBERTO MENDOZA DIAZ",
                "origen_id", "LIM", "destino_id", "ICA", "programacionId", programacionId)).getAsJsonArray());
    }

    // ── Pantalla ────────────────────────────────────────────────────────────

    /** Logs in (at the first branch, LIM01) and opens the settlement from its menu card. */
    private static MainActivity abrirLiquidacion(String usuario, String clave) throws Exception {
        MainActivity main = iniciarSesion(usuario, clave);
        abrirPantalla(main, R.id.cardConsultarLiquidacion, LiquidacionFragment.class);
        return main;
    }

    /** Settlement by bus (position in the date's list) for a travel date, shown. */
    private static void consultarPorBus(MainActivity main, LocalDate f, int bus) {
        pulsar(main, R.id.optPorBus);
        elegirFecha(main, f);
        AutoCompleteTextView buses = main.findViewById(R.id.spBus);
        elegir(buses, opcionesCargadas(buses).get(bus));
        consultar(main);
    }

    private static void consultar(MainActivity main) {
        pulsar(main, R.id.btnConsultar);
        esperar(() -> main.findViewById(R.id.cardResultado).isShown());
    }

    private static String resumen(MainActivity main) {
        return texto(main, R.id.tvResumen);
    }

    /** The settlement's rows, by document number. */
    private static List<View> filas(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rvDetalle);
        esperar(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return filas(rv);
    }

    private static View fila(MainActivity main, String numero) {
        for (View v : filas(main)) {
            if (texto(v, R.id.tvNumeroDocumento).equals(numero)) return v;
        }
        throw new AssertionError("sin fila " + numero);
    }

    private static List<String> numeros(MainActivity main) {
        List<String> l = new ArrayList<>();
        for (View v : filas(main)) l.add(texto(v, R.id.tvNumeroDocumento));
        return l;
    }

    /** Clicks the row's view button and returns the details dialog's view. */
    private static View verDocumento(MainActivity main, String numero) {
        Fragment pantalla = actual(main);
        DialogFragment previo = dialogo(pantalla, "InfoDocumentoDialog");
        if (previo != null) previo.dismiss();
        esperar(() -> dialogo(pantalla, "InfoDocumentoDialog") == null);
        fila(main, numero).findViewById(R.id.btnVerDocumento).performClick();
        return esperarDialogo(pantalla, "InfoDocumentoDialog").getView();
    }

    // ── Tests ───────────────────────────────────────────────────────────────

    @Test
    public void porFechaMuestraLasVentasDelDiaDelUsuario() throws Exception {
        String t = token("admin", "admin123");
        String boleto = pasaje(t, programacion(BASE, 1), 1, false, 35);
        String guia = encomienda(t, programacion(BASE, 1), 1, 10);
        String otroUsuario = pasaje(token("vendedor", "vende123"), programacion(BASE, 1), 2, false, 35);
        MainActivity main = abrirLiquidacion("admin", "admin123");

        consultar(main);

        assertTrue(resumen(main), resumen(main).startsWith("Usuario: admin\nFecha: " + LocalDate.now() + "\n"));
        assertTrue(numeros(main).contains(boleto));
        assertTrue(numeros(main).contains(guia));
        assertFalse(numeros(main).contains(otroUsuario));
    }

    @Test
    public void porBusListaLosBusesDeLaFechaYMuestraLosTotalesDelElegido() throws Exception {
        LocalDate f = BASE.plusDays(1);
        String t = token("admin", "admin123");
        String boleta = pasaje(t, programacion(f, 1), 1, false, 35);
        String factura = pasaje(t, programacion(f, 3), 2, true, 40);
        String guia = encomienda(t, programacion(f, 1), 2, 25);
        pasaje(t, programacion(f, 2), 1, false, 30);
        MainActivity main = abrirLiquidacion("admin", "admin123");

        pulsar(main, R.id.optPorBus);
        elegirFecha(main, f);
        assertEquals(List.of("101 - ABC-101", "102 - ABC-102"), opcionesCargadas(main.findViewById(R.id.spBus)));
        elegir(main, R.id.spBus, "101 - ABC-101");
        consultar(main);

        assertEquals("Bus: 101 - ABC-101\nFecha: " + f + "\nFacturas: 40.00\nBoletas: 85.00\nEfectivo: 85.00\n"
                + "Otros medios: 40.00\nTOTAL: 125.00", resumen(main));
        assertEquals(List.of(factura, boleta, guia), numeros(main));
        assertEquals("FACTURA • YAPE • S/ 40.00 • Asiento 2", texto(fila(main, factura), R.id.tvDetalleInfo));
    }

    @Test
    public void porProgramacionListaLasDeLaFechaYMuestraLaElegida() throws Exception {
        LocalDate f = BASE.plusDays(2);
        String t = token("admin", "admin123");
        pasaje(t, programacion(f, 1), 1, false, 35);
        String arequipa = pasaje(t, programacion(f, 4), 3, false, 90);
        MainActivity main = abrirLiquidacion("admin", "admin123");

        pulsar(main, R.id.optPorProgramacion);
        elegirFecha(main, f);
        assertEquals(List.of("LIMA - ICA  08:00  101", "LIMA - AREQUIPA  20:00  201"),
                opcionesCargadas(main.findViewById(R.id.spProgramacion)));
        elegir(main, R.id.spProgramacion, "LIMA - AREQUIPA  20:00  201");
        consultar(main);

        assertTrue(resumen(main), resumen(main).startsWith("Bus: 201\nLIMA - AREQUIPA\nFecha: " + f + " 20:00\n"));
        assertTrue(resumen(main), resumen(main).endsWith("TOTAL: 90.00"));
        assertEquals(List.of(arequipa), numeros(main));
    }

    @Test
    public void sinBusOProgramacionElegidosOFechaSinVentasAvisa() throws Exception {
        LocalDate vacia = LocalDate.of(2001, 1, 1);
        MainActivity main = abrirLiquidacion("admin", "admin123");

        elegirFecha(main, vacia);
        consultar(main);
        assertTrue(main.findViewById(R.id.tvSinResultados).isShown());
        assertTrue(resumen(main), resumen(main).endsWith("TOTAL: 0.00"));

        pulsar(main, R.id.optPorBus);
        esperar(() -> "No hay buses para la fecha".equals(ultimoToast()));
        pulsar(main, R.id.btnConsultar);
        assertEquals("Seleccione un bus", ultimoToast());

        pulsar(main, R.id.optPorProgramacion);
        esperar(() -> "No hay programaciones para la fecha".equals(ultimoToast()));
        pulsar(main, R.id.btnConsultar);
        assertEquals("Seleccione una programación", ultimoToast());
    }

    @Test
    public void verDocumentoMuestraElDetalleDelPasajeODeLaEncomienda() throws Exception {
        LocalDate f = BASE.plusDays(3);
        String t = token("admin", "admin123");
        String boleto = pasaje(t, programacion(f, 1), 7, true, 35);
        String guia = encomienda(t, programacion(f, 1), 2, 12.5);
        MainActivity main = abrirLiquidacion("admin", "admin123");
        consultarPorBus(main, f, 0);

        View pasaje = verDocumento(main, boleto);
        assertEquals("FACTURA ELECTRÓNICA " + boleto, texto(pasaje, R.id.tvTituloDialog));
        String detalle = texto(pasaje, R.id.tvContenidoDocumento);
        for (String s : new String[]{"PASAJERO: JUAN CARLOS PEREZ QUISPE", "DOC: DNI 45678912", "RUC CLIENTE: 20543210987",
                "ORIGEN: LIMA", "DESTINO: ICA", "FECHA VIAJE: " + f + " 08:00", "ASIENTO: 7", "BUS: 101", "TOTAL: S/ 35.00"}) {
            assertTrue(s + " en " + detalle, detalle.contains(s));
        }

        View encomienda = verDocumento(main, guia);
        assertEquals("BOLETA DE VENTA ELECTRÓNICA " + guia, texto(encomienda, R.id.tvTituloDialog));
        detalle = texto(encomienda, R.id.tvContenidoDocumento);
        for (String s : new String[]{"CLIENTE: MARIA ELENA FLORES ROJAS", "RUTA: LIMA → ICA", "2 x CAJA MEDIANA (S/ 12.50)",
                "TOTAL: S/ 25.00"}) {
            assertTrue(s + " en " + detalle, detalle.contains(s));
        }
    }

    @Test
    public void anularConfirmaAnulaEnElServidorYSacaDelTotal() throws Exception {
        LocalDate f = BASE.plusDays(4);
        String t = token("admin", "admin123");
        String boleto = pasaje(t, programacion(f, 1), 1, false, 35);
        String guia = encomienda(t, programacion(f, 1), 1, 20);
        MainActivity main = abrirLiquidacion("admin", "admin123");
        consultarPorBus(main, f, 0);

        fila(main, boleto).findViewById(R.id.btnAnular).performClick();
        assertEquals("¿Desea anular el documento " + boleto + "?", confirmar(DialogInterface.BUTTON_POSITIVE));
        esperar(() -> fila(main, boleto).findViewById(R.id.tvAnulado).isShown());
        assertTrue(ShadowToast.showedToast("Documento anulado correctamente"));
        assertTrue(resumen(main), resumen(main).endsWith("TOTAL: 20.00"));
        assertFalse(fila(main, boleto).findViewById(R.id.btnAnular).isShown());

        fila(main, guia).findViewById(R.id.btnAnular).performClick();
        confirmar(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> fila(main, guia).findViewById(R.id.tvAnulado).isShown());
        assertTrue(resumen(main), resumen(main).endsWith("TOTAL: 0.00"));

        for (JsonElement d : api("api/liquidacion/" + f + "/Bus/1", t, null).getAsJsonObject().getAsJsonArray("boletas")) {
            assertTrue(d.toString(), d.getAsJsonObject().get("anulado").getAsBoolean());
        }
    }

    @Test
    public void documentoAnuladoDesdeOtroPuestoMuestraElErrorDelServidor() throws Exception {
        LocalDate f = BASE.plusDays(8);
        String t = token("admin", "admin123");
        String boleto = pasaje(t, programacion(f, 1), 1, false, 35);
        MainActivity main = abrirLiquidacion("admin", "admin123");
        configurarImpresora(main, "3 - Senraise Printer", null);
        consultarPorBus(main, f, 0);
        api("api/venta-pasaje/Anular/" + boleto.replace("-", ""), t, new JsonObject());

        verDocumento(main, boleto).findViewById(R.id.btnImprimir).performClick();
        confirmar(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> ("El documento " + boleto + " está anulado").equals(ultimoToast()));

        fila(main, boleto).findViewById(R.id.btnAnular).performClick();
        confirmar(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> ("El documento " + boleto + " ya está anulado").equals(ultimoToast()));
        assertTrue(AppHost.senraise.getRegistro().getTexto().isEmpty());
    }

    @Test
    public void sinPermisosNoSeOfreceAnularNiReimprimir() throws Exception {
        LocalDate f = BASE.plusDays(5);
        String boleto = pasaje(token("vendedor", "vende123"), programacion(f, 1), 1, false, 35);
        MainActivity main = abrirLiquidacion("vendedor", "vende123");
        consultarPorBus(main, f, 0);

        assertFalse(fila(main, boleto).findViewById(R.id.btnAnular).isShown());
        View detalle = verDocumento(main, boleto);
        assertFalse(detalle.findViewById(R.id.btnImprimir).isShown());
    }

    @Test
    public void imprimirEnviaLaLiquidacionALaImpresoraConfigurada() throws Exception {
        LocalDate f = BASE.plusDays(6);
        String t = token("admin", "admin123");
        String boleta = pasaje(t, programacion(f, 1), 1, false, 35);
        String factura = pasaje(t, programacion(f, 1), 2, true, 40);
        MainActivity main = abrirLiquidacion("admin", "admin123");
        consultarPorBus(main, f, 0);

        pulsar(main, R.id.btnImprimir);
        assertTrue(ShadowToast.showedToast("No hay una impresora configurada"));

        configurarImpresora(main, "2 - Sunmi Printer", null);
        pulsar(main, R.id.btnImprimir);
        esperar(() -> AppHost.sunmi.getRegistro().getTexto().contains("TOTAL"));
        String impreso = AppHost.sunmi.getRegistro().getTexto();
        for (String s : new String[]{"LIQUIDACION\n", "Bus: 101 - ABC-101\n", "FACTURAS\n", factura + " P S/ YAP", "BOLETAS\n",
                boleta + " P S/ CON", "Efectivo                   35.00\n", "TOTAL                      75.00\n"}) {
            assertTrue(s + " en " + impreso, impreso.contains(s));
        }
    }

    @Test
    public void reimprimirConfirmaYImprimeLasLineasDelDocumento() throws Exception {
        LocalDate f = BASE.plusDays(7);
        String t = token("admin", "admin123");
        String boleto = pasaje(t, programacion(f, 1), 1, false, 35);
        String guia = encomienda(t, programacion(f, 1), 1, 15);
        MainActivity main = abrirLiquidacion("admin", "admin123");
        configurarImpresora(main, "3 - Senraise Printer", null);
        consultarPorBus(main, f, 0);

        for (String numero : new String[]{boleto, guia}) {
            AppHost.senraise.getRegistro().limpiar();
            verDocumento(main, numero).findViewById(R.id.btnImprimir).performClick();
            assertEquals("¿Desea imprimir este documento?", confirmar(DialogInterface.BUTTON_POSITIVE));
            esperar(() -> AppHost.senraise.getRegistro().getTexto().contains(numero));
            assertTrue(AppHost.senraise.getRegistro().getTexto().contains("*** REIMPRESION 1 ***"));
        }
    }
}
