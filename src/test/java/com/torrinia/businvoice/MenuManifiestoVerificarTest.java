/*
 * Runs the menu, passenger-manifest, ticket-check and QR-scanner screens of a logged-in
 * MainActivity in Robolectric, against the test API that AppTest talks to. Each test logs in, taps
 * a menu card, and then works through the screen's widgets, dialogs, toasts and started activities
 * with the shared helpers. Sales are made straight through the API by venderHoy before the screen
 * opens, so the manifest and the ticket check have a real seat and ticket number to find. The
 * scanner is never run: escanear reads the started intent and hands a result back to MainActivity,
 * and abrirLector builds the capture activity that was started.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.EncomiendaFragment;
import com.torrinia.businvoice.fragments.LiquidacionFragment;
import com.torrinia.businvoice.fragments.ManifiestoFragment;
import com.torrinia.businvoice.fragments.MenuFragment;
import com.torrinia.businvoice.fragments.VentaPasajeFragment;
import com.torrinia.businvoice.fragments.VerificarBoletoFragment;
import com.torrinia.businvoice.utils.CaptureActivityPortrait;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Jobs 5, 9, 10 and 13: the menu, the passenger manifest, the ticket check and the QR scanner screen. */
public class MenuManifiestoVerificarTest extends AppTest {

    // ── Menú ────────────────────────────────────────────────────────────────

    @Test
    public void cadaTarjetaAbreSuPantallaYArribaVuelveAlMenu() throws Exception {
        // Logs in as admin because only the admin sees the ticket-check card, and that card is
        // part of this loop.
        MainActivity main = iniciarSesion("admin", "admin123");
        // The two lists are parallel: the card at index i must open the fragment class at the same
        // index, so the lists have to change together.
        int[] tarjetas = {R.id.cardVentaPasajes, R.id.cardExcesos, R.id.cardConsultarLiquidacion,
                R.id.cardManifiestoPasajeros, R.id.cardVerificarBoleto};
        List<Class<? extends Fragment>> pantallas = List.of(VentaPasajeFragment.class, EncomiendaFragment.class,
                LiquidacionFragment.class, ManifiestoFragment.class, VerificarBoletoFragment.class);
        for (int i = 0; i < tarjetas.length; i++) {
            abrirPantalla(main, tarjetas[i], pantallas.get(i));
            // The toolbar's home item has to bring back the MenuFragment before the next card is
            // tapped, or the next abrirPantalla would start from the wrong screen.
            shadowOf(main).clickMenuItem(android.R.id.home);
            esperar(() -> actual(main) instanceof MenuFragment);
        }
    }

