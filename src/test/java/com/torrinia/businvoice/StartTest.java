/*
 * Checks that a launch with no saved token opens the login screen with its user, password,
 * remember-credentials and login controls on show.
 */
package com.torrinia.businvoice;

import static org.junit.Assert.assertTrue;

import com.torrinia.businvoice.activities.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void laAppArrancaEnElLoginSinTokenGuardado() throws Exception {
        LoginActivity login = abrirLogin();
        for (int id : new int[]{R.id.edtUsuario, R.id.edtClave, R.id.chkGuardarCredenciales, R.id.btnLogin}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }
}
