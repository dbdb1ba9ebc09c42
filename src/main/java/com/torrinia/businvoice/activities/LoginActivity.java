/*
 * Runs a two-step sign-in. The first press sends the user and password with no branch to list that
 * user's branches (sucursales) into a dropdown, and the second press sends the chosen branch id to
 * get a token. onCreate restores saved credentials and any saved branch id, then wires the
 * observers and listeners, and btnLoginOnClick picks the step by whether the branch layout is
 * visible. Editing the user or password hides the dropdown and clears the list and selection, so
 * the next press lists branches again. On token success the token goes to storage and to
 * SessionManager, and MainActivity starts in a cleared task.
 */
package com.torrinia.businvoice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.BuildConfig;
import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.ActivityLoginBinding;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.Sucursal;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.viewmodels.LoginViewModel;

import java.util.ArrayList;
import java.util.List;

// Clase LoginActivity
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    /**
     * Branches from the last successful listing. It is null until then and after the text watcher
     * resets it, and the adapter is built in the same order, so a dropdown position indexes this
     * list directly.
     */
    private List<Sucursal> listaSucursales;
    /**
     * Credentials of the latest request, replaced on each valid press; on token success this
     * object is what gets saved, so the saved branch id is the one that was just sent.
     */
    private LoginDto loginDto;
    /**
     * Chosen branch id. It can come from saved credentials before any listing, and is then matched
     * without regard to case against the listed ids.
     */
    private String idSucursalSeleccionada;
    private LoginViewModel viewModel;
    
    // Método onCreate
    //
    // Descripción:
    // Prepara la pantalla de login y carga las credenciales guardadas
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The base URL must be set before the view model sends any request, even when the saved
        // credentials can't be read.
        ApiService.setUrl("https://api.example/");
        // A failure reading saved credentials only logs and shows a toast; the screen still works
        // with empty fields.
        try {
            // Leer credenciales guardadas
            loginDto = Metodos.leerLoginDto(this);
            if (loginDto != null) {
                binding.edtUsuario.setText(loginDto.getUsuario());
                binding.edtClave.setText(loginDto.getClave());
                binding.chkGuardarCredenciales.setChecked(true);
                
                // The saved branch id is kept so the listing observer can preselect it once the
                // branches arrive.
                if (loginDto.getIdSucursal() != null) {
                    idSucursalSeleccionada = loginDto.getIdSucursal();
                }
            }
        } catch (Exception e) {
            // Log error
            android.util.Log.e("LoginActivity", "Error leyendo credenciales", e);
            Toast.makeText(this, R.string.error_cargar_datos_guardados, Toast.LENGTH_SHORT).show();
        }

        // The view model must exist before setupObservers subscribes to its results.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        setupObservers();
        setupListeners();

        binding.txtVersion.setText(getString(R.string.version_app, BuildConfig.VERSION_NAME));
    }

    // Metodo setupObservers
    //
    // Descripcion:
    // Se prepara para escuchar las respuestas del servidor
    private void setupObservers() {
        // Whatever the outcome, the spinner is hidden and the button re-enabled, undoing what
        // btnLoginOnClick set before the request.
        viewModel.listarSucursalesUsuarioResult().observe(this, result -> {
            binding.waitControl.setVisibility(View.GONE);
            binding.btnLogin.setEnabled(true);
            
            if (result.isSuccess()) {
                listaSucursales = result.data;
                
                if (listaSucursales != null && !listaSucursales.isEmpty()) {
                    List<String> lista = new ArrayList<>();
                    int indiceSeleccionado = -1;
                    
                    for (int i = 0; i < listaSucursales.size(); i++) {
                        Sucursal s = listaSucursales.get(i);
                        // Label rule: id "01" with name "Centro" gives "01 - Centro"; a null or
                        // empty name gives just "01".
                        String item = (s.getSucursal() == null || s.getSucursal().isEmpty()) 
                            ? s.getIdSucursal() 
                            : s.getIdSucursal() + " - " + s.getSucursal();
                        lista.add(item);
                        
                        if (idSucursalSeleccionada != null && 
                            idSucursalSeleccionada.equalsIgnoreCase(s.getIdSucursal())) {
                            indiceSeleccionado = i;
                        }
                    }
                    
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_dropdown_item_1line,
                            lista);
                    binding.cboSucursal.setAdapter(adapter);
                    binding.layoutSucursal.setVisibility(View.VISIBLE);
                    
                    // A match with the earlier id wins, otherwise a single branch is chosen
                    // automatically, otherwise the id is cleared so validation forces a pick.
                    // Example: three branches with saved id "02" at index 1 shows that label;
                    // three branches and no match leave nothing selected.
                    if (indiceSeleccionado >= 0) {
                        // Passing false sets the text without running the dropdown's filtering, so
                        // the list is not narrowed to the chosen label.
                        binding.cboSucursal.setText(lista.get(indiceSeleccionado), false);
                        idSucursalSeleccionada = listaSucursales.get(indiceSeleccionado).getIdSucursal();
                    } else if (listaSucursales.size() == 1) {
                        binding.cboSucursal.setText(lista.get(0), false);
                        idSucursalSeleccionada = listaSucursales.get(0).getIdSucursal();
                    } else {
                        idSucursalSeleccionada = null;
                    }
                } else {
                    // With no branches the layout stays hidden, so the next press repeats step
                    // one.
                    Toast.makeText(this, "El usuario no tiene sucursales asignadas", 
                        Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, result.error, Toast.LENGTH_LONG).show();
            }
        });

        viewModel.obtenerTokenResult().observe(this, result -> {
            binding.waitControl.setVisibility(View.GONE);
            binding.btnLogin.setEnabled(true);
            
            if (result.isSuccess()) {
                try {
                    // Guardar el token usando Metodos
                    Metodos.guardarTokenDto(this, result.data);
                    // The expiry flag is reset to false because MainActivity returns to login
                    // whenever it observes true.
                    SessionManager.getInstance().setSesionExpirada(false);
                    SessionManager.getInstance().setTokenDto(result.data);
                    
                    // Guardar credenciales de login si el checkbox está marcado
                    if (binding.chkGuardarCredenciales.isChecked()) {
                        // Because loginDto was built with the branch id, saved credentials restore
                        // both the fields and the branch preselection.
                        Metodos.guardarLoginDto(this, loginDto);
                    } else {
                        Metodos.limpiarLoginDto(this);
                    }
                    
                    // Navegar a MainActivity
                    Intent i = new Intent(this, MainActivity.class);
                    // Clearing the task removes this screen, so back does not return to login.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    // Log error
                    Toast.makeText(this, R.string.error_guardar_datos, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, result.error, Toast.LENGTH_LONG).show();
                // Si el login falló y "guardar credenciales" no está marcado, borrar los datos
                try {
                    // After a failed token request, stored credentials are removed only when the
                    // box is unchecked; a checked box keeps the earlier saved data.
                    if (!binding.chkGuardarCredenciales.isChecked()) {
                       Metodos.limpiarLoginDto(this);
                    }
                } catch (Exception e) {
                    // Error limpiando datos
                    e.printStackTrace();
                }
            }
        });
    }

    // Metodo setupListeners
    //
    // Descripcion:
    // Se asigna los procedimientos que se ejecutaran cuando se ejecute
    // una accion en la interfaz grafica
    private void setupListeners() {
        binding.cboSucursal.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check guards against a position from an adapter older than the current
            // list.
            if (listaSucursales != null && position < listaSucursales.size()) {
                idSucursalSeleccionada = listaSucursales.get(position).getIdSucursal();
                binding.cboSucursal.setError(null);
            }
        });

        // Ocultar dropdown si se modifican los campos de login
        android.text.TextWatcher textWatcher = new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Acts only while the dropdown is visible. The fields restored in onCreate are set
            // before this watcher is attached, so they do not trigger it.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.layoutSucursal.getVisibility() == View.VISIBLE) {
                    binding.layoutSucursal.setVisibility(View.GONE);
                    binding.cboSucursal.setText("", false);
                    idSucursalSeleccionada = null;
                    listaSucursales = null;
                }
            }
            @Override public void afterTextChanged(android.text.Editable s) {}
        };
        
        binding.edtUsuario.addTextChangedListener(textWatcher);
        binding.edtClave.addTextChangedListener(textWatcher);

        binding.btnLogin.setOnClickListener(v -> btnLoginOnClick());

        // Toggles between masked and plain text and swaps the end icon to match.
        binding.layoutClave.setEndIconOnClickListener(v -> {
            if (binding.edtClave.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                binding.edtClave.setTransformationMethod(android.text.method.HideReturnsTransformationMethod.getInstance());
                binding.layoutClave.setEndIconDrawable(R.drawable.ic_visibility);
            } else {
                binding.edtClave.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
                binding.layoutClave.setEndIconDrawable(R.drawable.ic_visibility_off);
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the password.
            binding.edtClave.setSelection(binding.edtClave.getText().length());
        });
    }

    // Método btnLoginOnClick
    //
    // Descripción:
    // Procedimiento que se activa cuando se hace click al boton de login
    private void btnLoginOnClick() {
        // Limpiar errores previos
        binding.edtUsuario.setError(null);
        binding.edtClave.setError(null);
        binding.cboSucursal.setError(null);

        // The trimmed values are what is sent, so spaces around the password are dropped.
        String usuario = binding.edtUsuario.getText().toString().trim();
        String clave = binding.edtClave.getText().toString().trim();
        boolean isValid = true;

        // Validar usuario
        if (usuario.isEmpty()) {
            binding.edtUsuario.setError(getString(R.string.ingrese_usuario));
            isValid = false;
        }

        // Validar clave
        if (clave.isEmpty()) {
            binding.edtClave.setError(getString(R.string.ingrese_clave));
            isValid = false;
        }

        // A branch is required only in step two, when the dropdown is shown.
        if (binding.layoutSucursal.getVisibility() == View.VISIBLE) {
            if (idSucursalSeleccionada == null || idSucursalSeleccionada.trim().isEmpty()) {
                binding.cboSucursal.setError(getString(R.string.ingrese_sucursal));
                isValid = false;
            }
        }

        if (isValid) {
            // Mostrar progreso
            binding.btnLogin.setEnabled(false);
            binding.waitControl.setVisibility(View.VISIBLE);
            
            // Visibility of the branch layout is the only state that chooses between listing
            // branches and requesting the token.
            if (binding.layoutSucursal.getVisibility() != View.VISIBLE) {
                // Paso 1: Listar sucursales
                loginDto = new LoginDto(usuario, clave, null);
                viewModel.listarSucursalesUsuario(loginDto);
            } else {
                // Paso 2: Obtener token
                loginDto = new LoginDto(usuario, clave, idSucursalSeleccionada);
                viewModel.obtenerToken(loginDto);
            }
        } else {
            Toast.makeText(getApplicationContext(), 
                getString(R.string.corregir_validaciones),
                Toast.LENGTH_SHORT).show();
        }
    }
}
