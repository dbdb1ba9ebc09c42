/*
 * Runs the ticket sale screen: it loads document types, payment forms and origins when the view is
 * created, and then narrows the choices step by step. Picking an origin loads its destinations,
 * picking a destination allows choosing a schedule, and a schedule sets the fare and unlocks seat
 * selection. Other dialogs send back their picks through keyed fragment results. On register, the
 * form is checked, confirmed and turned into a BoletoViajeDto for the view model. A successful
 * sale is printed after Bluetooth permissions are granted, and the form is then cleared for the
 * next sale. A payment photo, stored as Base64 JPEG text, is required whenever the chosen payment
 * form is not "CONTADO".
 */
package com.torrinia.businvoice.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.FragmentVentaPasajeBinding;
import com.torrinia.businvoice.models.BoletoViajeDto;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.FormaPago;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.models.SourcePrintBoletoViajeYExceso;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.printer.IPrinter;
import com.torrinia.businvoice.viewmodels.VentaPasajeViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the current picks in fields instead of reading them back from the dropdowns. Each
 * item-click listener must update its field, and each reset must clear it, or the sent data will
 * differ from what is on screen.
 */
public class VentaPasajeFragment extends Fragment {

    private FragmentVentaPasajeBinding binding;
    private VentaPasajeViewModel viewModel;

