package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.EncomiendaFragment;
import com.torrinia.businvoice.host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class EncomiendaTest extends AppTest {

    private MainActivity main;
    private Fragment pantalla;

    /** A new process: the printer services are not bound yet (their connections are static). */
    @Test
    public void encomiendaConDosLineasSeRegistraSeImprimeYElFormularioSeLimpia() throws Exception {
        abrir("2 - Sunmi Printer");
        ruta("LIMA", "ICA");
        remitentePorDni("45678912");
        assertFalse(main.findViewById(R.id.containerConsignado).isShown());
        agregarLinea("2", "PAQUETE CHICO", "15.50");
        agregarLinea("1", "SOBRE", "10");
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("Total: S/ 41.00", texto(R.id.txtTotal));

        registrar("¿Desea emitir la BOLETA por S/ 41.00?");
        esperar(() -> AppHost.sunmi.getRegistro().getTexto().contains("TOTAL"));
        String impreso = AppHost.sunmi.getRegistro().getTexto();
        assertTrue(impreso, impreso.matches("(?s).*BOLETA DE VENTA ELECTRONICA.*B002-\\d{7}.*"));
        for (String s : new String[]{"REMITENTE: JUAN CARLOS PEREZ QUISPE", "CONSIGNADO: JUAN CARLOS PEREZ QUISPE",
                "DNI: 45678912", "ORIGEN: LIMA", "DESTINO: ICA", "PAQUETE CHICO", "31.00", "SOBRE", "41.00"}) {
            assertTrue(s + " in " + impreso, impreso.contains(s));
        }
        assertEquals("Encomienda registrada correctamente", ultimoToast());
        assertEquals("", texto(R.id.txtNumDocRemitente));
        assertEquals("", texto(R.id.txtNombreRemitente));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("Total: S/ 0.00", texto(R.id.txtTotal));
    }

    @Test
    public void editarUnaLineaLaReemplazaYEliminarlaLaQuita() throws Exception {
        abrir(null);
        agregarLinea("2", "PAQUETE CHICO", "15.50");
        agregarLinea("1", "SOBRE", "10");

        fila(0).findViewById(R.id.btnEditar).performClick();
        View d = dialogoDetalle().requireView();
        assertEquals(main.getString(R.string.editar_detalle), texto(d, R.id.txtTitulo));
        assertEquals("2", texto(d, R.id.txtCantidad));
        assertEquals("PAQUETE CHICO", texto(d, R.id.txtDescripcion));
        assertEquals("15.50", texto(d, R.id.txtPrecio));
        ((TextView) d.findViewById(R.id.txtCantidad)).setText("3");
        d.findViewById(R.id.btnAgregar).performClick();
        esperar(() -> dialogo("EncomiendaDetalleDialog") == null);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("3 x S/ 15.50", texto(fila(0), R.id.txtCantidadPrecio));
        assertEquals("S/ 46.50", texto(fila(0), R.id.txtSubtotal));
        assertEquals("Total: S/ 56.50", texto(R.id.txtTotal));

        fila(1).findViewById(R.id.btnEliminar).performClick();
        esperar(() -> ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount() == 1);
        assertEquals("PAQUETE CHICO", texto(fila(0), R.id.txtDescripcion));
        assertEquals("Total: S/ 46.50", texto(R.id.txtTotal));
    }

    @Test
    public void facturaConRucConsultadoConsignadoYProgramacionSeImprime() throws Exception {
        abrir("3 - Senraise Printer");
        for (int id : new int[]{R.id.layoutRuc, R.id.btnConsultarRuc, R.id.layoutRazonSocial, R.id.layoutDireccion}) {
            assertFalse(main.findViewById(id).isShown());
        }
        pulsar(main, R.id.optFactura);
        escribir(main, R.id.txtRuc, "20543210987");
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> texto(R.id.txtRazonSocial).equals("COMERCIAL ANDINA S.A.C."));
        assertEquals("JR. LOS PINOS 456 LIMA - LIMA - MIRAFLORES", texto(R.id.txtDireccion));

        remitentePorDni("45678912");
        pulsar(main, R.id.chkUsarRemitente);
        escribir(main, R.id.txtNumDocConsignado, "41234567");
        pulsar(main, R.id.btnBuscarConsignado);
        esperar(() -> texto(R.id.txtNombreConsignado).equals("MARIA ELENA FLORES ROJAS"));
        assertEquals("JUAN CARLOS PEREZ QUISPE", texto(R.id.txtNombreRemitente));

        pulsar(main, R.id.chkAsignarProgramacion);
        pulsar(main, R.id.etProgramacion);
        assertEquals("Debe seleccionar un Origen", ultimoToast());
        ruta("LIMA", "ICA");
        pulsar(main, R.id.etProgramacion);
        esperar(() -> dialogo("ListarProgramacionDialog") != null && ((RecyclerView) dialogo("ListarProgramacionDialog")
                .requireView().findViewById(R.id.rvProgramacion)).getChildCount() == 2);
        ((RecyclerView) dialogo("ListarProgramacionDialog").requireView().findViewById(R.id.rvProgramacion))
                .getChildAt(1).performClick();
        esperar(() -> texto(R.id.etProgramacion).equals("14:30 - Bus 102"));

        agregarLinea("1", "CAJA MEDIANA", "25");
        registrar("¿Desea emitir la FACTURA por S/ 25.00?");
        esperar(() -> AppHost.senraise.getRegistro().getTexto().contains("TOTAL"));
        String impreso = AppHost.senraise.getRegistro().getTexto();
        assertTrue(impreso, impreso.matches("(?s).*FACTURA ELECTRONICA.*F002-\\d{7}.*"));
        for (String s : new String[]{"CONSIGNADO: MARIA ELENA FLORES ROJAS", "DNI: 41234567", "RUC: 20543210987",
                "RAZON SOCIAL: COMERCIAL ANDINA S.A.C.", "14:30  BUS: 102", "CAJA MEDIANA", "25.00"}) {
            assertTrue(s + " in " + impreso, impreso.contains(s));
        }
        assertFalse(main.findViewById(R.id.layoutRuc).isShown());
        assertFalse(main.findViewById(R.id.layoutProgramacion).isShown());
        assertFalse(main.findViewById(R.id.containerConsignado).isShown());
    }

    @Test
    public void elDetalleValidaCantidadDescripcionYPrecio() throws Exception {
        abrir(null);
        pulsar(main, R.id.btnAgregarDetalle);
        View d = dialogoDetalle().requireView();
        d.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Ingrese la cantidad", error(d, R.id.layoutCantidad));
        assertEquals("Ingrese la descripción", error(d, R.id.layoutDescripcion));
        assertEquals("Ingrese el precio unitario", error(d, R.id.layoutPrecio));
        for (String[] malo : new String[][]{{"0", "12,5"}, {"abc", "0"}, {"-1", "abc"}}) {
            ((TextView) d.findViewById(R.id.txtCantidad)).setText(malo[0]);
            ((TextView) d.findViewById(R.id.txtDescripcion)).setText("SOBRE");
            ((TextView) d.findViewById(R.id.txtPrecio)).setText(malo[1]);
            assertNull(error(d, R.id.layoutCantidad));
            d.findViewById(R.id.btnAgregar).performClick();
            assertEquals("Cantidad no válida", error(d, R.id.layoutCantidad));
            assertNull(error(d, R.id.layoutDescripcion));
            assertEquals("Precio no válido", error(d, R.id.layoutPrecio));
        }
        d.findViewById(R.id.btnCancelar).performClick();
        esperar(() -> dialogo("EncomiendaDetalleDialog") == null);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvDetalles)).getAdapter().getItemCount());
        assertEquals("Total: S/ 0.00", texto(R.id.txtTotal));
    }

    @Test
    public void registrarValidaElFormularioAntesDeConfirmar() throws Exception {
        abrir(null);
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocRemitente));
        assertEquals("Ingrese el nombre del remitente", error(R.id.layoutNombreRemitente));
        assertNull(error(R.id.layoutNumDocConsignado));

        pulsar(main, R.id.chkUsarRemitente);
        pulsar(main, R.id.optFactura);
        escribir(main, R.id.txtRuc, "20543210988");
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocConsignado));
        assertEquals("Ingrese el nombre del consignado", error(R.id.layoutNombreConsignado));
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        assertEquals("Ingrese la razón social", error(R.id.layoutRazonSocial));

        pulsar(main, R.id.optBoleta);
        pulsar(main, R.id.chkUsarRemitente);
        escribir(main, R.id.txtNumDocRemitente, "45678912");
        escribir(main, R.id.txtNombreRemitente, "JUAN");
        assertNull(error(R.id.layoutNumDocRemitente));
        pulsar(main, R.id.btnRegistrar);
        assertNull(error(R.id.layoutRuc));
        assertEquals("Seleccione origen y destino", ultimoToast());
        ruta("LIMA", "AREQUIPA");
        // Another origin drops the destination chosen for the previous one.
        elegir(main.findViewById(R.id.spOrigen), "ICA");
        assertEquals("", texto(R.id.spDestino));
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Seleccione origen y destino", ultimoToast());
        ruta("ICA", "LIMA");
        pulsar(main, R.id.btnRegistrar);
        assertEquals("Agregue al menos un detalle", ultimoToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consultasSinDatoOFallidasAvisanYSinImpresoraNoSeImprime() throws Exception {
        abrir(null);
        pulsar(main, R.id.btnBuscarRemitente);
        assertEquals("Ingrese número de documento", error(R.id.layoutNumDocRemitente));
        escribir(main, R.id.txtNumDocRemitente, "11111111");
        pulsar(main, R.id.btnBuscarRemitente);
        esperar(() -> main.findViewById(R.id.btnBuscarRemitente).isEnabled());
        assertEquals("No se encontró a la persona con documento 11111111", ultimoToast());
        assertEquals("", texto(R.id.txtNombreRemitente));

        pulsar(main, R.id.optFactura);
        pulsar(main, R.id.btnConsultarRuc);
        assertEquals("Ingrese RUC", error(R.id.layoutRuc));
        escribir(main, R.id.txtRuc, "20543210988");
        pulsar(main, R.id.btnConsultarRuc);
        assertEquals("RUC no válido", error(R.id.layoutRuc));
        escribir(main, R.id.txtRuc, "20100000009");
        pulsar(main, R.id.btnConsultarRuc);
        esperar(() -> main.findViewById(R.id.btnConsultarRuc).isEnabled());
        assertEquals("No se encontró el RUC 20100000009", ultimoToast());

        // No printer configured: the parcel registers, the form clears, nothing prints.
        pulsar(main, R.id.optBoleta);
        escribir(main, R.id.txtNombreRemitente, "JUAN");
        ruta("ICA", "LIMA");
        agregarLinea("1", "SOBRE", "10");
        registrar("¿Desea emitir la BOLETA por S/ 10.00?");
        esperar(() -> texto(R.id.txtNumDocRemitente).isEmpty());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.impresora_no_configurada)));
        assertEquals(0, AppHost.sunmi.getRegistro().getTrabajos() + AppHost.senraise.getRegistro().getTrabajos());
        assertEquals(0, AppHost.bluetooth.size());
    }

    // ── Ayudantes ────────────────────────────────────────────────────────────

    /** Logs in, saves the printer from the menu (when given) and opens the parcel card. */
    private void abrir(String impresora) throws Exception {
        main = iniciarSesion("vendedor", "vende123");
        if (impresora != null) {
            shadowOf(main).clickMenuItem(R.id.action_config_printer);
            esperar(() -> main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog") != null);
            View d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog")).requireView();
            elegir(d.findViewById(R.id.autoCompletePrinter), impresora);
            d.findViewById(R.id.btnGuardar).performClick();
            assertEquals(main.getString(R.string.impresora_guardada), ultimoToast());
        }
        pulsar(main, R.id.cardExcesos);
        esperar(() -> actual(main) instanceof EncomiendaFragment
                && ((AutoCompleteTextView) main.findViewById(R.id.spOrigen)).getAdapter() != null
                && ((AutoCompleteTextView) main.findViewById(R.id.spTipoDocRemitente)).getAdapter() != null);
        pantalla = actual(main);
        assertEquals("DNI", texto(R.id.spTipoDocRemitente));
        ShadowDialog.reset();
    }

    private void ruta(String origen, String destino) {
        elegir(main.findViewById(R.id.spOrigen), origen);
        esperar(() -> ((AutoCompleteTextView) main.findViewById(R.id.spDestino)).getAdapter() != null
                && main.findViewById(R.id.waitControl).getVisibility() == View.GONE);
        elegir(main.findViewById(R.id.spDestino), destino);
    }

    private void remitentePorDni(String dni) {
        escribir(main, R.id.txtNumDocRemitente, dni);
        pulsar(main, R.id.btnBuscarRemitente);
        esperar(() -> !texto(R.id.txtNombreRemitente).isEmpty());
    }

    private void agregarLinea(String cantidad, String descripcion, String precio) {
        pulsar(main, R.id.btnAgregarDetalle);
        View d = dialogoDetalle().requireView();
        ((TextView) d.findViewById(R.id.txtCantidad)).setText(cantidad);
        ((TextView) d.findViewById(R.id.txtDescripcion)).setText(descripcion);
        ((TextView) d.findViewById(R.id.txtPrecio)).setText(precio);
        d.findViewById(R.id.btnAgregar).performClick();
        esperar(() -> dialogo("EncomiendaDetalleDialog") == null);
    }

    /** Registers through the confirm dialog, after checking its message. */
    private void registrar(String mensaje) {
        pulsar(main, R.id.btnRegistrar);
        AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mensaje, ((TextView) confirmar.findViewById(android.R.id.message)).getText().toString());
        confirmar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Encomienda registrada correctamente".equals(ultimoToast())
                || main.findViewById(R.id.btnRegistrar).isEnabled());
    }

    private DialogFragment dialogoDetalle() {
        esperar(() -> dialogo("EncomiendaDetalleDialog") != null);
        return dialogo("EncomiendaDetalleDialog");
    }

    private DialogFragment dialogo(String tag) {
        return (DialogFragment) pantalla.getChildFragmentManager().findFragmentByTag(tag);
    }

    private View fila(int i) {
        RecyclerView rv = main.findViewById(R.id.rvDetalles);
        esperar(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks an item of a dropdown, as a tap on it in the open list does. */
    private static void elegir(View v, String item) {
        AutoCompleteTextView lista = (AutoCompleteTextView) v;
        lista.showDropDown();
        esperar(lista::isPopupShowing);
        ListView opciones = popup(lista);
        for (int i = 0; i < opciones.getCount(); i++) {
            if (opciones.getItemAtPosition(i).toString().equals(item)) {
                opciones.performItemClick(opciones.getAdapter().getView(i, null, opciones), i, i);
                esperar(() -> true);
                assertEquals(item, lista.getText().toString());
                return;
            }
        }
        fail("no item " + item);
    }

    private static ListView popup(AutoCompleteTextView lista) {
        try {
            Field f = AutoCompleteTextView.class.getDeclaredField("mPopup");
            f.setAccessible(true);
            return ((android.widget.ListPopupWindow) f.get(lista)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private String texto(int id) {
        return texto(main.getWindow().getDecorView(), id);
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private String error(int id) {
        return error(main.getWindow().getDecorView(), id);
    }

    private static String error(View raiz, int id) {
        CharSequence e = ((TextInputLayout) raiz.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }
}
