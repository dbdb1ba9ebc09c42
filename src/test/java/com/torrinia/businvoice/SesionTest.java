/*
 * Runs LoginActivity and MainActivity in Robolectric to check the two-step login, saved
 * credentials, logout, startup with a stored token and what happens when the server rejects a
 * token. Step one sends user and password and fills the branch list; a second press of the same
 * button logs in to the chosen branch and starts MainActivity, and esperarRespuesta waits between
 * the two. Session state lives in SessionManager's single instance and in the app's shared
 * preferences, which Metodos reads and writes, and tests check both after every change. The
 * helpers at the end chain these steps; menuTras and cerrarSesion return the activity that the
 * previous one started.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrinia.businvoice.activities.LoginActivity;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.fragments.MenuFragment;
import com.torrinia.businvoice.host.AppHost;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Login in two steps, saved credentials, logout, start with a saved token and session expiry. */
public class SesionTest extends AppTest {

    // ── Los dos pasos ────────────────────────────────────────────────────────

    @Test
    public void elPrimerPasoListaLasSucursalesDelUsuario() throws Exception {
        // The admin account has two branches, so step one shows the branch picker with both.
        LoginActivity login = pasoUno("admin", "admin123");
        assertTrue(login.findViewById(R.id.layoutSucursal).isShown());
        assertEquals(Arrays.asList("LIM01 - TERMINAL LIMA", "ICA01 - TERMINAL ICA"), opciones(login.findViewById(R.id.cboSucursal)));
        // With more than one branch, none is picked in advance.
        assertEquals("", texto(login, R.id.cboSucursal));
    }

