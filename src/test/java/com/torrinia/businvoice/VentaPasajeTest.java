/*
 * Drives the ticket-sale screen through its views the way a seller would, then reads back what the
 * printer recorded. Each test logs in, opens the sale fragment, picks route, date and schedule,
 * takes a seat from the bus-map dialog, looks up the passenger and registers the sale. The private
 * helpers share the MainActivity in main and build on one another: viaje fixes the trip, plano
 * opens the map, asientoLibre fills the seat, pasajero fills the passenger, emitir confirms and
 * impreso waits for the printed text. Assertions compare exact error texts, toasts and printed
 * lines.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.VentaPasajeFragment;
import com.torrinia.businvoice.host.AppHost;
import com.torrinia.businvoice.utils.Metodos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VentaPasajeTest extends AppTest {

    /**
     * Set by abrirVenta, which must run first in every test because every view helper reads
     * through this activity.
     */
    private MainActivity main;

    // ── Pasos del usuario ──────────────────────────────────────────────────

    /** Logs in with the Sunmi printer configured and opens the sale screen from the menu. */
    private void abrirVenta() throws Exception {
        // Saved before iniciarSesion so that the printer choice is already in place when the
        // session starts and the sale prints where impreso() reads it.
        Metodos.guardarPrinterDefault(RuntimeEnvironment.getApplication(), 2);
        main = iniciarSesion("vendedor", "vende123");
        abrirPantalla(main, R.id.cardVentaPasajes, VentaPasajeFragment.class);
        // The lists fill after the fragment opens, so the test waits for origins, document types
        // and a default payment; otherwise the later elegir calls would meet empty dropdowns.
        esperar(() -> adaptador(R.id.spOrigen) != null && adaptador(R.id.spTipoDocumentoPasajero) != null
                && !texto(R.id.spFormaPago).isEmpty());
    }

    private VentaPasajeFragment venta() {
        // Casts whatever fragment actual reports, so this holds only while the sale screen is the
        // one on top.
        return (VentaPasajeFragment) actual(main);
    }

    private TextView vista(int id) {
        return main.findViewById(id);
    }

    private String texto(int id) {
        return texto(main, id);
    }

    private ListAdapter adaptador(int id) {
        // The cast fits only dropdown fields; the result stays null until the screen sets an
        // adapter, which the waits in abrirVenta and after choosing LIMA rely on.
        return ((AutoCompleteTextView) vista(id)).getAdapter();
    }

    private String error(int idLayout) {
        return error(main, idLayout);
    }

    private static void pulsarIcono(View layout) {
        // The end icon of a Material TextInputLayout; assertTrue fails the test if the field is
        // not showing it.
        View icono = layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(icono.isShown());
        icono.performClick();
    }

    /** The first view whose description matches, e.g. "Asiento 5 .*" for seat 5 free or sold. */
    private static View buscar(View v, String descripcion) {
        // Depth-first, parent before children; String.valueOf turns a missing description into
        // "null", which no pattern here matches. matches needs the whole description to fit, so
        // "Asiento 1 .*" does not hit "Asiento 10 libre", because a 0 follows the 1 where the
        // space should be.
        if (String.valueOf(v.getContentDescription()).matches(descripcion)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View h = buscar(((ViewGroup) v).getChildAt(i), descripcion);
                if (h != null) return h;
            }
        }
        return null;
    }

    /** Origin, destination and the schedule the field then shows (e.g. "08:00 - Bus 101"). */
    private void viaje(String origen, String destino, String programacion) {
        elegirRuta(main, origen, destino);
        elegirProgramacion(main, programacion);
    }

    /** Opens the seat map and waits until the seats are drawn. */
    private DialogFragment plano() {
        // The seat field's end icon opens the map as a dialog tagged PlanoBusDialog on the sale
        // fragment.
        pulsarIcono(main.findViewById(R.id.layoutNumeroAsiento));
        DialogFragment d = esperarDialogo(venta(), "PlanoBusDialog");
        // The dialog appears before its seats are drawn; waiting for a child in contenedorAsientos
        // keeps buscar from searching an empty map.
        esperar(() -> ((ViewGroup) d.requireView().findViewById(R.id.contenedorAsientos)).getChildCount() > 0);
        return d;
    }

    /** Picks the first free seat of the map on show (other tests share the stand-in) and returns it. */
    private int asientoLibre(View plano) {
        // A free seat reads like "Asiento 7 libre", and its second space-separated word is the
        // number, 7. If no seat is free, a is null and the test stops here.
        View a = buscar(plano, "Asiento \\d+ libre");
        int numero = Integer.parseInt(a.getContentDescription().toString().split(" ")[1]);
        a.performClick();
        // The click counts as done only once the seat field shows that number; tests then use the
        // returned number, never a fixed seat.
        esperar(() -> texto(R.id.txtNumeroAsiento).equals(String.valueOf(numero)));
        return numero;
    }

    private static String numero(String impreso, String serie) {
        // A document number is the series, a dash and seven digits, for example B001-0000001 for
        // serie "B001". find returns the first match, so when one print holds two series, the
        // argument chooses which one.
        Matcher m = Pattern.compile(serie + "-\\d{7}").matcher(impreso);
        assertTrue(impreso, m.find());
        return m.group();
    }

    private void pasajero(String dni) {
        // The lookup button is disabled while the lookup runs, so waiting for it to be enabled
        // again marks the end whether or not a person was found.
        escribir(main, R.id.txtNumeroDocumento, dni);
        pulsar(main, R.id.btnConsultarDni);
        esperar(() -> vista(R.id.btnConsultarDni).isEnabled());
    }

    /** Taps register and accepts the confirmation dialog. */
    private void emitir() {
        pulsar(main, R.id.btnRegistrar);
        // BUTTON_POSITIVE accepts the confirmation; the register button comes back enabled after
        // the server answers, also when it rejects the sale, as in the sold-seat test.
        confirmar(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> vista(R.id.btnRegistrar).isEnabled());
    }

    private String impreso() {
        // The phrase "Representacion impresa" is the sign that the print has reached the recorder;
        // the whole recorded text is returned for the tests to search with contains.
        esperar(() -> AppHost.sunmi.getRegistro().getTexto().contains("Representacion impresa"));
        return AppHost.sunmi.getRegistro().getTexto();
    }

    // ── Trabajos ───────────────────────────────────────────────────────────

    @Test
    public void ventaDeBoletaDeExtremoAExtremo() throws Exception {
        abrirVenta();
        assertEquals("DNI", texto(R.id.spTipoDocumentoPasajero));
        assertEquals("CONTADO", texto(R.id.spFormaPago));
        // The data offers three origins, and LIMA leads to two destinations; the seat field stays
        // disabled until a schedule is chosen.
        assertEquals(3, adaptador(R.id.spOrigen).getCount());
        elegir(main, R.id.spOrigen, "LIMA");
        esperar(() -> adaptador(R.id.spDestino) != null);
        assertEquals(2, adaptador(R.id.spDestino).getCount());
        assertFalse(vista(R.id.txtNumeroAsiento).isEnabled());

        // La fecha del viaje: mañana, desde el selector.
        LocalDate manana = LocalDate.now().plusDays(1);
        // The date matters later: the printed SALIDA line must be this date followed by the
        // schedule's 08:00.
        elegirFecha(main, manana);

        viaje("LIMA", "ICA", "08:00 - Bus 101");
        assertEquals("08:00 - Bus 101", texto(R.id.etProgramacion));
        // The fare comes from the chosen schedule, not from typing, and choosing the schedule
        // enables the seat field.
        assertEquals("35.0", texto(R.id.txtTarifa));
        assertTrue(vista(R.id.txtNumeroAsiento).isEnabled());

        DialogFragment plano = plano();
        assertEquals("BUS: 101/ABC-101", texto(plano.requireView(), R.id.txtInfoBus));
        // A one-floor bus hides the floor buttons; planoDeUnBusDeDosPisos checks the opposite.
        assertEquals(View.GONE, plano.requireView().findViewById(R.id.btnsPisos).getVisibility());
        int asiento = asientoLibre(plano.requireView());

        pasajero("45678912");
        assertEquals("JUAN CARLOS PEREZ QUISPE", texto(R.id.txtNombrePasajero));
        assertEquals("987654321", texto(R.id.txtTelefonoPasajero));
        assertFalse(texto(R.id.txtEdadPasajero).isEmpty());

        emitir();
        assertEquals("Documento emitido correctamente", ultimoToast());
        String ticket = impreso();
        assertTrue(ticket, ticket.contains("BOLETA DE VENTA ELECTRONICA"));
        // Kept so that the sold seat's info dialog can be matched to this same boleta.
        String boleto = numero(ticket, "B001");
        assertTrue(ticket, ticket.contains("PASAJERO: JUAN CARLOS PEREZ QUISPE"));
        assertTrue(ticket, ticket.contains("SALIDA: " + manana + " 08:00"));
        assertTrue(ticket, ticket.contains("ASIENTO: " + asiento));

        // El formulario queda listo para otra venta del mismo viaje.
        for (int id : new int[]{R.id.txtNumeroDocumento, R.id.txtNombrePasajero, R.id.txtEdadPasajero, R.id.txtNumeroAsiento}) {
            assertEquals("", texto(id));
        }
        assertEquals("08:00 - Bus 101", texto(R.id.etProgramacion));
        assertEquals("35.0", texto(R.id.txtTarifa));

        // En el plano el asiento ya está vendido, y abre los datos del boleto.
        plano = plano();
        // The same seat now reads "Asiento N ocupado"; its info dialog opens on the map dialog,
        // not on the fragment, hence esperarDialogo(plano, ...).
        buscar(plano.requireView(), "Asiento " + asiento + " ocupado").performClick();
        DialogFragment info = esperarDialogo(plano, "InfoDocumentoDialog");
        String titulo = texto(info.requireView(), R.id.tvTituloDialog);
        assertTrue(titulo, titulo.contains(boleto));
    }

    @Test
    public void facturaConRucConsultado() throws Exception {
        abrirVenta();
        viaje("LIMA", "ICA", "14:30 - Bus 102");
        int asiento = asientoLibre(plano().requireView());
        pasajero("41234567");
        // The RUC, business-name and address fields show only once factura is chosen.
        assertFalse(vista(R.id.txtRuc).isShown());
        pulsar(main, R.id.optFactura);
        for (int id : new int[]{R.id.txtRuc, R.id.btnConsultarRuc, R.id.txtRazonSocial, R.id.txtDireccion}) {
            assertTrue(vista(id).isShown());
        }

        // Un RUC que no pasa el dígito verificador no se consulta.
        escribir(main, R.id.txtRuc, "20543210988");
        // 20543210988 and 20543210987 differ only in the last digit, so the check digit alone
        // rejects the first; waitControl staying GONE shows that no lookup started.
        pulsar(main, R.id.btnConsultarRuc);
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        assertEquals(View.GONE, main.findViewById(R.id.waitControl).getVisibility());

        escribir(main, R.id.txtRuc, "20543210987");
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> vista(R.id.btnConsultarRuc).isEnabled());
        assertEquals("COMERCIAL ANDINA S.A.C.", texto(R.id.txtRazonSocial));
        assertEquals("JR. LOS PINOS 456 LIMA - LIMA - MIRAFLORES", texto(R.id.txtDireccion));

        emitir();
        String factura = impreso();
        assertTrue(factura, factura.contains("FACTURA ELECTRONICA"));
        // The factura series is F001; numero fails the test if no F001 number was printed.
        numero(factura, "F001");
        assertTrue(factura, factura.contains("RUC: 20543210987"));
        assertTrue(factura, factura.contains("RAZON SOCIAL: COMERCIAL ANDINA S.A.C."));
        assertTrue(factura, factura.contains("ASIENTO: " + asiento));
        // La siguiente venta vuelve a boleta.
        assertTrue(((android.widget.RadioButton) vista(R.id.optBoleta)).isChecked());
        // After the sale the document type is boleta again, which hides the RUC fields.
        assertFalse(vista(R.id.txtRuc).isShown());
    }

    @Test
    public void excesoDeEquipajeConConcepto() throws Exception {
        abrirVenta();
        viaje("LIMA", "ICA", "08:00 - Bus 101");
        int asiento = asientoLibre(plano().requireView());
        pasajero("70123456");
        // The amount field shows only while the excess box is ticked, and registering without a
        // description stops at the field error, before any confirmation.
        assertFalse(vista(R.id.txtMontoExceso).isShown());
        pulsar(main, R.id.chkExceso);
        assertTrue(vista(R.id.txtMontoExceso).isShown());
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese la descripción", error(R.id.layoutDescripcionExceso));

        pulsarIcono(main.findViewById(R.id.layoutDescripcionExceso));
        // The description field's end icon opens the concept picker.
        DialogFragment conceptos = esperarDialogo(venta(), "ConceptoEncomiendaDialog");
        ListView lista = conceptos.requireView().findViewById(R.id.listConceptos);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(4, lista.getAdapter().getCount());
        // Position 3 is the last of the four concepts; choosing it fills both fields, MALETA
        // ADICIONAL and 20.00.
        lista.performItemClick(null, 3, 3);
        esperar(() -> texto(R.id.txtDescripcionExceso).equals("MALETA ADICIONAL"));
        assertEquals("20.00", texto(R.id.txtMontoExceso));

        emitir();
        String impresion = impreso();
        assertTrue(impresion, impresion.contains("ASIENTO: " + asiento));
        // One print holds two documents: the B001 ticket and the B002 excess receipt, whose line
        // cites the B001 number.
        assertTrue(impresion, impresion.contains("EXCESO DE EQUIPAJE - BOLETO " + numero(impresion, "B001")));
        numero(impresion, "B002");
        assertTrue(impresion, impresion.contains("20.00"));
        // After the sale the excess box is unticked and its description cleared.
        assertFalse(((android.widget.CheckBox) vista(R.id.chkExceso)).isChecked());
        assertEquals("", texto(R.id.txtDescripcionExceso));
    }

    @Test
    public void pagoNoContadoConFotoDeLaCamara() throws Exception {
        abrirVenta();
        viaje("LIMA", "ICA", "08:00 - Bus 101");
        asientoLibre(plano().requireView());
        pasajero("45678912");
        assertFalse(vista(R.id.txtFotoPago).isShown());
        // Any payment other than CONTADO needs a photo, so the photo field shows only then.
        elegir(main, R.id.spFormaPago, "YAPE");
        assertTrue(vista(R.id.txtFotoPago).isShown());
        pulsar(main, R.id.btnRegistrar);
        assertNotNull(error(R.id.layoutFotoPago));

        // Sin permiso de cámara se pide primero; concedido, se abre la cámara.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With CAMERA denied, tapping the photo field asks for the permission and opens no camera
        // dialog yet.
        pulsar(main, R.id.txtFotoPago);
        ShadowActivity.PermissionsRequest pedido = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, pedido.requestedPermissions[0]);
        assertNull(dialogo(venta(), "CamaraRapidaDialog"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records permission requests but does not answer them, so the result is
        // passed back by hand with the recorded request code.
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        DialogFragment camara = esperarDialogo(venta(), "CamaraRapidaDialog");
        // The preview must have a size before capture is pressed.
        esperar(() -> camara.requireView().findViewById(R.id.previewView).getWidth() > 0);
        camara.requireView().findViewById(R.id.btnCapturar).performClick();
        esperar(() -> texto(R.id.txtFotoPago).equals("Foto capturada"));
        assertNull(error(R.id.layoutFotoPago));

        emitir();
        String ticket = impreso();
        assertTrue(ticket, ticket.contains("FORMA DE PAGO: YAPE"));
        // After the sale the payment goes back to CONTADO and the photo field hides again.
        assertEquals("CONTADO", texto(R.id.spFormaPago));
        assertFalse(vista(R.id.txtFotoPago).isShown());
    }

    @Test
    public void planoDeUnBusDeDosPisos() throws Exception {
        abrirVenta();
        viaje("LIMA", "AREQUIPA", "20:00 - Bus 201");
        // The AREQUIPA schedule has its own fare and a two-floor bus.
        assertEquals("90.0", texto(R.id.txtTarifa));
        View plano = plano().requireView();
        assertEquals(View.VISIBLE, plano.findViewById(R.id.btnsPisos).getVisibility());
        // Seats up to 9 are on the first floor; seat 10 and up show only after switching floors,
        // and then the first floor's seats leave the view.
        assertNotNull(buscar(plano, "Asiento 9 .*"));
        assertNull(buscar(plano, "Asiento 10 .*"));
        plano.findViewById(R.id.btnSegundoPiso).performClick();
        esperar(() -> buscar(plano, "Asiento 10 .*") != null);
        assertNull(buscar(plano, "Asiento 9 .*"));
        // asientoLibre now searches only the second floor, so the seat it picks is 10 or more.
        assertTrue(asientoLibre(plano) >= 10);
    }

    @Test
    public void reglasDeValidacion() throws Exception {
        abrirVenta();
        // With an empty form every field error shows at once and no confirmation dialog opens.
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumeroDocumento));
        assertEquals("Ingrese el nombre del pasajero", error(R.id.layoutNombrePasajero));
        assertEquals("Ingrese una edad válida", error(R.id.layoutEdadPasajero));
        assertEquals("La tarifa debe ser mayor a 0", error(R.id.layoutTarifa));
        assertNull(ShadowDialog.getLatestDialog());

        // El DNI lleva 8 dígitos; otro tipo de documento, solo un número. La edad va de 1 a 120.
        escribir(main, R.id.txtNumeroDocumento, "1234567");
        escribir(main, R.id.txtNombrePasajero, "ROSA DIAZ");
        escribir(main, R.id.txtEdadPasajero, "121");
        escribir(main, R.id.txtTarifa, "35");
        // Seven digits break the DNI rule and 121 is above the age range, while the name and fare
        // now pass.
        pulsar(main, R.id.btnRegistrar);
        assertEquals("El DNI debe tener 8 dígitos", error(R.id.layoutNumeroDocumento));
        assertNull(error(R.id.layoutNombrePasajero));
        assertEquals("Ingrese una edad válida", error(R.id.layoutEdadPasajero));
        assertNull(error(R.id.layoutTarifa));
        elegir(main, R.id.spTipoDocumentoPasajero, "PASAPORTE");
        // PASAPORTE drops the 8-digit rule; typing clears the age error, but the next register
        // brings it back because 0 is below 1.
        escribir(main, R.id.txtEdadPasajero, "0");
        assertNull(error(R.id.layoutEdadPasajero));
        pulsar(main, R.id.btnRegistrar);
        assertNull(error(R.id.layoutNumeroDocumento));
        assertEquals("Ingrese una edad válida", error(R.id.layoutEdadPasajero));
        escribir(main, R.id.txtEdadPasajero, "120");

        // Factura: RUC válido y razón social; exceso: monto y descripción; no contado: foto.
        pulsar(main, R.id.optFactura);
        // Factura, excess and a non-CONTADO payment each add their own required fields, and one
        // register reports them all.
        pulsar(main, R.id.chkExceso);
        elegir(main, R.id.spFormaPago, "TARJETA");
        pulsar(main, R.id.btnRegistrar);
        assertNull(error(R.id.layoutEdadPasajero));
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        assertEquals("Ingrese la razón social", error(R.id.layoutRazonSocial));
        assertEquals("Ingrese un monto válido", error(R.id.layoutMontoExceso));
        assertEquals("Ingrese la descripción", error(R.id.layoutDescripcionExceso));
        assertEquals("Adjunte la imagen del pago", error(R.id.layoutFotoPago));

        // Con los campos en regla falta el asiento; otra fecha deja el viaje sin programación.
        escribir(main, R.id.txtRuc, "20111222330");
        escribir(main, R.id.txtRazonSocial, "MINERA LOS ANDES S.A.");
        escribir(main, R.id.txtMontoExceso, "5");
        escribir(main, R.id.txtDescripcionExceso, "MOCHILA");
        elegir(main, R.id.spFormaPago, "CONTADO");
        viaje("ICA", "LIMA", "18:00 - Bus 101");
        // With every field valid, the missing seat is reported as a toast, not as a field error.
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Seleccione un asiento", ultimoToast());
        // A new date clears the schedule and fare, so even with a typed fare the trip check fails
        // first.
        elegirFecha(main, LocalDate.now().plusDays(2));
        assertEquals("", texto(R.id.etProgramacion));
        assertEquals("", texto(R.id.txtTarifa));
        escribir(main, R.id.txtTarifa, "35");
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Seleccione origen, destino y programación", ultimoToast());
        // At no point did a confirmation AlertDialog open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void consultasSinResultadoYAsientoYaVendido() throws Exception {
        abrirVenta();
        // No person is found for 12345678; the toast says so and the name stays empty.
        pasajero("12345678");
        assertEquals("No se encontró a la persona con documento 12345678", ultimoToast());
        assertEquals("", texto(R.id.txtNombrePasajero));
        pulsar(main, R.id.optFactura);
        escribir(main, R.id.txtRuc, "20100000009");
        // 20100000009 gets as far as the lookup, unlike a RUC with a bad check digit, and the
        // lookup finds nothing.
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> vista(R.id.btnConsultarRuc).isEnabled());
        assertEquals("No se encontró el RUC 20100000009", ultimoToast());
        // Back to boleta, so the sale below needs no RUC.
        pulsar(main, R.id.optBoleta);

        viaje("LIMA", "ICA", "08:00 - Bus 101");
        int asiento = asientoLibre(plano().requireView());
        pasajero("45678912");
        emitir();
        impreso();

        // Otro pasajero con el mismo asiento, escrito a mano: el servidor lo rechaza.
        pasajero("41234567");
        // Typing the seat skips the map, which would show it as sold, so only the server can
        // reject it.
        escribir(main, R.id.txtNumeroAsiento, String.valueOf(asiento));
        emitir();
        assertEquals("El asiento " + asiento + " ya fue vendido", ultimoToast());
        // After the rejection the form keeps the second passenger, and the recorder still holds a
        // single job, the first sale's.
        assertEquals("MARIA ELENA FLORES ROJAS", texto(R.id.txtNombrePasajero));
        assertEquals(1, AppHost.sunmi.getRegistro().getTrabajos());
    }
}
