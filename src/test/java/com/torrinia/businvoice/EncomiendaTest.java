/*
 * End-to-end tests of the parcel screen. Each test logs in as the seller, may save a printer kind
 * from the menu, opens the parcel card, and then fills the sender, route, detail lines and
 * document type as a user would. The helpers keep the main activity and the parcel fragment in
 * fields, because detail dialogs are children of that fragment. Results are checked through views,
 * field errors, toasts and the text captured by the printer recorders in AppHost.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.EncomiendaFragment;
import com.torrinia.businvoice.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EncomiendaTest extends AppTest {

    private MainActivity main;
    private Fragment pantalla;

    @Test
    public void encomiendaConDosLineasSeRegistraSeImprimeYElFormularioSeLimpia() throws Exception {
        // The printer kind saved here decides which AppHost recorder receives the receipt.
        abrir("2 - Sunmi Printer");
        elegirRuta(main, "LIMA", "ICA");
        // The consignee block stays hidden, so the receipt repeats the sender as consignee.
        remitentePorDni("45678912");
        assertFalse(main.findViewById(R.id.containerConsignado).isShown());
        agregarLinea("2", "PAQUETE CHICO", "15.50");
        agregarLinea("1", "SOBRE", "10");
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        // 2 x 15.50 = 31.00, plus 1 x 10 = 10.00, gives a total of 41.00.
        assertEquals("Total: S/ 41.00", texto(R.id.txtTotal));

        // The confirmation names the document type, BOLETA when none was chosen, and the total.
        registrar("¿Desea emitir la BOLETA por S/ 41.00?");
        // Waits until the receipt text has reached the total line.
        esperar(() -> AppHost.sunmi.getRegistro().getTexto().contains("TOTAL"));
        String impreso = AppHost.sunmi.getRegistro().getTexto();
        // (?s) lets .* cross line breaks, and the number is the series B002 followed by seven
        // digits from the server.
        assertTrue(impreso, impreso.matches("(?s).*BOLETA DE VENTA ELECTRONICA.*B002-\\d{7}.*"));
        // The line subtotal 31.00 and the total 41.00 appear as two-decimal text.
        for (String s : new String[]{"REMITENTE: JUAN CARLOS PEREZ QUISPE", "CONSIGNADO: JUAN CARLOS PEREZ QUISPE",
                "DNI: 45678912", "ORIGEN: LIMA", "DESTINO: ICA", "PAQUETE CHICO", "31.00", "SOBRE", "41.00"}) {
            assertTrue(s + " in " + impreso, impreso.contains(s));
        }
        assertEquals("Encomienda registrada correctamente", ultimoToast());
        // After a successful registration the sender, the lines and the total are reset.
        assertEquals("", texto(R.id.txtNumDocRemitente));
        assertEquals("", texto(R.id.txtNombreRemitente));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("Total: S/ 0.00", texto(R.id.txtTotal));
    }

    @Test
    public void editarUnaLineaLaReemplazaYEliminarlaLaQuita() throws Exception {
        // No printer is saved, because only the editing of lines is exercised.
        abrir(null);
        agregarLinea("2", "PAQUETE CHICO", "15.50");
        // 3.333 is accepted. After the edit the total is 46.50 + 9.999 = 56.499, which is shown
        // rounded as 56.50.
        agregarLinea("3", "SOBRE", "3.333");

        fila(0).findViewById(R.id.btnEditar).performClick();
        View d = esperarDialogo(pantalla, "EncomiendaDetalleDialog").requireView();
        assertEquals(main.getString(R.string.editar_detalle), texto(d, R.id.txtTitulo));
        assertEquals("2", texto(d, R.id.txtCantidad));
        assertEquals("PAQUETE CHICO", texto(d, R.id.txtDescripcion));
        // The dialog shows the stored price without trailing zeros, 15.5 for 15.50.
        assertEquals("15.5", texto(d, R.id.txtPrecio));
        ((TextView) d.findViewById(R.id.txtCantidad)).setText("3");
        // Only the quantity changed. The same add button replaces the row in place instead of
        // appending, as the item count staying at 2 shows.
        d.findViewById(R.id.btnAgregar).performClick();
        esperar(() -> dialogo(pantalla, "EncomiendaDetalleDialog") == null);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("3 x S/ 15.50", texto(fila(0), R.id.txtCantidadPrecio));
        assertEquals("S/ 46.50", texto(fila(0), R.id.txtSubtotal));
        assertEquals("Total: S/ 56.50", texto(R.id.txtTotal));
        fila(1).findViewById(R.id.btnEditar).performClick();
        // Saving the second line unchanged keeps the total at 56.50.
        esperarDialogo(pantalla, "EncomiendaDetalleDialog").requireView().findViewById(R.id.btnAgregar).performClick();
        esperar(() -> dialogo(pantalla, "EncomiendaDetalleDialog") == null);
        assertEquals("Total: S/ 56.50", texto(R.id.txtTotal));

        // Removing the second line leaves only the first, so the total drops to 46.50.
        fila(1).findViewById(R.id.btnEliminar).performClick();
        esperar(() -> ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount() == 1);
        assertEquals("PAQUETE CHICO", texto(fila(0), R.id.txtDescripcion));
        assertEquals("Total: S/ 46.50", texto(R.id.txtTotal));
    }

    @Test
    public void facturaConRucConsultadoConsignadoYProgramacionSeImprime() throws Exception {
        // The invoice fields stay hidden until the FACTURA option is chosen.
        abrir("3 - Senraise Printer");
        for (int id : new int[]{R.id.layoutRuc, R.id.btnConsultarRuc, R.id.layoutRazonSocial, R.id.layoutDireccion}) {
            assertFalse(main.findViewById(id).isShown());
        }
        pulsar(main, R.id.optFactura);
        // This number differs from the rejected 20543210988 only in its last digit, which the
        // validation checks; the lookup then fills the company name and address.
        escribir(main, R.id.txtRuc, "20543210987");
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> texto(R.id.txtRazonSocial).equals("COMERCIAL ANDINA S.A.C."));
        assertEquals("JR. LOS PINOS 456 LIMA - LIMA - MIRAFLORES", texto(R.id.txtDireccion));

        remitentePorDni("45678912");
        // Pressing the checkbox shows the consignee block, which has its own DNI lookup, while the
        // sender's data stays in place.
        pulsar(main, R.id.chkUsarRemitente);
        escribir(main, R.id.txtNumDocConsignado, "41234567");
        pulsar(main, R.id.btnBuscarConsignado);
        esperar(() -> texto(R.id.txtNombreConsignado).equals("MARIA ELENA FLORES ROJAS"));
        assertEquals("JUAN CARLOS PEREZ QUISPE", texto(R.id.txtNombreRemitente));

        pulsar(main, R.id.chkAsignarProgramacion);
        // The schedule field refuses to open until an origin is chosen.
        pulsar(main, R.id.etProgramacion);
        assertEquals("Debe seleccionar un Origen", ultimoToast());
        elegirRuta(main, "LIMA", "ICA");
        List<View> programaciones = programaciones(main);
        // The route offers two schedules, and the second one is picked.
        assertEquals(2, programaciones.size());
        programaciones.get(1).performClick();
        esperar(() -> texto(R.id.etProgramacion).equals("14:30 - Bus 102"));

        agregarLinea("1", "CAJA MEDIANA", "25");
        registrar("¿Desea emitir la FACTURA por S/ 25.00?");
        esperar(() -> AppHost.senraise.getRegistro().getTexto().contains("TOTAL"));
        String impreso = AppHost.senraise.getRegistro().getTexto();
        // FACTURA uses the series F002.
        assertTrue(impreso, impreso.matches("(?s).*FACTURA ELECTRONICA.*F002-\\d{7}.*"));
        // The schedule prints as the hour, two spaces and the bus number.
        for (String s : new String[]{"CONSIGNADO: MARIA ELENA FLORES ROJAS", "DNI: 41234567", "RUC: 20543210987",
                "RAZON SOCIAL: COMERCIAL ANDINA S.A.C.", "14:30  BUS: 102", "CAJA MEDIANA", "25.00"}) {
            assertTrue(s + " in " + impreso, impreso.contains(s));
        }
        // After printing the form returns to BOLETA: the RUC, schedule and consignee blocks are
        // hidden again.
        assertFalse(main.findViewById(R.id.layoutRuc).isShown());
        assertFalse(main.findViewById(R.id.layoutProgramacion).isShown());
        assertFalse(main.findViewById(R.id.containerConsignado).isShown());
    }

    @Test
    public void elDetalleValidaCantidadDescripcionYPrecio() throws Exception {
        abrir(null);
        pulsar(main, R.id.btnAgregarDetalle);
        View d = esperarDialogo(pantalla, "EncomiendaDetalleDialog").requireView();
        // An empty submit flags all three fields at once.
        d.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Ingrese la cantidad", error(d, R.id.layoutCantidad));
        assertEquals("Ingrese la descripción", error(d, R.id.layoutDescripcion));
        assertEquals("Ingrese el precio unitario", error(d, R.id.layoutPrecio));
        // Each pair is a bad quantity and a bad price: zero, text and a negative quantity; a
        // decimal comma, zero and text as the price.
        for (String[] malo : new String[][]{{"0", "12,5"}, {"abc", "0"}, {"-1", "abc"}}) {
            ((TextView) d.findViewById(R.id.txtCantidad)).setText(malo[0]);
            ((TextView) d.findViewById(R.id.txtDescripcion)).setText("SOBRE");
            ((TextView) d.findViewById(R.id.txtPrecio)).setText(malo[1]);
            // Typing clears the quantity error before the next submit, so each round checks the
            // validation afresh.
            assertNull(error(d, R.id.layoutCantidad));
            d.findViewById(R.id.btnAgregar).performClick();
            assertEquals("Cantidad no válida", error(d, R.id.layoutCantidad));
            // The description is now filled and carries no error.
            assertNull(error(d, R.id.layoutDescripcion));
            assertEquals("Precio no válido", error(d, R.id.layoutPrecio));
        }
        // Cancelling adds no line and leaves the total at zero.
        d.findViewById(R.id.btnCancelar).performClick();
        esperar(() -> dialogo(pantalla, "EncomiendaDetalleDialog") == null);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("Total: S/ 0.00", texto(R.id.txtTotal));
    }

    @Test
    public void registrarValidaElFormularioAntesDeConfirmar() throws Exception {
        abrir(null);
        // An empty form flags the sender fields but not the consignee ones, because the sender
        // still serves as consignee.
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocRemitente));
        assertEquals("Ingrese el nombre del remitente", error(R.id.layoutNombreRemitente));
        assertNull(error(R.id.layoutNumDocConsignado));

        // With the consignee block shown and FACTURA chosen, the consignee fields, the bad RUC and
        // the empty company name are flagged too.
        pulsar(main, R.id.chkUsarRemitente);
        pulsar(main, R.id.optFactura);
        escribir(main, R.id.txtRuc, "20543210988");
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocConsignado));
        assertEquals("Ingrese el nombre del consignado", error(R.id.layoutNombreConsignado));
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        assertEquals("Ingrese la razón social", error(R.id.layoutRazonSocial));

        // Back on BOLETA with the sender as consignee, the RUC is no longer checked, and the next
        // failure is the route.
        pulsar(main, R.id.optBoleta);
        pulsar(main, R.id.chkUsarRemitente);
        escribir(main, R.id.txtNumDocRemitente, "45678912");
        escribir(main, R.id.txtNombreRemitente, "JUAN");
        assertNull(error(R.id.layoutNumDocRemitente));
        pulsar(main, R.id.btnRegistrar);
        assertNull(error(R.id.layoutRuc));
        assertEquals("Seleccione origen y destino", ultimoToast());
        elegirRuta(main, "LIMA", "AREQUIPA");
        // Another origin drops the destination chosen for the previous one.
        elegir(main, R.id.spOrigen, "ICA");
        // The destination field is emptied, so registering fails on the route again.
        assertEquals("", texto(R.id.spDestino));
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Seleccione origen y destino", ultimoToast());
        elegirRuta(main, "ICA", "LIMA");
        pulsar(main, R.id.btnRegistrar);
        // With the form valid but no lines, registering stops with a toast and no confirmation
        // dialog appears.
        assertEquals("Agregue al menos un detalle", ultimoToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consultasSinDatoOFallidasAvisanYSinImpresoraNoSeImprime() throws Exception {
        abrir(null);
        pulsar(main, R.id.btnBuscarRemitente);
        // Searching with no number only flags the field.
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocRemitente));
        escribir(main, R.id.txtNumDocRemitente, "11111111");
        pulsar(main, R.id.btnBuscarRemitente);
        // The button is disabled during the lookup and enabled again once the answer arrives.
        esperar(() -> main.findViewById(R.id.btnBuscarRemitente).isEnabled());
        // An unknown document gives a toast that names it and leaves the name empty.
        assertEquals("No se encontró a la persona con documento 11111111", ultimoToast());
        assertEquals("", texto(R.id.txtNombreRemitente));

        pulsar(main, R.id.optFactura);
        pulsar(main, R.id.btnConsultarRuc);
        assertEquals("Ingrese RUC", error(R.id.layoutRuc));
        escribir(main, R.id.txtRuc, "20543210988");
        pulsar(main, R.id.btnConsultarRuc);
        // A wrong last digit fails at once, while a well-formed RUC the server does not know gives
        // a toast after the lookup.
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        escribir(main, R.id.txtRuc, "20100000009");
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> main.findViewById(R.id.btnConsultarRuc).isEnabled());
        assertEquals("No se encontró el RUC 20100000009", ultimoToast());

        // No printer configured: the parcel registers, the form clears, nothing prints.
        pulsar(main, R.id.optBoleta);
        // The number 11111111 is still in the field from above, so only the name is needed to pass
        // validation.
        escribir(main, R.id.txtNombreRemitente, "JUAN");
        elegirRuta(main, "ICA", "LIMA");
        agregarLinea("1", "SOBRE", "10");
        registrar("¿Desea emitir la BOLETA por S/ 10.00?");
        // The emptied sender number shows that the form was reset after registration.
        esperar(() -> texto(R.id.txtNumDocRemitente).isEmpty());
        // showedToast scans every toast shown, because the printer warning may not be the latest
        // one.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.impresora_no_configurada)));
        // Neither printer recorder received a job, and the Bluetooth list in AppHost is still
        // empty.
        assertEquals(0, AppHost.sunmi.getRegistro().getTrabajos() + AppHost.senraise.getRegistro().getTrabajos());
        assertEquals(0, AppHost.bluetooth.size());
    }

    // ── Ayudantes ────────────────────────────────────────────────────────────

    /** Logs in, saves the printer from the menu (when given) and opens the parcel card. */
    private void abrir(String impresora) throws Exception {
        main = iniciarSesion("vendedor", "vende123");
        // The printer kind is set through the menu dialog, with no Bluetooth choice.
        if (impresora != null) configurarImpresora(main, impresora, null);
        abrirPantalla(main, R.id.cardExcesos, EncomiendaFragment.class);
        // Origins and document types load asynchronously; waiting for both keeps later picks from
        // failing.
        opcionesCargadas(main.findViewById(R.id.spOrigen));
        opcionesCargadas(main.findViewById(R.id.spTipoDocRemitente));
        pantalla = actual(main);
        // DNI is the default document type for the sender.
        assertEquals("DNI", texto(R.id.spTipoDocRemitente));
        // Clears the dialogs shown so far, so getLatestDialog later sees only this screen's
        // dialogs, for example null in the validation test.
        ShadowDialog.reset();
    }

    private void remitentePorDni(String dni) {
        escribir(main, R.id.txtNumDocRemitente, dni);
        pulsar(main, R.id.btnBuscarRemitente);
        // The lookup is done once the name field gets text.
        esperar(() -> !texto(R.id.txtNombreRemitente).isEmpty());
    }

    private void agregarLinea(String cantidad, String descripcion, String precio) {
        pulsar(main, R.id.btnAgregarDetalle);
        View d = esperarDialogo(pantalla, "EncomiendaDetalleDialog").requireView();
        ((TextView) d.findViewById(R.id.txtCantidad)).setText(cantidad);
        ((TextView) d.findViewById(R.id.txtDescripcion)).setText(descripcion);
        ((TextView) d.findViewById(R.id.txtPrecio)).setText(precio);
        d.findViewById(R.id.btnAgregar).performClick();
        // The dialog closing means the line was accepted; a validation error would keep it open
        // until the timeout.
        esperar(() -> dialogo(pantalla, "EncomiendaDetalleDialog") == null);
    }

    /** Registers through the confirm dialog, after checking its message. */
    private void registrar(String mensaje) {
        pulsar(main, R.id.btnRegistrar);
        assertEquals(mensaje, confirmar(DialogInterface.BUTTON_POSITIVE));
        // Ends on the success toast, or when the button is enabled again after a failure.
        esperar(() -> "Encomienda registrada correctamente".equals(ultimoToast())
                || main.findViewById(R.id.btnRegistrar).isEnabled());
    }

    private View fila(int i) {
        RecyclerView rv = main.findViewById(R.id.rvDetalles);
        // Waits for the row to be laid out, because adapter changes are drawn on a later layout
        // pass.
        esperar(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String texto(int id) {
        return texto(main, id);
    }

    private String error(int id) {
        return error(main, id);
    }
}