    @Test
    public void elSegundoPasoGuardaElTokenDeLaSucursalYAbreElMenu() throws Exception {
        LoginActivity login = pasoUno("admin", "admin123");
        elegir(login, R.id.cboSucursal, "ICA01 - TERMINAL ICA");
        pulsar(login, R.id.btnLogin);
        // The second press on the same button makes the login request for the chosen branch;
        // menuTras waits until MainActivity is started.
        MainActivity main = menuTras(login);

        assertTrue(actual(main) instanceof MenuFragment);
        assertTrue(main.findViewById(R.id.toolbar).isShown());
        SessionManager sesion = SessionManager.getInstance();
        assertEquals("admin", sesion.getUsuario());
        // The session keeps only the branch code, taken from the text in front of " - ".
        assertEquals("ICA01", sesion.getSucursal());
        assertEquals("ADMIN", sesion.getTipoUsuario());
        String token = sesion.getTokenDto().getAccessToken();
        // The token in memory and the one read back from preferences must match, or a restart
        // would not restore the same session.
        assertEquals(token, Metodos.leerTokenDto(main).getAccessToken());
        // guardado cifrado: el texto del token no aparece en las preferencias
        assertFalse(main.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).getAll().toString().contains(token));
    }

    @Test
    public void unaSucursalUnicaQuedaElegida() throws Exception {
        LoginActivity login = pasoUno("vendedor", "vende123");
        // With a single branch, it is chosen in advance, so the login can go on with no pick.
        assertEquals("LIM01 - TERMINAL LIMA", texto(login, R.id.cboSucursal));
        pulsar(login, R.id.btnLogin);
        menuTras(login);
        assertEquals("LIM01", SessionManager.getInstance().getSucursal());
    }

    // ── Credenciales y clave ─────────────────────────────────────────────────

    @Test
    public void guardarCredencialesLasOfreceConSuSucursalAlVolver() throws Exception {
        LoginActivity login = pasoUno("admin", "admin123");
        // Ticking the box before step two is what makes the login save user, password and branch.
        pulsar(login, R.id.chkGuardarCredenciales);
        elegir(login, R.id.cboSucursal, "ICA01 - TERMINAL ICA");
        pulsar(login, R.id.btnLogin);

        LoginActivity otra = cerrarSesion(menuTras(login));
        assertEquals("admin", texto(otra, R.id.edtUsuario));
        assertEquals("admin123", texto(otra, R.id.edtClave));
        assertTrue(((CheckBox) otra.findViewById(R.id.chkGuardarCredenciales)).isChecked());
        pulsar(otra, R.id.btnLogin);
        // The first press on the returning screen runs step one again with the saved user and
        // password.
        esperarRespuesta(otra);
        // The saved branch is chosen again once the list arrives, because it is still among the
        // user's branches.
        assertEquals("ICA01 - TERMINAL ICA", texto(otra, R.id.cboSucursal));
    }

    @Test
    public void sinMarcarGuardarSeBorranLasCredenciales() throws Exception {
        // credenciales que un login anterior guardó
        Metodos.guardarLoginDto(RuntimeEnvironment.getApplication(), new LoginDto("vendedor", "vende123", "LIM01"));
        LoginActivity login = abrirLogin();
        assertEquals("vendedor", texto(login, R.id.edtUsuario));
        // The saved credentials leave the box ticked, so this click unticks it.
        pulsar(login, R.id.chkGuardarCredenciales);
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        // vendedor has a single branch, already chosen after step one, so this second press logs
        // in straight away.
        pulsar(login, R.id.btnLogin);

        LoginActivity otra = cerrarSesion(menuTras(login));
        // Logging in with the box unticked erased the saved credentials, so the next screen starts
        // empty.
        assertEquals("", texto(otra, R.id.edtUsuario));
        assertEquals("", texto(otra, R.id.edtClave));
        assertFalse(((CheckBox) otra.findViewById(R.id.chkGuardarCredenciales)).isChecked());
    }

    @Test
    public void elOjoMuestraYOcultaLaClave() throws Exception {
        LoginActivity login = abrirLogin();
        EditText clave = login.findViewById(R.id.edtClave);
        assertTrue(clave.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The password toggle is the end icon inside the TextInputLayout, found by the Material
        // library's own id.
        View ojo = login.findViewById(R.id.layoutClave).findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(ojo.isShown());
        ojo.performClick();
        assertFalse(clave.getTransformationMethod() instanceof PasswordTransformationMethod);
        ojo.performClick();
        assertTrue(clave.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // ── Errores ──────────────────────────────────────────────────────────────

    @Test
    public void usuarioYClaveVaciosSeMarcanSinConsultar() throws Exception {
        LoginActivity login = abrirLogin();
        // Blanks count as empty, so "   " gets the same error as no text.
        escribir(login, R.id.edtUsuario, "   ");
        pulsar(login, R.id.btnLogin);
        assertEquals("Ingrese el usuario", String.valueOf(((EditText) login.findViewById(R.id.edtUsuario)).getError()));
        assertEquals("Ingrese la clave", String.valueOf(((EditText) login.findViewById(R.id.edtClave)).getError()));
        assertEquals("Corrija los campos marcados", ultimoToast());
        // The button stays enabled because no request was sent; esperarRespuesta depends on the
        // button being disabled only while a request is in flight.
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login.findViewById(R.id.layoutSucursal).isShown());
    }

    @Test
    public void cambiarLaClaveVuelveAlPrimerPasoYUnaClaveIncorrectaMuestraElMensaje() throws Exception {
        LoginActivity login = pasoUno("admin", "admin123");
        // Changing the password after step one hides the branch picker, so the next press runs
        // step one again.
        escribir(login, R.id.edtClave, "otra");
        assertFalse(login.findViewById(R.id.layoutSucursal).isShown());
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        assertEquals("Usuario o clave incorrectos", ultimoToast());
        assertFalse(login.findViewById(R.id.layoutSucursal).isShown());
    }

    @Test
    public void unUsuarioSinSucursalesNoPasaDelPrimerPaso() throws Exception {
        // This user passes step one with the right password but has no branches, so the login
        // stops with a message.
        LoginActivity login = pasoUno("nuevo", "nuevo123");
        assertEquals("El usuario no tiene sucursales asignadas", ultimoToast());
        assertFalse(login.findViewById(R.id.layoutSucursal).isShown());
    }

    @Test
    public void elSegundoPasoPideLaSucursal() throws Exception {
        LoginActivity login = pasoUno("admin", "admin123");
        pulsar(login, R.id.btnLogin);
        assertEquals("Seleccione una sucursal", String.valueOf(((TextView) login.findViewById(R.id.cboSucursal)).getError()));
        assertEquals("Corrija los campos marcados", ultimoToast());
        esperar(() -> true);
        // A failed pick starts no activity, even after the queued work has run.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void unaSucursalGuardadaQueYaNoEstaEntreVariasNoSeUsa() throws Exception {
        // The saved branch CUS01 is not one of admin's two, so it must not be chosen for the user.
        Metodos.guardarLoginDto(RuntimeEnvironment.getApplication(), new LoginDto("admin", "admin123", "CUS01"));
        LoginActivity login = abrirLogin();
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        assertEquals("", texto(login, R.id.cboSucursal));
        pulsar(login, R.id.btnLogin);
        assertEquals("Seleccione una sucursal", String.valueOf(((TextView) login.findViewById(R.id.cboSucursal)).getError()));
        esperar(() -> true);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void credencialesIlegiblesAvisanYElLoginRestauradoIgualConsulta() throws Exception {
        // The value under KEY_LOGIN is not something the app can read back, which must bring up a
        // warning instead of a crash.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).edit()
                .putString("KEY_LOGIN", "ilegible").commit();
        abrirLogin();
        // el sistema cierra el proceso y restaura solo la pantalla de login
        ReflectionHelpers.setStaticField(ApiService.class, "url", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("No se pudieron cargar los datos guardados", ultimoToast());
        escribir(login, R.id.edtUsuario, "vendedor");
        escribir(login, R.id.edtClave, "vende123");
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        pulsar(login, R.id.btnLogin);
        // Both presses went through even with the url cleared, so the login screen set it up again
        // by itself.
        assertTrue(actual(menuTras(login)) instanceof MenuFragment);
    }

    // ── Inicio, cierre y expiración ──────────────────────────────────────────

    @Test
    public void conUnTokenGuardadoLaAppArrancaEnElMenu() throws Exception {
        iniciarSesion("vendedor", "vende123");
        // AppHost.start starts the app as a launch would; with a stored token it opens
        // MainActivity directly instead of the login.
        Activity inicio = AppHost.start();
        assertNull(shadowOf(inicio).peekNextStartedActivity());
        assertTrue(actual((MainActivity) inicio) instanceof MenuFragment);
        assertEquals("vendedor", SessionManager.getInstance().getUsuario());
    }

    @Test
    public void cerrarSesionBorraElTokenYVuelveAlLogin() throws Exception {
        MainActivity main = iniciarSesion("vendedor", "vende123");
        cerrarSesion(main);
        // Logout finishes MainActivity, so back cannot return to it.
        assertTrue(main.isFinishing());
        assertNull(SessionManager.getInstance().getTokenDto());
        assertNull(Metodos.leerTokenDto(main));
        // Without a stored token, startup leads to LoginActivity.
        siguiente(AppHost.start(), LoginActivity.class);
    }

    @Test
    public void unTokenRechazadoCierraLaSesionYUnNuevoLoginLaRecupera() throws Exception {
        MainActivity main = iniciarSesion("vendedor", "vende123");
        // Revoking the tokens makes the server reject the one this session holds, so the next
        // request fails.
        AppHost.api().revokeTokens();
        // Opening the manifest loads the origins, and that is the request that gets rejected.
        pulsar(main, R.id.cardManifiestoPasajeros);
        esperar(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = siguiente(main, LoginActivity.class);
        // A rejected token is erased from memory and from preferences before the login screen
        // opens.
        assertNull(SessionManager.getInstance().getTokenDto());
        assertNull(Metodos.leerTokenDto(main));

        escribir(login, R.id.edtUsuario, "vendedor");
        escribir(login, R.id.edtClave, "vende123");
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        pulsar(login, R.id.btnLogin);
        MainActivity otra = menuTras(login);
        esperar(() -> true);
        // The new token is accepted, so the menu stays put and does not send the user back to the
        // login.
        assertNull(shadowOf(otra).peekNextStartedActivity());
        assertTrue(actual(otra) instanceof MenuFragment);
    }

    // ── Ayudas ───────────────────────────────────────────────────────────────

    private static LoginActivity pasoUno(String usuario, String clave) throws Exception {
        // Runs step one only; the branch picker is filled when this returns.
        LoginActivity login = abrirLogin();
        escribir(login, R.id.edtUsuario, usuario);
        escribir(login, R.id.edtClave, clave);
        pulsar(login, R.id.btnLogin);
        esperarRespuesta(login);
        return login;
    }

    // The click disables the button until the answer arrives.
    private static void esperarRespuesta(LoginActivity login) {
        esperar(() -> login.findViewById(R.id.btnLogin).isEnabled());
    }

    /**
     * Waits for the started activity and then builds it, so the caller gets the live MainActivity.
     */
    private static MainActivity menuTras(LoginActivity login) {
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return siguiente(login, MainActivity.class);
    }

    private static LoginActivity cerrarSesion(MainActivity main) {
        // clickMenuItem returns whether the menu handled the item, so a missing logout entry fails
        // here rather than later.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_cerrar_sesion));
        return siguiente(main, LoginActivity.class);
    }
}
