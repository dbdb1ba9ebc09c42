/*
 * Lets the user verify a ticket, either by scanning a QR code or by typing a series and a number.
 * A scan result is split on '|', checked field by field and, if valid, only copied into the two
 * input fields. The confirm button validates whatever the fields hold and builds a code from the
 * series plus the number zero-padded to seven digits. It then shows a wait indicator and calls the
 * view model's confirmarVenta. The observer set up in onViewCreated hides the indicator and shows
 * either a document dialog or an error toast. The binding exists only between onCreateView and
 * onDestroyView, so callbacks that may arrive later check it for null.
 */
package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.databinding.FragmentVerificarBoletoBinding;
import com.torrinia.businvoice.utils.CaptureActivityPortrait;
import com.torrinia.businvoice.viewmodels.VerificarBoletoViewModel;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.Locale;

public class VerificarBoletoFragment extends Fragment {

    /**
     * Non-null only while the view exists; it is set to null in onDestroyView, so late callbacks
     * must check it before touching views.
     */
    private FragmentVerificarBoletoBinding binding;
    private VerificarBoletoViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVerificarBoletoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the fragment itself, so the same view model instance is returned when the view
        // is recreated while the fragment lives.
        viewModel = new ViewModelProvider(this).get(VerificarBoletoViewModel.class);