    /**
     * These lists back the dropdown adapters. The item-click listeners index them by the clicked
     * position, so each list must stay the one the adapter was built from.
     */
    private List<TipoDocumentoIdentidad> listaTiposDocumento;
    private List<FormaPago> listaFormasPago;
    private List<Origen> listaOrigenes;
    private List<Destino> listaDestinos;
    /**
     * Validation checks origin, destination and schedule for null, and registrarViaje reads their
     * ids, so they must be set before a sale is sent.
     */
    private Origen origenSeleccionado;
    private Destino destinoSeleccionado;
    private TipoDocumentoIdentidad tipoDocSeleccionado;
    private FormaPago formaPagoSeleccionada;
    /**
     * Holds the payment image as Base64 JPEG text with no line breaks. Null means no image is
     * attached, and validation only demands one when requiereFotoPago is true.
     */
    private String fotoPagoBase64;
    private Uri fotoCamaraUri;
    /**
     * Requests the Bluetooth permissions. Its callback, not solicitarImpresion, is what finally
     * calls print.
     */
    private ActivityResultLauncher<String[]> permissionRequestLauncher;
    private ActivityResultLauncher<String> galeriaLauncher;
    private ActivityResultLauncher<Uri> camaraLauncher;
    private ActivityResultLauncher<String> permisoCamaraLauncher;
    /**
     * Set only by the request_programacion result and cleared by resetProgramacionYAsiento. Seat
     * selection stays disabled while it is null.
     */
    private Programacion programacionSeleccionada;
    /**
     * Built in solicitarImpresion just before the Bluetooth permission request, and used by that
     * request's callback.
     */
    IPrinter printer;
    /**
     * Longest side in pixels the payment photo is shrunk to before encoding. For example, a
     * 2000x1500 image becomes 1280x960.
     */
    static final int FOTO_LADO_MAXIMO = 1280;
    /**
     * JPEG quality on the 0–100 scale passed to Bitmap.compress.
     */
    static final int FOTO_CALIDAD_JPEG = 80;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // All launchers are registered here, every time, because the Activity Result API requires
        // registration before the fragment is started. Registering later, for example in a click
        // handler, would throw.
        super.onCreate(savedInstanceState);
        galeriaLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        procesarFotoPago(uri);
                    }
                });
        camaraLauncher = registerForActivityResult(
                new ActivityResultContracts.TakePicture(),
                success -> {
                    // A cancelled capture reports false. Without a target URI there is nothing to
                    // read, so both are required.
                    if (success && fotoCamaraUri != null) {
                        procesarFotoPago(fotoCamaraUri);
                    }
                });
        permisoCamaraLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    // When permission is granted, the quick camera dialog opens straight away, as
                    // abrirCamaraDirecto does. Its photo comes back under the
                    // request_camara_rapida key.
                    if (granted) {
                        CamaraRapidaDialog.newInstance()
                                .show(getChildFragmentManager(), "CamaraRapidaDialog");
                    } else {
                        Toast.makeText(getContext(),
                                R.string.foto_permiso_camara_denegado, Toast.LENGTH_SHORT).show();
                    }
                });
        this.permissionRequestLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Printing goes ahead only if every requested permission was granted. By
                    // stream semantics, allMatch on an empty map also gives true.
                    boolean allGranted = permissions.values().stream().allMatch(isGranted -> isGranted);
                    if (allGranted) {
                        if (this.printer != null) {
                            this.printer.print();
                        } else {
                            Toast.makeText(getContext(), R.string.error_conectar_impresora, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives only between this call and onDestroyView. Callbacks tied to
        // getViewLifecycleOwner stop before it is set back to null.
        binding = FragmentVentaPasajeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes and are shared by all observers below.
        viewModel = new ViewModelProvider(this).get(VentaPasajeViewModel.class);
        Calendar ahora = Calendar.getInstance();
        // The "yyyy-MM-dd" pattern must match the one in mostrarDatePicker, which parses this same
        // text back, and the date is passed as-is to the schedule dialog.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        binding.txtFecha.setText(formato.format(ahora.getTime()));
        // Schedule and seat start locked. The schedule icon appears once origin and destination
        // are chosen, and the seat unlocks once a schedule arrives.
        binding.layoutProgramacion.setEndIconVisible(false);
        binding.layoutNumeroAsiento.setEnabled(false);
        binding.txtNumeroAsiento.setEnabled(false);
        binding.layoutNumeroAsiento.setEndIconVisible(false);
        // Listeners and observers are attached before the loads below start, so no result is
        // missed.
        setupResultListeners();
        setupObservers();        setupListeners();
        // Makes field visibility match the initial state of the radio group and checkbox, because
        // their change listeners only fire on later changes.
        actualizarVisibilidadComprobante();
        actualizarVisibilidadExceso(binding.chkExceso.isChecked());
        // The spinner is hidden by whichever of the document-type or origin observers answers
        // first. The payment-form observer never hides it.
        binding.waitControl.setVisibility(View.VISIBLE);
        viewModel.listarTipoDocumentoIdentidad();
        viewModel.listarFormaPago();
        viewModel.listarOrigenes();
    }

    /**
     * Below Android 12 (API 31) the older BLUETOOTH and BLUETOOTH_ADMIN permissions are requested.
     * From Android 12 on, the runtime CONNECT and SCAN permissions are used instead. Printing
     * continues in the launcher callback set up in onCreate.
     */
    public void verificarPermisosBluetooth() {
        String[] permissions;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissions = new String[]{
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN
            };
        } else {
            permissions = new String[]{
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN
            };
        }
        permissionRequestLauncher.launch(permissions);
    }

    /**
     * Does nothing, without any message, unless schedule, origin and destination are all chosen.
     * The seat icon that calls this is only visible after a schedule is set.
     */
    private void abrirPlanoBus() {
        if (programacionSeleccionada != null && origenSeleccionado != null && destinoSeleccionado != null) {
            PlanoBusDialog dialog = PlanoBusDialog.newInstance(
                    programacionSeleccionada.getProgramacionId(),
                    origenSeleccionado.getId(),
                    destinoSeleccionado.getId()
            );
            dialog.show(getChildFragmentManager(), "PlanoBusDialog");
        }
    }

    private void setupResultListeners() {
        getChildFragmentManager().setFragmentResultListener("request_asiento", getViewLifecycleOwner(), (requestKey, bundle) -> {
            // Bundle.getInt gives 0 when the key is missing, so a result with no seat shows "0"
            // rather than clearing the field.
            binding.txtNumeroAsiento.setText(String.valueOf(bundle.getInt("asiento")));
        });
        getChildFragmentManager().setFragmentResultListener("request_concepto", getViewLifecycleOwner(), (requestKey, bundle) -> {
            binding.txtDescripcionExceso.setText(bundle.getString("concepto"));
            // Locale.US always gives a dot as the decimal mark, which Double.parseDouble in
            // parseMonto accepts. For example, 12.5 becomes "12.50". A comma-based locale would
            // produce text that parses to 0.
            binding.txtMontoExceso.setText(String.format(Locale.US, "%.2f", bundle.getDouble("precio")));
        });
        getChildFragmentManager().setFragmentResultListener("request_camara_rapida", getViewLifecycleOwner(), (requestKey, bundle) -> {
            String base64 = bundle.getString("foto_base64");
            String uriStr = bundle.getString("foto_uri");
            // A result without Base64 data is ignored and leaves any earlier photo in place. The
            // URI is optional and only stored when present.
            if (base64 != null) {
                fotoPagoBase64 = base64;
                if (uriStr != null) {
                    fotoCamaraUri = Uri.parse(uriStr);
                }
                binding.txtFotoPago.setText("Foto capturada");
                binding.layoutFotoPago.setError(null);
            }
        });
        getChildFragmentManager().setFragmentResultListener("request_programacion", getViewLifecycleOwner(), (requestKey, bundle) -> {
            Programacion prog = bundle.getParcelable("programacion");
            if (prog != null) {
                this.programacionSeleccionada = prog;
                // Missing parts are dropped. For example, a time of "08:30" and bus "12" give
                // "08:30 - Bus 12", and no bus gives just "08:30".
                String texto = (prog.getHoraStr() != null ? prog.getHoraStr() : "") +
                        (prog.getBus() != null ? " - Bus " + prog.getBus() : "");
                binding.etProgramacion.setText(texto);
                // The fare is shown as text and read back later by parseMonto, both for validation
                // and for the sent total.
                binding.txtTarifa.setText(String.valueOf(prog.getTarifa()));
                // Habilitar asiento
                binding.layoutNumeroAsiento.setEnabled(true);
                binding.txtNumeroAsiento.setEnabled(true);
                binding.layoutNumeroAsiento.setEndIconVisible(true);
            }
        });
    }

    // --- Observers ---

    private void setupObservers() {
        viewModel.listarTipoDocumentoIdentidadResult().observe(getViewLifecycleOwner(), result -> {
            // Any result, success or failure, ends the wait state.
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaTiposDocumento = result.data;
                if (listaTiposDocumento != null && !listaTiposDocumento.isEmpty()) {
                    ArrayAdapter<TipoDocumentoIdentidad> adapter = new ArrayAdapter<>(
                            requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            listaTiposDocumento);
                    binding.spTipoDocumentoPasajero.setAdapter(adapter);
                    // The false argument stops the dropdown from filtering its list by the new
                    // text. The first entry is chosen in both the field and tipoDocSeleccionado so
                    // they agree.
                    binding.spTipoDocumentoPasajero.setText(listaTiposDocumento.get(0).toString(), false);
                    tipoDocSeleccionado = listaTiposDocumento.get(0);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.listarFormaPagoResult().observe(getViewLifecycleOwner(), result -> {
            // A successful but empty list changes nothing. Unlike the other loads, this one does
            // not touch the spinner.
            if (result.isSuccess() && !result.data.isEmpty()) {
                listaFormasPago = result.data;
                ArrayAdapter<FormaPago> adapter = new ArrayAdapter<>(
                        requireContext(),
                        android.R.layout.simple_dropdown_item_1line,
                        listaFormasPago);
                binding.spFormaPago.setAdapter(adapter);
                // Applies the default (CONTADO if present) and photo visibility as soon as the
                // options exist.
                seleccionarFormaPagoPorDefecto();
            } else if (!result.isSuccess()) {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.listarOrigenesResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaOrigenes = result.data;
                if (listaOrigenes != null && !listaOrigenes.isEmpty()) {
                    ArrayAdapter<Origen> adapter = new ArrayAdapter<>(
                            requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            listaOrigenes);
                    binding.spOrigen.setAdapter(adapter);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.listarDestinoResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaDestinos = result.data;
                if (listaDestinos != null && !listaDestinos.isEmpty()) {
                    ArrayAdapter<Destino> adapter = new ArrayAdapter<>(
                            requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            listaDestinos);
                    binding.spDestino.setAdapter(adapter);
                } else if (destinoSeleccionado == null) {
                    binding.spDestino.setText("", false);
                    binding.spDestino.setAdapter(null);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        // Only non-null values overwrite the form, and RUC and business name also skip empty text,
        // so anything the user typed survives missing data.
        viewModel.getPersonaPorDniResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            // Re-enables the query button that was disabled when the request started, whatever the
            // outcome.
            binding.btnConsultarDni.setEnabled(true);
            if (result.isSuccess()) {
                PasajeroDto data = result.data;
                if (data != null) {
                    if (data.getNombre() != null) binding.txtNombrePasajero.setText(data.getNombre());
                    if (data.getCelular() != null) binding.txtTelefonoPasajero.setText(data.getCelular());
                    if (data.getEdad() != null) binding.txtEdadPasajero.setText(data.getEdad());
                    if (data.getRuc() != null && !data.getRuc().isEmpty()) binding.txtRuc.setText(data.getRuc());
                    if (data.getRazonSocial() != null && !data.getRazonSocial().isEmpty()) binding.txtRazonSocial.setText(data.getRazonSocial());
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getEmpresaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            binding.btnConsultarRuc.setEnabled(true);
            if (result.isSuccess()) {
                ResponseConsultarRuc data = result.data;
                if (data != null && data.getNombreORazonSocial() != null) {
                    binding.txtRazonSocial.setText(data.getNombreORazonSocial());
                }
                if (data != null) {
                    // Prefers the full address and falls back to the plain one when the full one
                    // is null or empty.
                    String dir = (data.getDireccionCompleta() != null && !data.getDireccionCompleta().isEmpty())
                            ? data.getDireccionCompleta() : data.getDireccion();
                    if (dir != null) binding.txtDireccion.setText(dir);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.registrarViajeResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            // The register button was disabled in registrarViaje to block a second submit, and is
            // enabled again here on either outcome.
            binding.btnRegistrar.setEnabled(true);
            if (result.isSuccess()) {
                Toast.makeText(getContext(), "Documento emitido correctamente", Toast.LENGTH_LONG).show();
                // Printing is started before the form is cleared. limpiarFormulario keeps origin,
                // destination, date, schedule and fare, so the next sale on the same trip only
                // needs passenger, seat and payment data.
                solicitarImpresion(result.data);
                limpiarFormulario();
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_LONG).show();
            }
        });
    }

    // --- Validación ---

    private String texto(TextInputEditText et) {
        // Trims the text and returns "" for null, so callers can use isEmpty and pattern checks
        // without null guards.
        return et.getText() != null ? et.getText().toString().trim() : "";
    }

    /**
     * Clears earlier errors, checks every field and marks each bad one, then focuses the first in
     * form order. Selection and seat problems are only reported by toast once the fields pass.
     * Returns true only when registrarViaje can safely read every value it needs.
     */
    private boolean validarFormulario() {
        View primerError = null;

        binding.layoutNumeroDocumento.setError(null);
        binding.layoutNombrePasajero.setError(null);
        binding.layoutEdadPasajero.setError(null);
        binding.layoutTarifa.setError(null);
        binding.layoutRuc.setError(null);
        binding.layoutRazonSocial.setError(null);
        binding.layoutMontoExceso.setError(null);
        binding.layoutDescripcionExceso.setError(null);

        String numDoc = texto(binding.txtNumeroDocumento);
        // DNI is recognized by the document type's name, ignoring case. Other types only need
        // non-empty text.
        boolean esDni = tipoDocSeleccionado != null && "DNI".equalsIgnoreCase(tipoDocSeleccionado.getNombre());

        if (numDoc.isEmpty()) {
            binding.layoutNumeroDocumento.setError("Ingrese número de documento");
            primerError = binding.layoutNumeroDocumento;
        } else if (esDni && !numDoc.matches("\\d{8}")) {
            binding.layoutNumeroDocumento.setError("El DNI debe tener 8 dígitos");
            primerError = binding.layoutNumeroDocumento;
        }

        if (texto(binding.txtNombrePasajero).isEmpty()) {
            binding.layoutNombrePasajero.setError("Ingrese el nombre del pasajero");
            if (primerError == null) primerError = binding.layoutNombrePasajero;
        }

        String edad = texto(binding.txtEdadPasajero);
        // Accepts one to three digits, from 1 to 120. Other text is rejected before any parseInt
        // call.
        if (edad.isEmpty() || !edad.matches("\\d{1,3}") || Integer.parseInt(edad) <= 0 || Integer.parseInt(edad) > 120) {
            binding.layoutEdadPasajero.setError("Ingrese una edad válida");
            if (primerError == null) primerError = binding.layoutEdadPasajero;
        }

        // Unparsable or empty text becomes 0.0 in parseMonto, so it fails here just like a zero
        // fare.
        double tarifa = parseMonto(texto(binding.txtTarifa));
        if (tarifa <= 0) {
            binding.layoutTarifa.setError("La tarifa debe ser mayor a 0");
            if (primerError == null) primerError = binding.layoutTarifa;
        }

        // RUC and business name are only required for an invoice (factura). For a receipt
        // (boleta), these fields are hidden and not checked.
        if (binding.optFactura.isChecked()) {
            if (!Metodos.isRUCValid(texto(binding.txtRuc))) {
                binding.layoutRuc.setError("RUC no válido");
                if (primerError == null) primerError = binding.layoutRuc;
            }
            if (texto(binding.txtRazonSocial).isEmpty()) {
                binding.layoutRazonSocial.setError("Ingrese la razón social");
                if (primerError == null) primerError = binding.layoutRazonSocial;
            }
        }

        // Excess charges are only checked when the checkbox is ticked. The amount must parse to
        // more than zero.
        if (binding.chkExceso.isChecked()) {
            if (parseMonto(texto(binding.txtMontoExceso)) <= 0) {
                binding.layoutMontoExceso.setError("Ingrese un monto válido");
                if (primerError == null) primerError = binding.layoutMontoExceso;
            }
            if (texto(binding.txtDescripcionExceso).isEmpty()) {
                binding.layoutDescripcionExceso.setError("Ingrese la descripción");
                if (primerError == null) primerError = binding.layoutDescripcionExceso;
            }
        }

        if (formaPagoSeleccionada == null) {
            binding.layoutFormaPago.setError("Seleccione la forma de pago");
            if (primerError == null) primerError = binding.layoutFormaPago;
        }

        // The photo is only required for a payment form other than CONTADO.
        if (requiereFotoPago() && fotoPagoBase64 == null) {
            binding.layoutFotoPago.setError("Adjunte la imagen del pago");
            if (primerError == null) primerError = binding.layoutFotoPago;
        }

        if (primerError != null) {
            primerError.requestFocus();
            return false;
        }

        // These values come from dialogs and dropdowns rather than text fields, so they are
        // reported by toast instead of a field error.
        if (origenSeleccionado == null || destinoSeleccionado == null || programacionSeleccionada == null) {
            Toast.makeText(getContext(), "Seleccione origen, destino y programación", Toast.LENGTH_SHORT).show();
            return false;
        }

        String asiento = texto(binding.txtNumeroAsiento);
        if (asiento.isEmpty()) {
            Toast.makeText(getContext(), "Seleccione un asiento", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns 0.0 for text Double.parseDouble rejects. For example, "" or "12,50" both give 0.0,
     * which every caller treats as invalid because they require more than zero.
     */
    private double parseMonto(String texto) {
        try {
            return Double.parseDouble(texto);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    // --- Confirmación y registro ---

    private void confirmarEmision() {
        // The label in the question follows the selected receipt type, so the user confirms the
        // type and seat before anything is sent.
        String tipoDocumento = binding.optBoleta.isChecked() ? "BOLETA" : "FACTURA";
        new AlertDialog.Builder(requireContext())
                .setTitle("Confirmar emisión")
                .setMessage("¿Desea emitir la " + tipoDocumento + " para el asiento " + texto(binding.txtNumeroAsiento) + "?")
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Emitir", (dialog, which) -> registrarViaje())
                .show();
    }

    /**
     * Assumes validarFormulario has passed: origin, destination, schedule and payment form are
     * non-null, and the seat text is not empty. The seat is normally filled from the integer in
     * request_asiento, so parseInt reads it back.
     */
    private void registrarViaje() {
        BoletoViajeDto dto = new BoletoViajeDto();
        dto.setPasajeroTipoDocumento(tipoDocSeleccionado != null ? tipoDocSeleccionado.getId() : null);
        dto.setPasajeroNumeroDocumento(texto(binding.txtNumeroDocumento));
        dto.setPasajeroNombre(texto(binding.txtNombrePasajero));
        dto.setPasajeroTelefono(texto(binding.txtTelefonoPasajero));
        dto.setPasajeroEdad(texto(binding.txtEdadPasajero));
        dto.setOrigenId(origenSeleccionado.getId());
        dto.setDestinoId(destinoSeleccionado.getId());
        dto.setCpeImporteTotal(parseMonto(texto(binding.txtTarifa)));
        dto.setCpeTipoDocumentoId(binding.optBoleta.isChecked() ? "03" : "01");

        // For a boleta, the RUC, business name and address are left unset on the DTO, even if the
        // hidden fields still hold text.
        if (binding.optFactura.isChecked()) {
            dto.setPasajeroRuc(texto(binding.txtRuc));
            dto.setPasajeroRazonSocial(texto(binding.txtRazonSocial));
            dto.setPasajeroDireccion(texto(binding.txtDireccion));
        }

        dto.setProgitem(programacionSeleccionada.getProgitem());
        // The branch comes from the SessionManager singleton, not from the form.
        dto.setSucursalId(SessionManager.getInstance().getSucursal());
        dto.setProgramacionId(programacionSeleccionada.getProgramacionId());
        dto.setAsiento(Integer.parseInt(texto(binding.txtNumeroAsiento)));
        dto.setFormaPago(formaPagoSeleccionada.getId());

        // The photo is sent only when the current payment form still requires it, so an image kept
        // from an earlier choice is not attached.
        if (requiereFotoPago() && fotoPagoBase64 != null) {
            dto.setFotoPago(fotoPagoBase64);
        }

        // Excess charges are sent only when the checkbox is ticked. Otherwise these DTO fields
        // stay unset.
        if (binding.chkExceso.isChecked()) {
            dto.setExcesoImporteTotal(parseMonto(texto(binding.txtMontoExceso)));
            dto.setExcesoDescripcion(texto(binding.txtDescripcionExceso));
        }

        // Disables the button and shows the spinner until the registrarViajeResult observer
        // answers.
        binding.btnRegistrar.setEnabled(false);
        binding.waitControl.setVisibility(View.VISIBLE);
        viewModel.registrarViaje(dto);
    }

    /**
     * Joins the ticket lines and the excess lines into one list. Two "PrintLine" entries go
     * between them only when both lists have content. For example, 10 ticket lines and 5 excess
     * lines give 17 entries. A null result or two empty lists print nothing.
     */
    private void solicitarImpresion(SourcePrintBoletoViajeYExceso impresion) {
        if (impresion != null) {
            List<String> boletoViaje = impresion.getBoletoViaje();
            List<String> exceso = impresion.getExceso();

            List<String> listaCompleta = new ArrayList<>();

            if (boletoViaje != null && !boletoViaje.isEmpty()) {
                listaCompleta.addAll(boletoViaje);
            }

            if (exceso != null && !exceso.isEmpty()) {
                // Separador entre boleto de viaje y exceso
                if (!listaCompleta.isEmpty()) {
                    listaCompleta.add("PrintLine");
                    listaCompleta.add("PrintLine");
                }
                listaCompleta.addAll(exceso);
            }

            if (!listaCompleta.isEmpty()) {
                // The printer is created first and kept in the field, because the permission
                // callback only calls print on it.
                this.printer = Metodos.crearImpresora(requireActivity(), listaCompleta);
                verificarPermisosBluetooth();
            }
        }
    }

    private void limpiarFormulario() {
        // Clears the passenger, invoice, excess and payment fields and the seat. Origin,
        // destination, date, schedule and fare are kept.
        binding.txtNumeroDocumento.setText("");
        binding.txtNombrePasajero.setText("");
        binding.txtTelefonoPasajero.setText("");
        binding.txtEdadPasajero.setText("");
        binding.txtRuc.setText("");
        binding.txtRazonSocial.setText("");
        binding.txtDireccion.setText("");
        binding.txtMontoExceso.setText("");
        binding.txtDescripcionExceso.setText("");
        // Unticking fires the checkbox listener, which hides the excess fields.
        binding.chkExceso.setChecked(false);
        limpiarFotoPago();
        // Checking boleta fires the radio group listener, which hides the invoice fields.
        binding.optBoleta.setChecked(true);
        binding.txtNumeroAsiento.setText("");
        // Restores the default payment form, which also updates whether the photo field is shown.
        seleccionarFormaPagoPorDefecto();
    }

    // --- Listeners ---

    /** Limpia el error del TextInputLayout y del campo al escribir. */
    private void limpiarErrorAlEditar(TextInputEditText campo, TextInputLayout layout) {
        // Only onTextChanged acts. Any edit, even one that leaves the value invalid, removes the
        // error until the next validation.
        campo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                layout.setError(null);
                campo.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupListeners() {
        // Desmarcar campos al empezar a escribir
        limpiarErrorAlEditar(binding.txtNumeroDocumento, binding.layoutNumeroDocumento);
        limpiarErrorAlEditar(binding.txtNombrePasajero, binding.layoutNombrePasajero);
        limpiarErrorAlEditar(binding.txtEdadPasajero, binding.layoutEdadPasajero);
        limpiarErrorAlEditar(binding.txtRuc, binding.layoutRuc);
        limpiarErrorAlEditar(binding.txtRazonSocial, binding.layoutRazonSocial);
        limpiarErrorAlEditar(binding.txtMontoExceso, binding.layoutMontoExceso);
        limpiarErrorAlEditar(binding.txtDescripcionExceso, binding.layoutDescripcionExceso);

        // Each change of receipt type shows or hides the invoice fields.
        binding.rgTipoComprobante.setOnCheckedChangeListener((group, checkedId) ->
                actualizarVisibilidadComprobante());

        binding.chkExceso.setOnCheckedChangeListener((buttonView, isChecked) ->
                actualizarVisibilidadExceso(isChecked));

        // Choosing a payment form updates the field, clears its error and shows or hides the photo
        // field. Moving away from a photo-requiring form drops the attached photo.
        binding.spFormaPago.setOnItemClickListener((parent, view, position, id) -> {
            if (listaFormasPago != null && position < listaFormasPago.size()) {
                formaPagoSeleccionada = listaFormasPago.get(position);
                binding.layoutFormaPago.setError(null);
                actualizarVisibilidadFotoPago();
            }
        });

        // Both the photo field and its icon open the quick camera, asking for camera permission
        // first if needed.
        binding.txtFotoPago.setOnClickListener(v -> abrirCamaraDirecto());
        binding.layoutFotoPago.setEndIconOnClickListener(v -> abrirCamaraDirecto());

        binding.txtFecha.setOnClickListener(v -> mostrarDatePicker());
        binding.layoutFecha.setEndIconOnClickListener(v -> mostrarDatePicker());

        binding.spTipoDocumentoPasajero.setOnItemClickListener((parent, view, position, id) -> {
            if (listaTiposDocumento != null && position < listaTiposDocumento.size()) {
                tipoDocSeleccionado = listaTiposDocumento.get(position);
            }
        });

        // A new origin makes any old destination, schedule and seat meaningless, so all are
        // cleared before destinations for this origin are requested. listaDestinos keeps the old
        // list until the new result arrives.
        binding.spOrigen.setOnItemClickListener((parent, view, position, id) -> {
            if (listaOrigenes != null && position < listaOrigenes.size()) {
                origenSeleccionado = listaOrigenes.get(position);
                binding.spDestino.setText("", false);
                destinoSeleccionado = null;
                resetProgramacionYAsiento();
                binding.layoutProgramacion.setEndIconVisible(false);
                binding.waitControl.setVisibility(View.VISIBLE);
                viewModel.listarDestino(origenSeleccionado.getId());
            }
        });

        // A new destination clears the schedule and seat. The schedule icon is only shown once
        // both ends of the route are set.
        binding.spDestino.setOnItemClickListener((parent, view, position, id) -> {
            if (listaDestinos != null && position < listaDestinos.size()) {
                destinoSeleccionado = listaDestinos.get(position);
                resetProgramacionYAsiento();
                if (origenSeleccionado != null && destinoSeleccionado != null) {
                    binding.layoutProgramacion.setEndIconVisible(true);
                }
            }
        });

        binding.layoutProgramacion.setEndIconOnClickListener(v -> abrirDialogoProgramacion());
        binding.etProgramacion.setOnClickListener(v -> abrirDialogoProgramacion());

        binding.layoutNumeroAsiento.setEndIconOnClickListener(v -> abrirPlanoBus());

        // The confirmation dialog only appears when every check passes. Otherwise the first bad
        // field gets focus.
        binding.btnRegistrar.setOnClickListener(v -> {
            if (validarFormulario()) {
                confirmarEmision();
            }
        });

        // Only checks that the number is not empty, not that it has eight digits. The button stays
        // disabled until the person-lookup observer answers.
        binding.btnConsultarDni.setOnClickListener(v -> {
            String dni = binding.txtNumeroDocumento.getText() != null
                    ? binding.txtNumeroDocumento.getText().toString().trim() : "";
            if (dni.isEmpty()) {
                binding.txtNumeroDocumento.setError("Ingrese número de documento");
                return;
            }
            binding.txtNumeroDocumento.setError(null);
            binding.btnConsultarDni.setEnabled(false);
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getPersonaPorDni(dni);
        });

        binding.layoutDescripcionExceso.setEndIconOnClickListener(v -> {
            new ConceptoEncomiendaDialog().show(getChildFragmentManager(), "ConceptoEncomiendaDialog");
        });

        // An empty RUC is marked on the text field, while an invalid one is marked on its layout.
        // Both stop the query before the view model is called.
        binding.btnConsultarRuc.setOnClickListener(v -> {
            String ruc = binding.txtRuc.getText() != null
                    ? binding.txtRuc.getText().toString().trim() : "";
            if (ruc.isEmpty()) {
                binding.txtRuc.setError("Ingrese RUC");
                return;
            }
            if (!Metodos.isRUCValid(ruc)) {
                binding.layoutRuc.setError("RUC no válido");
                return;
            }
            binding.txtRuc.setError(null);
            binding.btnConsultarRuc.setEnabled(false);
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getEmpresa(ruc);
        });
    }

    // --- Foto de pago ---

    private boolean esContado(FormaPago formaPago) {
        // Matches the name "CONTADO" after trimming, ignoring case. A null payment form or null
        // name counts as not CONTADO.
        return formaPago != null
                && formaPago.getNombre() != null
                && "CONTADO".equalsIgnoreCase(formaPago.getNombre().trim());
    }

    private boolean requiereFotoPago() {
        // True for every payment form except CONTADO. With no payment form chosen, it is false.
        return formaPagoSeleccionada != null && !esContado(formaPagoSeleccionada);
    }

    private void actualizarVisibilidadFotoPago() {
        boolean requiere = requiereFotoPago();
        binding.layoutFotoPago.setVisibility(requiere ? View.VISIBLE : View.GONE);
        // Hiding the field also drops any attached photo, so a stale image cannot be sent later.
        if (!requiere) {
            limpiarFotoPago();
        }
    }

    /**
     * Clears both the encoded image and the camera URI along with the text shown.
     */
    private void limpiarFotoPago() {
        fotoPagoBase64 = null;
        fotoCamaraUri = null;
        binding.txtFotoPago.setText("");
    }

    private void abrirCamaraDirecto() {
        // With camera permission already granted, the dialog opens at once. Otherwise the
        // permission launcher opens it in its callback when permission is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            CamaraRapidaDialog.newInstance()
                    .show(getChildFragmentManager(), "CamaraRapidaDialog");
        } else {
            permisoCamaraLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void elegirOrigenFoto() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.foto_seleccionar_origen)
                .setItems(new CharSequence[]{
                                getString(R.string.foto_origen_galeria),
                                getString(R.string.foto_origen_camara)},
                        (dialog, which) -> {
                            if (which == 0) {
                                galeriaLauncher.launch("image/*");
                            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                                abrirCamara();
                            } else {
                                permisoCamaraLauncher.launch(Manifest.permission.CAMERA);
                            }
                        })
                .show();
    }

    private void abrirCamara() {
        try {
            File carpeta = new File(requireContext().getCacheDir(), "fotos_pago");
            if (!carpeta.exists() && !carpeta.mkdirs()) {
                throw new IOException("No se pudo crear el directorio");
            }
            File archivo = new File(carpeta, "pago_" + System.currentTimeMillis() + ".jpg");
            fotoCamaraUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().getPackageName() + ".fileprovider",
                    archivo);
            camaraLauncher.launch(fotoCamaraUri);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.foto_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes a smaller bitmap, rotates it upright from its EXIF data, shrinks it to
     * FOTO_LADO_MAXIMO, compresses it to JPEG and stores it as Base64. Any failure clears the
     * photo and shows a toast, so a half-done image is never kept.
     */
    private void procesarFotoPago(Uri uri) {
        try {
            // Decoding first caps the longest side near 2560 pixels, so a large camera image is
            // never loaded at full size. redimensionar then scales it the rest of the way.
            Bitmap original = decodificarImagen(uri, 2560);
            original = rotarSiEsNecesario(original, uri);
            Bitmap redimensionado = redimensionar(original, FOTO_LADO_MAXIMO);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            redimensionado.compress(Bitmap.CompressFormat.JPEG, FOTO_CALIDAD_JPEG, out);
            fotoPagoBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            binding.txtFotoPago.setText(R.string.foto_pago_adjunta);
            binding.layoutFotoPago.setError(null);
        } catch (Exception e) {
            fotoPagoBase64 = null;
            binding.txtFotoPago.setText("");
            Toast.makeText(getContext(), R.string.foto_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the stream twice: first only the image bounds, then the pixels. The first stream is
     * used up, so the URI is opened again.
     */
    private Bitmap decodificarImagen(Uri uri, int limiteLado) throws IOException {
        ContentResolver resolver = requireContext().getContentResolver();
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        opciones.inJustDecodeBounds = true;
        try (InputStream stream = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, opciones);
        }

        // inSampleSize doubles until the longest side, using integer division, fits the limit. For
        // example, a 4000x3000 image with limit 2560 stops at 2 (4000/2 = 2000) and decodes to
        // about 2000x1500.
        int inSampleSize = 1;
        // If the bounds cannot be read, the sizes are -1, the loop never runs, and the null bitmap
        // from the second decode becomes an IOException.
        int maxDim = Math.max(opciones.outWidth, opciones.outHeight);
        while (maxDim / inSampleSize > limiteLado) {
            inSampleSize *= 2;
        }

        opciones = new BitmapFactory.Options();
        opciones.inSampleSize = inSampleSize;
        try (InputStream stream = resolver.openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opciones);
            if (bitmap == null) {
                throw new IOException("Imagen no válida");
            }
            return bitmap;
        }
    }

    /**
     * Opens a third stream just for EXIF. Only rotations of 90, 180 and 270 degrees are applied,
     * and other orientation values keep the bitmap as it is. Any error also returns the input
     * unchanged, so a missing tag never blocks the photo.
     */
    private Bitmap rotarSiEsNecesario(Bitmap bitmap, Uri uri) {
        try (InputStream stream = requireContext().getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(stream);
            int orientacion = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int grados = 0;
            if (orientacion == ExifInterface.ORIENTATION_ROTATE_90) {
                grados = 90;
            } else if (orientacion == ExifInterface.ORIENTATION_ROTATE_180) {
                grados = 180;
            } else if (orientacion == ExifInterface.ORIENTATION_ROTATE_270) {
                grados = 270;
            }
            if (grados == 0) {
                return bitmap;
            }
            Matrix matriz = new Matrix();
            matriz.postRotate(grados);
            // A 90 or 270 degree turn swaps width and height, so the later resize works on the
            // upright size.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matriz, true);
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Scales down evenly so the longest side equals ladoMaximo. Images already within the limit
     * are returned as the same object. For example, 2000x1500 with 1280 gives scale 0.64 and a
     * 1280x960 result.
     */
    static Bitmap redimensionar(Bitmap bitmap, int ladoMaximo) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float escala = Math.min(1f, (float) ladoMaximo / Math.max(width, height));
        if (escala >= 1f) {
            return bitmap;
        }
        Matrix matriz = new Matrix();
        matriz.postScale(escala, escala);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matriz, true);
    }

    /**
     * RUC, its query button, business name and address are shown only for an invoice.
     */
    private void actualizarVisibilidadComprobante() {
        boolean esFactura = binding.optFactura.isChecked();
        int visibility = esFactura ? View.VISIBLE : View.GONE;
        binding.layoutRuc.setVisibility(visibility);
        binding.btnConsultarRuc.setVisibility(visibility);
        binding.layoutRazonSocial.setVisibility(visibility);
        binding.layoutDireccion.setVisibility(visibility);
    }

    private void actualizarVisibilidadExceso(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        binding.layoutMontoExceso.setVisibility(visibility);
        binding.layoutDescripcionExceso.setVisibility(visibility);
    }

    /**
     * The picker opens on the date in the field, or on today if that text is empty or does not
     * parse. Changing the date clears the schedule and seat, since a schedule belongs to one date.
     */
    private void mostrarDatePicker() {
        Calendar hoy = Calendar.getInstance();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String textoFecha = binding.txtFecha.getText() != null ? binding.txtFecha.getText().toString().trim() : "";
        Calendar fechaInicial = (Calendar) hoy.clone();
        if (!textoFecha.isEmpty()) {
            try {
                java.util.Date fechaParseada = formato.parse(textoFecha);
                if (fechaParseada != null) {
                    fechaInicial.setTime(fechaParseada);
                }
            } catch (java.text.ParseException ignored) {
                // Si la fecha es inválida, usa hoy como inicial
            }
        }

        int anio = fechaInicial.get(Calendar.YEAR);
        int mes = fechaInicial.get(Calendar.MONTH);
        int dia = fechaInicial.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                (view, year, month, dayOfMonth) -> {
                    Calendar seleccionada = Calendar.getInstance();
                    // Only the date is used. The time of day from getInstance is dropped by the
                    // "yyyy-MM-dd" format.
                    seleccionada.set(year, month, dayOfMonth);
                    String nuevaFecha = formato.format(seleccionada.getTime());

                    // Picking the same date again keeps the current schedule and seat.
                    if (!nuevaFecha.equals(binding.txtFecha.getText().toString())) {
                        binding.txtFecha.setText(nuevaFecha);
                        resetProgramacionYAsiento();
                    }
                },
                anio, mes, dia
        );

        // Fecha mínima seleccionable: inicio del día anterior
        Calendar ayer = (Calendar) hoy.clone();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        ayer.set(Calendar.HOUR_OF_DAY, 0);
        ayer.set(Calendar.MINUTE, 0);
        ayer.set(Calendar.SECOND, 0);
        ayer.set(Calendar.MILLISECOND, 0);
        // Days before yesterday cannot be picked. Yesterday and later dates can be.
        dialog.getDatePicker().setMinDate(ayer.getTimeInMillis());

        dialog.show();
    }

    /**
     * The schedule list is only opened once a date, origin and destination are all set, and each
     * missing one gets its own message. The last argument, 0, is passed as it stands.
     */
    private void abrirDialogoProgramacion() {
        String fecha = binding.txtFecha.getText() != null ? binding.txtFecha.getText().toString().trim() : "";
        if (fecha.isEmpty()) {
            Toast.makeText(getContext(), "Debe seleccionar una fecha de viaje", Toast.LENGTH_SHORT).show();
            return;
        }

        if (origenSeleccionado == null) {
            Toast.makeText(getContext(), "Debe seleccionar un Origen", Toast.LENGTH_SHORT).show();
            return;
        }

        if (destinoSeleccionado == null) {
            Toast.makeText(getContext(), "Debe seleccionar un Destino", Toast.LENGTH_SHORT).show();
            return;
        }

        ListarProgramacionDialog dialog = ListarProgramacionDialog.newInstance(
                origenSeleccionado.getId(),
                destinoSeleccionado.getId(),
                fecha,
                0
        );
        dialog.show(getChildFragmentManager(), "ListarProgramacionDialog");
    }

    /**
     * Clears and locks everything that depends on the schedule: schedule, fare and seat. It also
     * puts back the default payment form.
     */
    private void resetProgramacionYAsiento() {
        programacionSeleccionada = null;
        binding.etProgramacion.setText("");
        binding.txtTarifa.setText("");
        binding.txtNumeroAsiento.setText("");
        binding.layoutNumeroAsiento.setEnabled(false);
        binding.txtNumeroAsiento.setEnabled(false);
        binding.layoutNumeroAsiento.setEndIconVisible(false);
        seleccionarFormaPagoPorDefecto();
    }

    /**
     * Picks the first payment form named CONTADO, or the first in the list if there is none. It
     * keeps the field, the selected value and the photo field in step. Does nothing until the list
     * has loaded.
     */
    private void seleccionarFormaPagoPorDefecto() {
        if (listaFormasPago == null || listaFormasPago.isEmpty()) {
            return;
        }
        FormaPago pagoDefecto = listaFormasPago.get(0);
        for (FormaPago fp : listaFormasPago) {
            if (esContado(fp)) {
                pagoDefecto = fp;
                break;
            }
        }
        formaPagoSeleccionada = pagoDefecto;
        binding.spFormaPago.setText(pagoDefecto.toString(), false);
        binding.layoutFormaPago.setError(null);
        actualizarVisibilidadFotoPago();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // tree.
        binding = null;
    }
}
