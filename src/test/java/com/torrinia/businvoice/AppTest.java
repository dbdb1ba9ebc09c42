/*
 * Robolectric base class for end-to-end tests. Its helpers start the app through AppHost, then
 * type, tap and pick as a user does, and they wait for asynchronous work by idling the main looper
 * in a polling loop. The helpers chain: iniciarSesion walks the login into MainActivity,
 * abrirPantalla opens a menu card, and the drop-down, dialog, date and route helpers then act on
 * the screen on show. The api, json and token helpers send HTTP calls outside the UI to the server
 * AppHost exposes, through one shared OkHttpClient and Gson. All helpers are static, so subclasses
 * keep the screens they open in their own fields.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrinia.businvoice.activities.LoginActivity;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.host.AppHost;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Drives the app from its start, as a user would, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Idles the main looper until the condition holds (the API answers on other threads). */
    protected static void esperar(BooleanSupplier condicion) {
        // The deadline is 15 seconds from the first call. The condition is checked before the
        // timeout assert, so a condition that turns true on the last idle still passes.
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task queued on the main looper, including callbacks posted by
            // background HTTP threads, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < limite);
            try {
                // The short sleep gives background threads time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> tipo) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call for
        // the same start finds nothing.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // Compares full class names, and the assert message shows the class that was actually
        // started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(tipo.getName()));
        // The activity is built from the real intent, so its extras reach onCreate, and setup()
        // drives it to resumed and visible.
        return Robolectric.buildActivity(tipo, intent).setup().get();
    }

    protected static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    protected static void pulsar(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown checks the view and every ancestor, so a tap on a hidden control fails here
        // instead of firing performClick on a view the user could not reach.
        assertTrue(v.isShown());
        v.performClick();
    }

    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login screen the start leads to. */
    protected static LoginActivity abrirLogin() throws Exception {
        // AppHost.start() returns the first activity, which must have started LoginActivity.
        return siguiente(AppHost.start(), LoginActivity.class);
    }

    /** Logs in from the start (first branch when none is chosen) and returns the main screen on the menu. */
    protected static MainActivity iniciarSesion(String usuario, String clave) throws Exception {
        LoginActivity login = abrirLogin();
        escribir(login, R.id.edtUsuario, usuario);
        escribir(login, R.id.edtClave, clave);
        pulsar(login, R.id.btnLogin);
        // The branch field appears only after the first press's credential check has answered.
        esperar(() -> login.findViewById(R.id.layoutSucursal).getVisibility() == View.VISIBLE);
        AutoCompleteTextView sucursal = login.findViewById(R.id.cboSucursal);
        if (sucursal.getText().length() == 0) {
            // Several branches and none saved: the user picks the first one.
            elegir(sucursal, opciones(sucursal).get(0));
        }
        // The second press of the same button asks for the token at the chosen branch.
        pulsar(login, R.id.btnLogin);
        // peekNextStartedActivity leaves the intent queued, so siguiente can still consume it.
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return siguiente(login, MainActivity.class);
    }

    /** The fragment the navigation host shows now. */
    protected static Fragment actual(AppCompatActivity a) {
        // The navigation host's child fragment manager holds the current destination, and the
        // first fragment in that list is taken as the screen on show.
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getFragments().get(0);
    }

    /** Taps the menu card and waits for its screen. */
    protected static void abrirPantalla(MainActivity main, int tarjeta, Class<? extends Fragment> pantalla) {
        pulsar(main, tarjeta);
        // Waits on the fragment's class rather than on a view, because the navigation commit runs
        // asynchronously.
        esperar(() -> pantalla.isInstance(actual(main)));
    }

    // ── Vistas ──────────────────────────────────────────────────────────────

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    /** The error a TextInputLayout shows, or null. */
    protected static String error(View raiz, int id) {
        // The cast to TextInputLayout means the id must name the layout, not the edit text inside
        // it.
        CharSequence e = ((TextInputLayout) raiz.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    protected static String error(Activity a, int id) {
        return error(a.getWindow().getDecorView(), id);
    }

    /** The RecyclerView's rows on show. */
    protected static List<View> filas(RecyclerView lista) {
        List<View> filas = new ArrayList<>();
        // Only attached children are counted, so rows scrolled out of view are left out.
        for (int i = 0; i < lista.getChildCount(); i++) filas.add(lista.getChildAt(i));
        return filas;
    }

    // ── Listas desplegables ─────────────────────────────────────────────────

    /** The adapter's items as text; empty while there is no adapter. */
    protected static List<String> elementos(ListAdapter adapter) {
        List<String> lista = new ArrayList<>();
        // String.valueOf uses each item's toString(), which for the model classes is the shown
        // name; a null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) lista.add(String.valueOf(adapter.getItem(i)));
        return lista;
    }

    /** The drop-down's options; empty while they have not loaded (no adapter yet). */
    protected static List<String> opciones(AutoCompleteTextView campo) {
        return elementos(campo.getAdapter());
    }

    /** Waits for the drop-down's list and returns its options. */
    protected static List<String> opcionesCargadas(AutoCompleteTextView campo) {
        esperar(() -> campo.getAdapter() != null);
        return opciones(campo);
    }

    /** Picks the option as the user's tap on its row of the open drop-down does. */
    protected static void elegir(AutoCompleteTextView campo, String opcion) {
        // The index comes from the adapter's current items, which are the same items the popup
        // rows show.
        int i = opciones(campo).indexOf(opcion);
        assertTrue("no option " + opcion + " in " + opciones(campo), i >= 0);
        campo.showDropDown();
        esperar(campo::isPopupShowing);
        // The popup's ListView is reached through the private mPopup field, because
        // AutoCompleteTextView has no public getter for it.
        ListView filas = ((ListPopupWindow) ReflectionHelpers.getField(campo, "mPopup")).getListView();
        // Clicking through the list runs the field's item-click path, which sets the text and
        // calls its OnItemClickListener, unlike a plain setText.
        filas.performItemClick(filas.getAdapter().getView(i, null, filas), i, i);
        // A condition that is true at once still idles the looper once, which flushes the work the
        // click posted.
        esperar(() -> true);
        // The field must show exactly the chosen option, so an item's toString() must equal the
        // text the field displays.
        assertEquals(opcion, campo.getText().toString());
    }

    protected static void elegir(Activity a, int id, String opcion) {
        elegir((AutoCompleteTextView) a.findViewById(id), opcion);
    }

    // ── Diálogos ────────────────────────────────────────────────────────────

    /** The dialog the fragment shows under that tag, or null. */
    protected static DialogFragment dialogo(Fragment padre, String tag) {
        return (DialogFragment) padre.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the fragment shows the dialog with that tag, with its view, and returns it. */
    protected static DialogFragment esperarDialogo(Fragment padre, String tag) {
        // Both checks are needed: the fragment can be found as soon as it is added, but its view
        // exists only after its creation has run.
        esperar(() -> dialogo(padre, tag) != null && dialogo(padre, tag).getView() != null);
        return dialogo(padre, tag);
    }

    /** Answers the alert dialog on show with the button; returns its message. */
    protected static String confirmar(int boton) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only an androidx AlertDialog that is showing passes this check.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        // The message is read before the click, because the button dismisses the dialog.
        String mensaje = texto(d.getWindow().getDecorView(), android.R.id.message);
        ((AlertDialog) d).getButton(boton).performClick();
        return mensaje;
    }

    /** Sets the screen's date (txtFecha) through the date picker it opens. */
    protected static void elegirFecha(Activity a, LocalDate dia) {
        pulsar(a, R.id.txtFecha);
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so June, which LocalDate gives as 6, is passed
        // as 5.
        selector.updateDate(dia.getYear(), dia.getMonthValue() - 1, dia.getDayOfMonth());
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is expected to show the date in LocalDate.toString() form, year-month-day with
        // zero padding.
        esperar(() -> !selector.isShowing() && texto(a, R.id.txtFecha).equals(dia.toString()));
    }

    // ── Ruta y programación (venta, encomienda, manifiesto) ─────────────────

    /** Picks the origin, then the destination once the origin's destinations have loaded. */
    protected static void elegirRuta(Activity a, String origen, String destino) {
        // Origins must be loaded before the pick, or elegir finds no option.
        opcionesCargadas(a.findViewById(R.id.spOrigen));
        elegir(a, R.id.spOrigen, origen);
        // A gone waitControl means the destination load has finished, and the wanted destination
        // must also be among the options.
        esperar(() -> a.findViewById(R.id.waitControl).getVisibility() == View.GONE
                && opciones(a.findViewById(R.id.spDestino)).contains(destino));
        elegir(a, R.id.spDestino, destino);
    }

    /** Opens the schedule dialog from its field and returns its rows, once all are drawn. */
    protected static List<View> programaciones(MainActivity main) {
        pulsar(main, R.id.etProgramacion);
        // The dialog is a child of the current screen's fragment and is found by its tag.
        RecyclerView lista = esperarDialogo(actual(main), "ListarProgramacionDialog").requireView()
                .findViewById(R.id.rvProgramacion);
        // Waits until every adapter item has a drawn row, so the returned list holds all
        // schedules; rows that do not fit on screen would keep it waiting until the timeout.
        esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 0
                && lista.getChildCount() == lista.getAdapter().getItemCount());
        return filas(lista);
    }

    /** Picks, in the schedule dialog, the one the field then shows as eleccion (e.g. "08:00 - Bus 101"). */
    protected static void elegirProgramacion(MainActivity main, String eleccion) {
        for (View fila : programaciones(main)) {
            // Matches on the hour followed by a space, so a row showing 14:30 matches "14:30 - Bus
            // 102", and the first matching row wins.
            if (eleccion.startsWith(texto(fila, R.id.txtHora) + " ")) {
                fila.performClick();
                esperar(() -> texto(main, R.id.etProgramacion).equals(eleccion));
                return;
            }
        }
        throw new AssertionError("no schedule " + eleccion);
    }

    // ── Impresora desde el menú ─────────────────────────────────────────────

    /** Opens the menu's printer setup and returns its view. */
    protected static View abrirConfiguracion(MainActivity main) {
        // Selects the options-menu item as a tap would. The dialog is looked up on the activity's
        // own fragment manager, not on a fragment's.
        shadowOf(main).clickMenuItem(R.id.action_config_printer);
        esperar(() -> main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog").getView();
    }

    /** Saves the printer setup: the dialog closes and says so. */
    protected static void guardarImpresora(MainActivity main, View configuracion) {
        configuracion.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> main.getSupportFragmentManager().findFragmentByTag("PrinterConfigDialog") == null);
        assertEquals("Impresora guardada", ultimoToast());
    }

    /** Chooses the printer (for Bluetooth also the paired one, or keeps "ask" when null) and saves. */
    protected static void configurarImpresora(MainActivity main, String tipo, String bluetooth) {
        View d = abrirConfiguracion(main);
        elegir(d.findViewById(R.id.autoCompletePrinter), tipo);
        if (bluetooth != null) elegir(d.findViewById(R.id.inputPrinterName), bluetooth);
        guardarImpresora(main, d);
    }

    // ── La API de reemplazo, llamada directamente (como otro puesto de venta) ──

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** One call to the API stand-in: a POST when there is a body, else a GET; fails unless it succeeds. */
    protected static JsonElement api(String ruta, String token, JsonObject cuerpo) throws Exception {
        // ruta is appended directly to the server URL, as in api/token, with no leading slash.
        Request.Builder r = new Request.Builder().url(AppHost.api().url() + ruta);
        if (token != null) r.header("Authorization", "Bearer " + token);
        // The body is sent as the object's compact JSON text with the type application/json.
        if (cuerpo != null) r.post(RequestBody.create(MediaType.get("application/json"), cuerpo.toString()));
        try (Response res = HTTP.newCall(r.build()).execute()) {
            // The body is read in full before the status check, so a failure message shows the
            // server's answer.
            String texto = res.body().string();
            assertTrue(ruta + ": " + texto, res.isSuccessful());
            // Any non-2xx status has already failed the test here. JsonParser then accepts any
            // JSON value, not only objects.
            return new JsonParser().parse(texto);
        }
    }

    /** A JSON object from name, value pairs. */
    protected static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads the arguments in pairs: json("a", 1, "b", "x") gives {"a":1,"b":"x"}. Gson
        // serializes each value, and an odd count ends in an out-of-bounds error on the missing
        // value.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The user's token at branch LIM01. */
    protected static String token(String usuario, String clave) throws Exception {
        // Calls the token endpoint directly, skipping the branch list step, and reads accessToken
        // from the answer by the same key TokenDto maps.
        return api("api/token", null, json("usuario", usuario, "clave", clave, "id_sucursal", "LIM01"))
                .getAsJsonObject().get("accessToken").getAsString();
    }
}
