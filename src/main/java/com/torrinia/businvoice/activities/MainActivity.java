package com.torrinia.businvoice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.ActivityMainBinding;
import com.torrinia.businvoice.fragments.PrinterConfigDialogFragment;
import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.printer.PrinterSenraise;
import com.torrinia.businvoice.utils.printer.PrinterSunmi;

// Clase MainActivity
public class MainActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    private ActivityMainBinding binding;

    // Método onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configurar URL del API
        ApiService.setUrl("https://api.example/");

        // Binding SDKs dinámicamente
        PrinterSunmi.bindService(this);
        // Both printer services are bound on every create, even when the activity then redirects
        // to login.
        PrinterSenraise.bindService(this);

        // Cargar configuración de impresora guardada
        int printerDefault = Metodos.leerPrinterDefault(this);
        // The saved printer choice is copied into the session before the token check.
        SessionManager.getInstance().setPrinterDefault(printerDefault);

        // Leer nombre de impresora por defecto
        String printerName = Metodos.leerPrinterDefaultName(this);
        SessionManager.getInstance().setPrinterDefaultName(printerName);


        // Verificar token antes de configurar UI
        if (SessionManager.getInstance().getTokenDto() == null) {
            // Intentar leer token guardado
            try {
                // The stored token is read only when the session holds none. With no stored token
                // the activity goes to login and returns before inflating the layout, so binding
                // stays unset.
                TokenDto loadedToken = Metodos.leerTokenDto(this);
                if (loadedToken != null) {
                    SessionManager.getInstance().setTokenDto(loadedToken);
                } else {
                    navegarAlLogin();
                    return;
                }
            } catch (Exception e) {
                // A failure while reading the token stops the activity with an unchecked
                // exception.
                throw new RuntimeException(e);
            }
        }

        // Observar cambios en la sesión
        setupObservers();

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
    }

    // Metodo setupObservers
    //
    // Descripcion:
    // Escucha la expiración de la sesión para limpiar el token
    // y regresar al login
    private void setupObservers() {
        // Registered before the layout is built. A true value clears the session in memory and the
        // stored token, then opens login.
        SessionManager.getInstance().getSesionExpirada().observe(this, expirada -> {
            if (expirada) {
                // Manejar cierre de sesión
                SessionManager.getInstance().limpiarSesion();

                try{
                    // Limpiar las credenciales del teléfono
                    Metodos.limpiarTokenDto(this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // Navegar al login
                navegarAlLogin();
            }
        });
    }

    // Metodo navegarAlLogin
    public void navegarAlLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task leaves no activity behind the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // Metodo getToolbar
    public androidx.appcompat.widget.Toolbar getToolbar() {
        return binding.toolbar;
    }

    // Metodo onCreateOptionsMenu
    //
    // Descripcion: procedimiento que se encarga de cargar las opciones del menu
    // del activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        try {
            // Looks up setOptionalIconsVisible on the concrete menu class through reflection so
            // item icons appear in the overflow. If the method is absent, the exception is printed
            // and the menu still shows.
            java.lang.reflect.Method m = menu.getClass().getDeclaredMethod(
                    "setOptionalIconsVisible", Boolean.TYPE);
            m.setAccessible(true);
            m.invoke(menu, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Metodo onOptionsItemSelected
    //
    // Descripcion: procedimiento se activa cuando se hace click al menu
    // del action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cerrar_sesion) {
            // Cerrar sesión
            SessionManager.getInstance().limpiarSesion();

            try{
                // Limpiar las credenciales del teléfono
                Metodos.limpiarTokenDto(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Navegar al login
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            // This logout path adds no task-clearing flags and ends only this activity through
            // finish().
            startActivity(i);
            finish();  // Cierra la activity actual

            return true;
        }

        // Abrir configuración de impresora
        if (id == R.id.action_config_printer) {
            PrinterConfigDialogFragment dialog = new PrinterConfigDialogFragment();
            dialog.show(getSupportFragmentManager(), "PrinterConfigDialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager()
                .getFragments()
                .get(0);

        // Up is handled by the nav controller first, and falls back to the default behaviour when
        // it cannot navigate.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