        // Must run here rather than in onCreateView's caller chain earlier, because
        // getViewLifecycleOwner is only available once the view exists.
        setupObservers();
        setupListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; the scan callback and the helpers then see null
        // and skip all UI work.
        binding = null;
    }

    private void setupListeners() {
        binding.imgScan.setOnClickListener(v -> abrirEscanerQR());
        binding.btnConfirmaBoleto.setOnClickListener(v -> validarYConfirmarBoleto());
    }

    /**
     * Restricts scanning to QR codes in a portrait, orientation-locked capture activity on camera
     * id 0; the text comes back asynchronously through qrScannerLauncher, not from this method.
     */
    private void abrirEscanerQR() {
        ScanOptions options = new ScanOptions();
        options.setCaptureActivity(CaptureActivityPortrait.class);
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
        options.setPrompt("Escanee el código QR del boleto");
        options.setCameraId(0);
        options.setBeepEnabled(true);
        options.setBarcodeImageEnabled(false);
        options.setOrientationLocked(true);
        // qrScannerLauncher is registered in a field initializer, which meets the rule that
        // registerForActivityResult be called before the fragment is started.
        qrScannerLauncher.launch(options);
    }

    // Launcher para el escáner de código QR
    private final ActivityResultLauncher<ScanOptions> qrScannerLauncher =
            registerForActivityResult(new ScanContract(), result -> {
                // Contents are null when the scan is cancelled or reads nothing, and in that case
                // no message is shown.
                if (result.getContents() != null) {
                    procesarCodigoQR(result.getContents());
                }
            });

    /**
     * Each failed check shows a toast and returns before any field is filled. On success the user
     * still has to press confirm. For example, "A|B|f002|0000000782|C|D" fills series "F002" and
     * number "782".
     */
    private void procesarCodigoQR(String contenido) {
        if (contenido == null || contenido.trim().isEmpty()) {
            Toast.makeText(getContext(), "El código QR escaneado está vacío", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without the limit, "a|b|F1|5||" would lose its trailing empty fields and count 4 parts
        // instead of 6.
        String[] partes = contenido.split("\\|", -1); // -1 para conservar vacíos al final

        // Only indexes 0 to 3 are read, but at least six fields must be present.
        if (partes.length < 6) {
            Toast.makeText(getContext(),
                    "El código QR no es un comprobante válido (debe contener al menos 6 campos separados por '|')",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // El comprobante está en las posiciones 2 y 3 (0-based)
        // Posición 2: Serie (ej: F002)
        // Posición 3: Número (ej: 0000000782)
        String primerCampo = partes[0].trim();
        String segundoCampo = partes[1].trim();
        // Upper-cased so that a lowercase "f002" still passes the pattern; Locale.US keeps the
        // casing independent of the device language.
        String serieBoleto = partes[2].trim().toUpperCase(Locale.US);
        String numeroBoleto = partes[3].trim();

        // Validar que no sean vacíos
        if (primerCampo.isEmpty() || segundoCampo.isEmpty()
                || serieBoleto.isEmpty() || numeroBoleto.isEmpty()) {
            Toast.makeText(getContext(),
                    "El código QR no contiene datos válidos de comprobante",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Validar formato de serie (debe ser F o B seguido de 1-3 alfanuméricos)
        if (!serieBoleto.matches("^[FB][A-Z0-9]{1,3}$")) {
            Toast.makeText(getContext(),
                    "Serie de código QR no válida (" + serieBoleto + "). Debe iniciar con F o B.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Validar que el número sea numérico
        long numero;
        try {
            // Leading zeros and a leading '+' are accepted, so "+5" gives 5, and "-3" parses but
            // fails the check below. Values beyond the long range throw and reach the non-numeric
            // message.
            numero = Long.parseLong(numeroBoleto);
            if (numero <= 0) {
                Toast.makeText(getContext(),
                        "Número de comprobante en código QR no válido",
                        Toast.LENGTH_LONG).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(),
                    "Número de comprobante en código QR no es numérico",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Cargar datos en los campos de entrada (permitirá al usuario ver/editar antes de confirmar)
        if (binding != null) {
            binding.txtSerieBoleto.setText(serieBoleto);
            // Leading zeros are dropped here ("0000000782" becomes "782"); the padding is added
            // again on confirm.
            binding.txtNumeroBoleto.setText(String.valueOf(numero));

            // Limpiar errores previos
            binding.layoutSerieBoleto.setError(null);
            binding.layoutNumeroBoleto.setError(null);
        }
    }

    private void setupObservers() {
        viewModel.confirmarVentaResult().observe(getViewLifecycleOwner(), result -> {
            if (binding != null) {
                // Hidden for every result, success or failure, since the indicator was shown
                // before each request.
                binding.waitControl.setVisibility(View.GONE);
            }
            // A result counts as success only if the success flag is set and data is present;
            // success with null data falls through to the error toast.
            if (result.isSuccess() && result.data != null) {
                // Usar el diálogo genérico de información de documento
                InfoDocumentoDialog.newInstancePasaje(result.data, false)
                        .show(getChildFragmentManager(), "InfoDocumentoDialog");

                // Limpiar campos después de mostrar el resultado exitoso
                limpiarCampos();
            } else {
                String mensaje = result.error != null ? result.error : "Error al verificar el boleto";
                Toast.makeText(getContext(), mensaje, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resets both inputs and their errors, then focuses the series field, ready for the next
     * ticket.
     */
    private void limpiarCampos() {
        if (binding != null) {
            binding.txtSerieBoleto.setText("");
            binding.txtNumeroBoleto.setText("");
            binding.layoutSerieBoleto.setError(null);
            binding.layoutNumeroBoleto.setError(null);
            binding.txtSerieBoleto.requestFocus();
        }
    }

    /**
     * Applies the same series and number rules as the scan path to the typed values. Errors go on
     * the input layouts instead of toasts, and the first failure stops the request.
     */
    private void validarYConfirmarBoleto() {
        if (binding == null) return;

        // Limpiar errores previos
        binding.layoutSerieBoleto.setError(null);
        binding.layoutNumeroBoleto.setError(null);

        // Obtener valores
        String serie = binding.txtSerieBoleto.getText() != null
                ? binding.txtSerieBoleto.getText().toString().trim().toUpperCase(Locale.US)
                : "";
        String numeroStr = binding.txtNumeroBoleto.getText() != null
                ? binding.txtNumeroBoleto.getText().toString().trim()
                : "";

        // Validar serie
        if (serie.isEmpty() || !serie.matches("^[FB][A-Z0-9]{1,3}$")) {
            binding.layoutSerieBoleto.setError("Serie no válida. Debe iniciar con F o B (ej: F001)");
            return;
        }

        // Validar número
        if (numeroStr.isEmpty()) {
            binding.layoutNumeroBoleto.setError("Ingrese el número de boleto");
            return;
        }

        long numero;
        try {
            numero = Long.parseLong(numeroStr);
            if (numero <= 0) {
                binding.layoutNumeroBoleto.setError("Ingrese un número válido mayor a 0");
                return;
            }
        } catch (NumberFormatException e) {
            binding.layoutNumeroBoleto.setError("Número de boleto no válido");
            return;
        }

        // Formatear número con 7 dígitos (ej: 0000010 para 10)
        String numeroFormateado = String.format(Locale.US, "%07d", numero);

        // Construir codigoComprobante: SERIE + NUMERO (sin separador)
        String codigoComprobante = serie + numeroFormateado;

        // Mostrar loading y llamar al ViewModel
        binding.waitControl.setVisibility(View.VISIBLE);
        // The reply arrives through the observer in setupObservers, and the indicator stays
        // visible until it does.
        viewModel.confirmarVenta(codigoComprobante);
    }
}