    @Test
    public void laVerificacionDeBoletosSoloSeMuestraAlAdmin() throws Exception {
        // A vendedor login shows that the role hides both the drawer row and the card for ticket
        // checks, while the manifest card stays visible.
        MainActivity main = iniciarSesion("vendedor", "vende123");
        assertEquals(View.GONE, main.findViewById(R.id.rowVerificarBoleto).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cardVerificarBoleto).getVisibility());
        assertTrue(main.findViewById(R.id.cardManifiestoPasajeros).isShown());
    }

    // ── Manifiesto ──────────────────────────────────────────────────────────

    @Test
    public void elManifiestoCargaOrigenesYLosDestinosDelOrigen() throws Exception {
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        AutoCompleteTextView origen = main.findViewById(R.id.spOrigen);
        // The origins have to arrive from the API before the list can be checked, and they come in
        // the API's order, not sorted.
        assertEquals(List.of("LIMA", "ICA", "AREQUIPA"), opcionesCargadas(origen));
        TextInputLayout programacion = main.findViewById(R.id.layoutProgramacion);
        // The schedule field's end icon stays hidden until both origin and destination are chosen.
        assertFalse(programacion.isEndIconVisible());

        elegir(main, R.id.spOrigen, "LIMA");
        // Choosing LIMA as origin reloads the destinations so that only places reachable from it
        // are listed, and LIMA itself is not one of them.
        assertEquals(List.of("ICA", "AREQUIPA"), opcionesCargadas(main.findViewById(R.id.spDestino)));
        elegir(main, R.id.spDestino, "AREQUIPA");
        assertTrue(programacion.isEndIconVisible());
    }

    @Test
    public void laFechaSeEligeEnElCalendarioDesdeAyerYCambiarlaBorraLaProgramacion() throws Exception {
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        TextView fecha = main.findViewById(R.id.txtFecha);
        // The date field starts at today's date in ISO form, yyyy-MM-dd, as LocalDate.toString
        // gives it.
        assertEquals(LocalDate.now().toString(), fecha.getText().toString());
        elegirRuta(main, "LIMA", "ICA");
        elegirProgramacion(main, "08:00 - Bus 101");

        fecha.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The calendar opens on the date shown in the field, which is today here.
        assertEquals(LocalDate.now().getDayOfMonth(), picker.getDatePicker().getDayOfMonth());
        // The lowest date the picker allows is the start of yesterday in the device time zone,
        // given as epoch milliseconds, so today and yesterday can both be chosen.
        long ayer = LocalDate.now().minusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(ayer, picker.getDatePicker().getMinDate());
        LocalDate manana = LocalDate.now().plusDays(1);
        // DatePicker months start at 0, so the month from LocalDate has one taken off; for March,
        // 3 goes in as 2.
        picker.updateDate(manana.getYear(), manana.getMonthValue() - 1, manana.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing visible marks the end of the dialog's callback, so the wait uses a condition
        // that holds at once.
        esperar(() -> true);

        assertEquals(manana.toString(), fecha.getText().toString());
        // A new date can change which schedules exist, so picking one empties the schedule that
        // was chosen before.
        assertEquals("", texto(main, R.id.etProgramacion));
    }

    @Test
    public void elDialogoDeProgramacionesListaLasDeLaRutaYDevuelveLaElegida() throws Exception {
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        elegirRuta(main, "LIMA", "ICA");
        List<View> programaciones = programaciones(main);
        // The LIMA–ICA route has two schedules today; the second one is the 14:30 departure on bus
        // 102.
        assertEquals(2, programaciones.size());
        View tarde = programaciones.get(1);
        assertEquals("14:30", texto(tarde, R.id.txtHora));
        assertEquals("Bus: 102", texto(tarde, R.id.txtBus));
        // The fare is formatted using the locale, so the pattern accepts either a dot or a comma
        // before the cents.
        assertTrue(texto(tarde, R.id.txtTarifa).matches("S/ 35[.,]00"));

        tarde.performClick();
        // Tapping a row closes the dialog and writes "hour - Bus number" into the schedule field.
        esperar(() -> texto(main, R.id.etProgramacion).equals("14:30 - Bus 102"));
    }

    @Test
    public void consultarMuestraElBusYCadaAsientoEnOrdenConLosVendidos() throws Exception {
        // The sale has to exist before the screen opens, so that the 20:00 Bus 201 manifest
        // already holds this passenger.
        JsonObject venta = venderHoy("LIM", "ARE", "MARIA ELENA FLORES ROJAS", "41234567");
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        elegirRuta(main, "LIMA", "AREQUIPA");
        elegirProgramacion(main, "20:00 - Bus 201");
        pulsar(main, R.id.btnConsultar);
        // The bus label is shown only once the manifest has arrived, so its visibility is what the
        // wait checks.
        esperar(() -> main.findViewById(R.id.lblInfoBus).isShown());

        assertEquals("BUS: 201/DEF-201", texto(main, R.id.lblInfoBus));
        List<View> filas = filas(main.findViewById(R.id.recyclerManifiesto));
        assertEquals(53, filas.size()); // 9 asientos abajo y 44 arriba
        for (int i = 0; i < filas.size(); i++) {
            // Rows follow seat order, so row i shows seat i + 1.
            assertEquals(String.valueOf(i + 1), texto(filas.get(i), R.id.txtAsiento));
        }
        // Seat numbers start at 1 while the row list starts at 0; seat 1 is row 0.
        View vendida = filas.get(venta.get("asiento").getAsInt() - 1);
        assertEquals("MARIA ELENA FLORES ROJAS", texto(vendida, R.id.txtNombre));
        assertEquals("41234567", texto(vendida, R.id.txtDni));
        // venderHoy takes the first free seat, so the last seat is still free in this fresh data.
        View libre = filas.get(filas.size() - 1);
        assertEquals("ASIENTO LIBRE", texto(libre, R.id.txtNombre));
        assertEquals("", texto(libre, R.id.txtDni));
    }

    @Test
    public void unPasajeroDelManifiestoAbreElDetalleDeSuBoleto() throws Exception {
        JsonObject venta = venderHoy("ICA", "LIM", "CARLOS ALBERTO MENDOZA DIAZ", "70123456");
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        elegirRuta(main, "ICA", "LIMA");
        elegirProgramacion(main, "18:00 - Bus 101");
        pulsar(main, R.id.btnConsultar);
        esperar(() -> main.findViewById(R.id.lblInfoBus).isShown());
        List<View> filas = filas(main.findViewById(R.id.recyclerManifiesto));

        filas.get(filas.size() - 1).performClick(); // un asiento libre no abre nada
        esperar(() -> true);
        // A tap on a free seat must open no detail dialog, and the later check on a sold seat
        // depends on there being none open yet.
        assertNull(dialogo(actual(main), "InfoDocumentoDialog"));
        filas.get(venta.get("asiento").getAsInt() - 1).performClick();
        View detalle = esperarDialogo(actual(main), "InfoDocumentoDialog").requireView();
        // numeroDocumento turns the sale id into "serie-número", the same text used in the dialog
        // title.
        assertEquals("BOLETA DE VENTA ELECTRÓNICA " + numeroDocumento(venta), texto(detalle, R.id.tvTituloDialog));
        String contenido = texto(detalle, R.id.tvContenidoDocumento);
        assertTrue(contenido, contenido.contains("PASAJERO: CARLOS ALBERTO MENDOZA DIAZ"));
        assertTrue(contenido, contenido.contains("ASIENTO: " + venta.get("asiento").getAsInt()));
        // The print button is shown when the detail is opened from the manifest, unlike the ticket
        // check, where it is hidden.
        assertTrue(detalle.findViewById(R.id.btnImprimir).isShown());
    }

    @Test
    public void sinFechaOrigenDestinoOProgramacionAvisaLoQueFalta() throws Exception {
        MainActivity main = abrir(R.id.cardManifiestoPasajeros, ManifiestoFragment.class);
        // Waits for the origins to load, so that the failed query below comes from the empty
        // fields and not from a screen still loading.
        opcionesCargadas(main.findViewById(R.id.spOrigen));
        pulsar(main, R.id.btnConsultar);
        assertEquals("Seleccione origen, destino y programación", ultimoToast());
        // Opening the schedule picker checks origin, then destination, then date, and reports only
        // the first one missing.
        main.findViewById(R.id.etProgramacion).performClick();
        assertEquals("Debe seleccionar un Origen", ultimoToast());
        elegir(main, R.id.spOrigen, "LIMA");
        opcionesCargadas(main.findViewById(R.id.spDestino));
        main.findViewById(R.id.etProgramacion).performClick();
        assertEquals("Debe seleccionar un Destino", ultimoToast());
        elegir(main, R.id.spDestino, "ICA");
        // Clearing the date text makes the date the only missing field, so its own message can be
        // checked.
        escribir(main, R.id.txtFecha, "");
        main.findViewById(R.id.etProgramacion).performClick();
        assertEquals("Debe seleccionar una fecha", ultimoToast());
        // Even with origin, destination and date set, querying without a schedule still gives the
        // general message.
        pulsar(main, R.id.btnConsultar);
        assertEquals("Seleccione origen, destino y programación", ultimoToast());
    }

    @Test
    public void unSegundoToqueRapidoEnUnaTarjetaSeIgnora() throws Exception {
        MainActivity main = iniciarSesion("vendedor", "vende123");
        View tarjeta = main.findViewById(R.id.cardVentaPasajes);
        tarjeta.performClick();
        // The second tap lands before the first navigation ends and is dropped. If both went
        // through, one press of home would bring back a second VentaPasajeFragment and the wait
        // for MenuFragment would fail.
        tarjeta.performClick();
        esperar(() -> actual(main) instanceof VentaPasajeFragment);
        shadowOf(main).clickMenuItem(android.R.id.home);
        esperar(() -> actual(main) instanceof MenuFragment);
    }

    // ── Verificación de boletos ─────────────────────────────────────────────

    @Test
    public void serieYNumeroTecleadosConfirmanLaVentaYMuestranSuDetalleSinImprimir() throws Exception {
        JsonObject venta = venderHoy("LIM", "ICA", "JUAN CARLOS PEREZ QUISPE", "45678912");
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        // The serie is typed in lower case to show that it is accepted regardless of case.
        escribir(main, R.id.txtSerieBoleto, "b001");
        // The sale id is the four-character serie followed by the zero-padded number; parsing
        // drops the zeros, so for "B0010000007" the test types "7".
        escribir(main, R.id.txtNumeroBoleto, String.valueOf(Integer.parseInt(venta.get("ventaId").getAsString().substring(4))));
        pulsar(main, R.id.btnConfirmaBoleto);

        View detalle = esperarDialogo(actual(main), "InfoDocumentoDialog").requireView();
        assertEquals("BOLETA DE VENTA ELECTRÓNICA " + numeroDocumento(venta), texto(detalle, R.id.tvTituloDialog));
        // Confirming as admin records the admin's name as supervisor on the sale, and the detail
        // text shows it.
        assertTrue(texto(detalle, R.id.tvContenidoDocumento).contains("SUPERVISOR: ANA TORRES"));
        // The print button is hidden in this dialog, which is what separates a check from a sale.
        assertEquals(View.GONE, detalle.findViewById(R.id.btnImprimir).getVisibility());
        // Both fields are emptied after a successful check, ready for the next ticket.
        assertEquals("", texto(main, R.id.txtSerieBoleto));
        assertEquals("", texto(main, R.id.txtNumeroBoleto));
        // The supervisor is read back from the API to show that the check was saved on the server
        // as well as shown on screen.
        assertEquals("ANA TORRES", api("api/venta-pasaje?id=" + venta.get("ventaId").getAsString(), token("admin", "admin123"), null)
                .getAsJsonObject().get("supervisor").getAsString());
    }

    @Test
    public void alRecrearLaPantallaNoSeVuelveAConfirmar() throws Exception {
        JsonObject venta = venderHoy("LIM", "ICA", "JUAN CARLOS PEREZ QUISPE", "45678912");
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        escribir(main, R.id.txtSerieBoleto, "B001");
        // This time the number keeps its leading zeros, so the padded form is accepted too.
        escribir(main, R.id.txtNumeroBoleto, venta.get("ventaId").getAsString().substring(4));
        pulsar(main, R.id.btnConfirmaBoleto);
        esperarDialogo(actual(main), "InfoDocumentoDialog");
        // anulado desde otro puesto: una nueva confirmación lo diría
        api("api/venta-pasaje/Anular/" + venta.get("ventaId").getAsString(), token("admin", "admin123"), new JsonObject());
        // Old toasts are cleared so that any toast seen after recreate could only come from a
        // second confirmation.
        ShadowToast.reset();
        main.recreate();
        long fin = System.currentTimeMillis() + 1000;
        // There is no event to wait on when nothing should happen, so the wait runs a full second
        // by the clock before checking that no "annulled" toast appeared.
        esperar(() -> System.currentTimeMillis() > fin);
        assertNull(ultimoToast());
    }

    @Test
    public void unaSerieONumeroNoValidosMarcanSuCampo() throws Exception {
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        // Each row holds serie, number, the expected error on the serie field and the expected
        // error on the number field; null means that field shows no error.
        String[][] casos = {
                {"X001", "1", "Serie no válida. Debe iniciar con F o B (ej: F001)", null},
                {"F", "1", "Serie no válida. Debe iniciar con F o B (ej: F001)", null},
                {"B001", "", null, "Ingrese el número de boleto"},
                {"B001", "99999999999999999999", null, "Número de boleto no válido"},
                {"F001", "0000", null, "Ingrese un número válido mayor a 0"}};
        for (String[] c : casos) {
            escribir(main, R.id.txtSerieBoleto, c[0]);
            escribir(main, R.id.txtNumeroBoleto, c[1]);
            pulsar(main, R.id.btnConfirmaBoleto);
            // The failing case goes in as the assertion message, so a failure names which row
            // broke.
            assertEquals(c[0] + "/" + c[1], c[2], error(main, R.id.layoutSerieBoleto));
            assertEquals(c[0] + "/" + c[1], c[3], error(main, R.id.layoutNumeroBoleto));
            // A failed check never shows the progress view, which means validation stops before
            // any request is made.
            assertFalse(main.findViewById(R.id.waitControl).isShown());
        }
    }

    @Test
    public void unBoletoInexistenteOAnuladoSeInforma() throws Exception {
        JsonObject venta = venderHoy("LIM", "ICA", "MARIA ELENA FLORES ROJAS", "41234567");
        // The sale is annulled before the check, so the second number below is a real but annulled
        // ticket.
        api("api/venta-pasaje/Anular/" + venta.get("ventaId").getAsString(), token("admin", "admin123"), new JsonObject());
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        // A number that does not exist and a number that was annulled must give the same message.
        for (String numero : new String[]{"9999999", venta.get("ventaId").getAsString().substring(4)}) {
            // The toast is reset on each pass so that the wait below sees this pass's answer and
            // not the one before.
            ShadowToast.reset();
            escribir(main, R.id.txtSerieBoleto, "B001");
            escribir(main, R.id.txtNumeroBoleto, numero);
            pulsar(main, R.id.btnConfirmaBoleto);
            esperar(() -> ultimoToast() != null);
            assertEquals("Boleto no existe o esta anulado", ultimoToast());
            assertNull(dialogo(actual(main), "InfoDocumentoDialog"));
        }
    }

    @Test
    public void elIconoDeEscaneoAbreElLectorDeQrConSusOpciones() throws Exception {
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        pulsar(main, R.id.imgScan);
        Intent lector = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityPortrait.class.getName(), lector.getComponent().getClassName());
        assertEquals("QR_CODE", lector.getStringExtra(Intents.Scan.FORMATS));
        assertEquals("Escanee el código QR del boleto", lector.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        // The -1 default makes the check fail when the extra is missing, instead of matching the
        // default; the boolean checks below use opposite defaults for the same reason.
        assertEquals(0, lector.getIntExtra(Intents.Scan.CAMERA_ID, -1));
        assertTrue(lector.getBooleanExtra(Intents.Scan.BEEP_ENABLED, false));
        assertFalse(lector.getBooleanExtra(Intents.Scan.BARCODE_IMAGE_ENABLED, true));
        assertTrue(lector.getBooleanExtra(Intents.Scan.ORIENTATION_LOCKED, false));
    }

    @Test
    public void elQrDeUnBoletoVendidoLlenaSerieYNumero() throws Exception {
        JsonObject venta = venderHoy("LIM", "ICA", "JUAN CARLOS PEREZ QUISPE", "45678912");
        // The QR text is taken from the sale as the API stores it, so the test scans the same
        // content a printed ticket carries.
        String qr = api("api/venta-pasaje?id=" + venta.get("ventaId").getAsString(), token("admin", "admin123"), null)
                .getAsJsonObject().get("cpeResumenQr").getAsString();
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        escanear(main, qr);
        assertEquals("B001", texto(main, R.id.txtSerieBoleto));
        // The number field gets the number with its leading zeros removed, the same as when it is
        // typed.
        assertEquals(String.valueOf(Integer.parseInt(venta.get("ventaId").getAsString().substring(4))),
                texto(main, R.id.txtNumeroBoleto));
    }

    @Test
    public void losQrQueNoSonComprobantesSeRechazanConSuAviso() throws Exception {
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        // Each row holds the scanned text and the toast it has to produce; the fields are
        // separated by '|', with the serie third and the number fourth.
        String[][] casos = {
                {"", "El código QR escaneado está vacío"},
                {"20601234565|03|B001|0000001|", "El código QR no es un comprobante válido (debe contener al menos 6 campos separados por '|')"},
                {"20601234565||B001|0000001|5.34|35.00|", "El código QR no contiene datos válidos de comprobante"},
                {"20601234565|03|X001|0000001|5.34|35.00|", "Serie de código QR no válida (X001). Debe iniciar con F o B."},
                {"20601234565|03|B001|0000000|5.34|35.00|", "Número de comprobante en código QR no válido"},
                {"20601234565|03|B001|00A1|5.34|35.00|", "Número de comprobante en código QR no es numérico"}};
        for (String[] c : casos) {
            escanear(main, c[0]);
            assertEquals(c[0], c[1], ultimoToast());
            // A rejected scan writes nothing into the serie field, so this stays empty in every
            // case.
            assertEquals("", texto(main, R.id.txtSerieBoleto));
        }
        ShadowToast.reset();
        // A cancelled scan comes back with no data and has to stay silent, so the toast is reset
        // first to make that visible.
        escanear(main, null); // lectura cancelada
        assertNull(ultimoToast());
    }

    // ── Pantalla del lector ─────────────────────────────────────────────────

    @Test
    public void elLectorSinFlashAbreSuPantallaSinElBotonDeFlash() throws Exception {
        // The device reports no camera flash, which the screen checks when it is created.
        CaptureActivityPortrait lector = abrirLector(false);
        assertTrue(lector.findViewById(R.id.zxing_barcode_scanner).isShown());
        assertEquals("Escanee el código QR del boleto",
                texto(lector.getWindow().getDecorView(), com.google.zxing.client.android.R.id.zxing_status_view));
        // Without a flash the button is removed from the layout (GONE), not just disabled.
        assertEquals(View.GONE, lector.findViewById(R.id.btnFlash).getVisibility());
    }

    @Test
    public void elBotonDeFlashEnciendeYApagaLaLinterna() throws Exception {
        CaptureActivityPortrait lector = abrirLector(true);
        ImageButton flash = lector.findViewById(R.id.btnFlash);
        assertTrue(flash.isShown());
        flash.performClick();
        // Drawables are compared by constant state, because two inflations of the same resource
        // are never the same object.
        assertEquals(lector.getDrawable(R.drawable.ic_flash_on).getConstantState(), flash.getDrawable().getConstantState());
        flash.performClick();
        assertEquals(lector.getDrawable(R.drawable.ic_flash_off).getConstantState(), flash.getDrawable().getConstantState());
    }

    // ── Ayudas ──────────────────────────────────────────────────────────────

    /** Logs in as admin and opens the card's screen from the menu. */
    private static MainActivity abrir(int tarjeta, Class<? extends Fragment> pantalla) throws Exception {
        // Admin is needed because only admin can see the ticket-check card.
        MainActivity main = iniciarSesion("admin", "admin123");
        abrirPantalla(main, tarjeta, pantalla);
        return main;
    }

    private static CaptureActivityPortrait abrirLector(boolean conFlash) throws Exception {
        // The flash feature has to be set before the capture activity is created, because the
        // button's visibility is fixed when the activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, conFlash);
        MainActivity main = abrir(R.id.cardVerificarBoleto, VerificarBoletoFragment.class);
        pulsar(main, R.id.imgScan);
        // Builds the capture activity from the intent that the scan tap started, so the real
        // layout and options are used.
        return siguiente(main, CaptureActivityPortrait.class);
    }

    /** Taps the scan icon and answers with the scanner's reading (null: the user cancelled). */
    private static void escanear(MainActivity main, String contenido) {
        pulsar(main, R.id.imgScan);
        // The intent started by the tap is needed so that receiveResult can match it to the
        // pending request.
        Intent lector = shadowOf(main).getNextStartedActivityForResult().intent;
        // A null reading goes back as RESULT_CANCELED with no data, and any other reading as
        // RESULT_OK with the text in the scanner's result extra.
        shadowOf(main).receiveResult(lector, contenido == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                contenido == null ? null : new Intent().putExtra(Intents.Scan.RESULT, contenido));
        // Nothing on screen marks when the result has been handled, so the wait uses a condition
        // that holds at once.
        esperar(() -> true);
    }

    private static String numeroDocumento(JsonObject venta) {
        String id = venta.get("ventaId").getAsString();
        // Splits the sale id after its four-character serie; "B0010000007" becomes "B001-0000007".
        return id.substring(0, 4) + "-" + id.substring(4);
    }

    // ── Ventas hechas en la API de reemplazo ────────────────────────────────

    /** Sells, as admin, the first free seat of the route's first schedule today: that seat of the bus map. */
    private static JsonObject venderHoy(String origen, String destino, String nombre, String dni) throws Exception {
        String token = token("admin", "admin123");
        // Asks for today's schedules on the route and takes the first one in the order the API
        // returns them.
        int programacion = api("api/programacion/" + origen + "/" + destino + "/" + LocalDate.now() + "/0", token, null)
                .getAsJsonArray().get(0).getAsJsonObject().get("programacionId").getAsInt();
        String mapa = "api/bus/" + programacion + "/" + origen + "/" + destino;
        // Only the first floor's seat items are read; their index is the seat number minus one.
        JsonArray piso = api(mapa, token, null).getAsJsonObject().getAsJsonArray("itemsPrimerPiso");
        int asiento = 1;
        while (piso.get(asiento - 1).getAsJsonObject().get("estado").getAsInt() != 0) asiento++;
        // The sale is paid by form 1 for a 03 document at a total of 35, for the given passenger
        // and seat.
        api("api/venta-pasaje", token, json("programacionId", programacion, "asiento", asiento, "formaPago", "1",
                "cpeTipoDocumentoId", "03", "pasajeroTipoDocumento", "1", "pasajeroNumeroDocumento", dni,
                "pasajeroNombre", nombre, "cpeImporteTotal", 35));
        // The bus map is read again after the sale, so the item returned is the seat as sold,
        // carrying the asiento and ventaId fields the tests read.
        return api(mapa, token, null).getAsJsonObject().getAsJsonArray("itemsPrimerPiso").get(asiento - 1).getAsJsonObject();
    }
}
