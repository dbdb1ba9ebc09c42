package com.torrinia.businvoice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torrinia.businvoice.activities.LoginActivity;
import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.host.AppHost;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Drives the app from its start, as a user would, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Idles the main looper until the condition holds (the API answers on other threads). */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < limite);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> tipo) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(tipo.getName()));
        return Robolectric.buildActivity(tipo, intent).setup().get();
    }

    protected static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    protected static void pulsar(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isShown());
        v.performClick();
    }

    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login screen the start leads to. */
    protected static LoginActivity abrirLogin() throws Exception {
        return siguiente(AppHost.start(), LoginActivity.class);
    }

    /** Logs in from the start (first branch when none is chosen) and returns the main screen on the menu. */
    protected static MainActivity iniciarSesion(String usuario, String clave) throws Exception {
        LoginActivity login = abrirLogin();
        escribir(login, R.id.edtUsuario, usuario);
        escribir(login, R.id.edtClave, clave);
        pulsar(login, R.id.btnLogin);
        esperar(() -> login.findViewById(R.id.layoutSucursal).getVisibility() == View.VISIBLE);
        AutoCompleteTextView sucursal = login.findViewById(R.id.cboSucursal);
        if (sucursal.getText().length() == 0) {
            // Several branches and none saved: the user picks the first one.
            sucursal.setText((CharSequence) sucursal.getAdapter().getItem(0), false);
            sucursal.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        pulsar(login, R.id.btnLogin);
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return siguiente(login, MainActivity.class);
    }

    /** The fragment the navigation host shows now. */
    protected static Fragment actual(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getFragments().get(0);
    }
}
