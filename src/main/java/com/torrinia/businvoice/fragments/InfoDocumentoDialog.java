/*
 * Shows a read-only summary of one document, either an InfoEncomienda (type "E") or an InfoPasaje
 * (type "P"), and can reprint it. A factory method turns the model into Gson JSON in the fragment
 * arguments, and onViewCreated turns it back into a model, keeps its id in documentoId and renders
 * the fields as HTML. Printing runs in this order: confirmarImpresion asks the user,
 * consultarEImprimir asks the view model for the print source, procesarResultadoImpresion builds
 * the printer, and the permission launcher's callback prints. The fields tipo, documentoId and
 * printer are shared state that pass data from one step to the next.
 */
package com.torrinia.businvoice.fragments;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.DialogInfoDocumentoBinding;
import com.torrinia.businvoice.models.InfoEncomienda;
import com.torrinia.businvoice.models.InfoEncomiendaDetalle;
import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.printer.IPrinter;
import com.torrinia.businvoice.viewmodels.LiquidacionesViewModel;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class InfoDocumentoDialog extends DialogFragment {
    
    /**
     * Argument keys. Only the pasaje factory writes ARG_PERMITIR_IMPRIMIR, so encomienda dialogs
     * fall back to the default of true in setupListeners.
     */
    private static final String ARG_TIPO = "arg_tipo";
    private static final String ARG_JSON = "arg_json";
    private static final String ARG_PERMITIR_IMPRIMIR = "arg_permitir_imprimir";

    private LiquidacionesViewModel viewModel;
    private DialogInfoDocumentoBinding binding;
    /**
     * Also decides which view model request consultarEImprimir makes. It stays null when the
     * arguments are missing, and then printing reaches the "unrecognized type" branch.
     */
    private String tipo; // "E" o "P"
    /**
     * Copied from the model that onViewCreated rebuilds. If the JSON gives back null, this stays
     * null and consultarEImprimir refuses to print.
     */
    private String documentoId; 
    /**
     * Assigned only in procesarResultadoImpresion, before the permission request is launched, and
     * read by the permission callback, so it must be set first.
     */
    private IPrinter printer;
    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * is started, not at click time.
     */
    private ActivityResultLauncher<String[]> permissionRequestLauncher;

    /**
     * No print flag is stored here, so only the session flag decides whether the print button
     * shows.
     */
    public static InfoDocumentoDialog newInstanceEncomienda(InfoEncomienda encomienda) {
        InfoDocumentoDialog fragment = new InfoDocumentoDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TIPO, "E");
        args.putString(ARG_JSON, new Gson().toJson(encomienda));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates with direct printing allowed (true).
     */
    public static InfoDocumentoDialog newInstancePasaje(InfoPasaje pasaje) {
        return newInstancePasaje(pasaje, true);
    }

    /**
     * Storing JSON in the arguments Bundle lets the framework restore the model when the fragment
     * is recreated. The flag can hide the print button for this dialog.
     */
    public static InfoDocumentoDialog newInstancePasaje(InfoPasaje pasaje, boolean permitirImpresionDirecta) {
        InfoDocumentoDialog fragment = new InfoDocumentoDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TIPO, "P");
        args.putString(ARG_JSON, new Gson().toJson(pasaje));
        args.putBoolean(ARG_PERMITIR_IMPRIMIR, permitirImpresionDirecta);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback prints only when every requested permission was granted. A null printer
        // means no print source was obtained, so it shows a connection error instead.
        permissionRequestLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    if (result.values().stream().allMatch(granted -> granted)) {
                        if (printer != null) {
                            printer.print();
                        } else {
                            Toast.makeText(getContext(), R.string.error_conectar_impresora, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogInfoDocumentoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment. Observers and listeners are wired before the
        // arguments are read, so they exist even when the arguments are null.
        viewModel = new ViewModelProvider(this).get(LiquidacionesViewModel.class);
        setupObservers();
        setupListeners();

        Bundle args = getArguments();
        // With null arguments, tipo and documentoId stay null and the dialog shows no title or
        // content.
        if (args != null) {
            tipo = args.getString(ARG_TIPO);
            String json = args.getString(ARG_JSON);
            Gson gson = new Gson();

            // Calling equals on the constant keeps a null tipo from throwing. Any value other than
            // "E" or "P" renders nothing.
            if ("E".equals(tipo)) {
                InfoEncomienda encomienda = gson.fromJson(json, InfoEncomienda.class);
                if (encomienda != null) {
                    documentoId = encomienda.getId();
                    mostrarInfoEncomienda(encomienda);
                }
            } else if ("P".equals(tipo)) {
                InfoPasaje pasaje = gson.fromJson(json, InfoPasaje.class);
                if (pasaje != null) {
                    documentoId = pasaje.getId();
                    mostrarInfoPasaje(pasaje);
                }
            }
        }
    }

    /**
     * Both results go to the same handler. Observing with the view lifecycle owner ties delivery
     * to the view, which matters because onDestroyView sets binding to null.
     */
    private void setupObservers() {
        viewModel.getSourcePrintEncomiendaResult().observe(getViewLifecycleOwner(), this::procesarResultadoImpresion);
        viewModel.getSourcePrintPasajeResult().observe(getViewLifecycleOwner(), this::procesarResultadoImpresion);
    }

    private void setupListeners() {
        binding.btnCerrarX.setOnClickListener(v -> dismiss());
        
        // When no arguments or no flag are present, the default is true.
        boolean permitirImprimir = getArguments() != null 
                ? getArguments().getBoolean(ARG_PERMITIR_IMPRIMIR, true)
                : true;

        boolean reimprimirPasajePermitido = SessionManager.getInstance().getReimprimirPasaje();

        // Both conditions must hold. For example, newInstancePasaje(p, false) hides the button
        // whatever the session allows.
        if (permitirImprimir && reimprimirPasajePermitido) {
            binding.btnImprimir.setVisibility(View.VISIBLE);
            binding.btnImprimir.setOnClickListener(v -> confirmarImpresion());
        } else {
            binding.btnImprimir.setVisibility(View.GONE);
        }
    }

    private void confirmarImpresion() {
        // The context is null once the fragment is detached, and the dialog builder below needs
        // it.
        if (getContext() == null) return;

        // The session flag is checked again at click time, so a value that changed after the
        // button was shown still blocks printing.
        if (!SessionManager.getInstance().getReimprimirPasaje()) {
            Toast.makeText(getContext(), "No tiene permiso para reimprimir pasajes", Toast.LENGTH_SHORT).show();
            return;
        }
        
        new AlertDialog.Builder(requireContext())
                .setTitle("Imprimir documento")
                .setMessage("¿Desea imprimir este documento?")
                .setPositiveButton("Sí", (dialog, which) -> consultarEImprimir())
                .setNegativeButton("No", null)
                .show();
    }

    private void consultarEImprimir() {
        // A blank id such as "  " is rejected just like a null one.
        if (documentoId == null || documentoId.trim().isEmpty()) {
            Toast.makeText(getContext(), "ID de documento no encontrado", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress bar shows and the button is disabled so repeated taps cannot start
        // duplicate requests. Both are restored in procesarResultadoImpresion or in the else
        // branch below.
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.btnImprimir.setEnabled(false);

        if ("E".equals(tipo)) {
            viewModel.getSourcePrintEncomienda(documentoId);
        } else if ("P".equals(tipo)) {
            viewModel.getSourcePrintPasaje(documentoId);
        } else {
            // No request is made here, so the UI must be restored right away.
            binding.progressBar.setVisibility(View.GONE);
            binding.btnImprimir.setEnabled(true);
            Toast.makeText(getContext(), "Tipo de documento no reconocido", Toast.LENGTH_SHORT).show();
        }
    }

    private void procesarResultadoImpresion(Result<List<String>> result) {
        // A result can arrive after the view is destroyed or the fragment is detached. Touching
        // binding then would fail, so the handler returns early.
        if (!isAdded() || binding == null) return;

        // The UI is restored before branching, so it recovers on both success and failure.
        binding.progressBar.setVisibility(View.GONE);
        binding.btnImprimir.setEnabled(true);

        // Success needs a non-empty list. For example, a successful result whose data is empty and
        // whose error is null falls into the else branch and shows "Error al obtener fuente de
        // impresión".
        if (result != null && result.isSuccess() && result.data != null && !result.data.isEmpty()) {
            // Crear impresora usando la utilidad de Metodos
            printer = Metodos.crearImpresora(requireActivity(), result.data);
            
            // Solicitar permisos Bluetooth; la impresión sigue en el callback
            verificarPermisosBluetooth();
        } else {
            String mensajeError = result != null && result.error != null 
                    ? result.error 
                    : "Error al obtener fuente de impresión";
            Toast.makeText(getContext(), mensajeError, Toast.LENGTH_SHORT).show();
        }
    }

    private void verificarPermisosBluetooth() {
        // Below API 31 (S) the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are requested.
        // From S on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions. Either way,
        // printing continues in the launcher callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionRequestLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            });
        } else {
            permissionRequestLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            });
        }
    }

    private void mostrarInfoEncomienda(InfoEncomienda encomienda) {
        // Builds the title from a fallback name plus the number, and trim drops the trailing space
        // when the number is null. For example, a null name with number "F001-12" gives
        // "Encomienda F001-12", and both null gives "Encomienda".
        String numeroDoc = (encomienda.getCpeNombreDocumento() != null ? encomienda.getCpeNombreDocumento() : "Encomienda") + " " +
                (encomienda.getCpeNumeroDocumento() != null ? encomienda.getCpeNumeroDocumento() : "");
        binding.tvTituloDialog.setText(numeroDoc.trim());

        // Each field is added only when non-null and ends with a break, so missing fields leave no
        // empty labels.
        StringBuilder sb = new StringBuilder();

        if (encomienda.getCpeFechaEmision() != null) {
            sb.append("<b>FECHA EMISIÓN:</b> ").append(encomienda.getCpeFechaEmision()).append("<br>");
        }
        if (encomienda.getCpeFormaPago() != null) {
            sb.append("<b>FORMA DE PAGO:</b> ").append(encomienda.getCpeFormaPago()).append("<br>");
        }

        // The document and address lines sit inside the client-name block, so with a null name
        // they are not shown even if present.
        if (encomienda.getClienteNombre() != null) {
            sb.append("<br><b>CLIENTE:</b> ").append(encomienda.getClienteNombre()).append("<br>");
            if (encomienda.getClienteNumeroDocumento() != null) {
                sb.append("<b>DOC:</b> ")
                        .append(encomienda.getClienteTipoDocumento() != null ? encomienda.getClienteTipoDocumento() + " " : "")
                        .append(encomienda.getClienteNumeroDocumento()).append("<br>");
            }
            if (!Metodos.isNullOrBlank(encomienda.getClienteDireccion())) {
                sb.append("<b>DIR:</b> ").append(encomienda.getClienteDireccion()).append("<br>");
            }
        }

        // The route shows when either end is known, and a missing end becomes an empty string. For
        // example, origin "LIMA" with a null arrival gives "LIMA → ".
        if (encomienda.getPuntoOrigen() != null || encomienda.getPuntoLlegada() != null) {
            sb.append("<br><b>RUTA:</b> ")
                    .append(encomienda.getPuntoOrigen() != null ? encomienda.getPuntoOrigen() : "")
                    .append(" → ")
                    .append(encomienda.getPuntoLlegada() != null ? encomienda.getPuntoLlegada() : "")
                    .append("<br>");
        }

        // A non-empty detail list takes priority. The service description appears only when there
        // are no details. Line prices are formatted with Locale.US to two decimals after the
        // literal "S/", so 12.5 becomes "(S/ 12.50)".
        if (encomienda.getDetalles() != null && !encomienda.getDetalles().isEmpty()) {
            sb.append("<br><b>DETALLES:</b><br>");
            for (InfoEncomiendaDetalle detalle : encomienda.getDetalles()) {
                sb.append("• ").append(detalle.getCant()).append(" x ").append(detalle.getDescr())
                        .append(String.format(Locale.US, " (S/ %.2f)", detalle.getPunit()))
                        .append("<br>");
            }
        } else if (encomienda.getCpeDescripcionServicio() != null) {
            sb.append("<br><b>SERVICIO:</b> ").append(encomienda.getCpeDescripcionServicio()).append("<br>");
        }

        sb.append("<br>");

        // The currency symbol defaults to "S/". The total is appended exactly as the model holds
        // it, without formatting.
        String prefijoMoneda = encomienda.getCpeSimboloMoneda() != null ? encomienda.getCpeSimboloMoneda() : "S/";
        if (encomienda.getCpeImporteTotal() != null) {
            sb.append("<b>TOTAL:</b> ").append(prefijoMoneda).append(" ").append(encomienda.getCpeImporteTotal()).append("<br>");
        }

        if (encomienda.getCpeCajero() != null) {
            sb.append("<b>CAJERO:</b> ").append(encomienda.getCpeCajero()).append("<br>");
        }

        // FROM_HTML_MODE_LEGACY turns the tags into styled text for the TextView.
        binding.tvContenidoDocumento.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    private void mostrarInfoPasaje(InfoPasaje pasaje) {
        String numeroDoc = (pasaje.getCpeNombreDocumento() != null ? pasaje.getCpeNombreDocumento() : "Pasaje de Viaje") + " " +
                (pasaje.getCpeNumeroDocumento() != null ? pasaje.getCpeNumeroDocumento() : "");
        // Same title rule as for the encomienda, with "Pasaje de Viaje" as the fallback name.
        binding.tvTituloDialog.setText(numeroDoc.trim());

        StringBuilder sb = new StringBuilder();

        // The supervisor and confirmation date are shown first, in large red text. Unlike most
        // fields, they are skipped when blank as well as when null.
        if (!Metodos.isNullOrBlank(pasaje.getSupervisor())) {
            sb.append("<font color='#D32F2F'><big><b>SUPERVISOR: </b>")
                    .append(pasaje.getSupervisor())
                    .append("</big></font><br>");
        }

        if (!Metodos.isNullOrBlank(pasaje.getFechaConfirmacion())) {
            sb.append("<font color='#D32F2F'><big><b>FECHA CONFIRMACIÓN: </b>")
                    .append(pasaje.getFechaConfirmacion())
                    .append("</big></font><br>");
        }

        if (pasaje.getCpeFechaEmision() != null) {
            sb.append("<b>FECHA EMISIÓN:</b> ").append(pasaje.getCpeFechaEmision()).append("<br>");
        }
        if (pasaje.getCpeFormaPago() != null) {
            sb.append("<b>FORMA DE PAGO:</b> ").append(pasaje.getCpeFormaPago()).append("<br>");
        }

        // The document and phone lines appear only when the passenger name is present.
        if (pasaje.getPasajeroNombre() != null) {
            sb.append("<br><b>PASAJERO:</b> ").append(pasaje.getPasajeroNombre()).append("<br>");
            if (pasaje.getPasajeroNumeroDocumento() != null) {
                sb.append("<b>DOC:</b> ")
                        .append(pasaje.getPasajeroTipoDocumento() != null ? pasaje.getPasajeroTipoDocumento() + " " : "")
                        .append(pasaje.getPasajeroNumeroDocumento()).append("<br>");
            }
            if (pasaje.getPasajeroTelefono() != null) {
                sb.append("<b>TELF:</b> ").append(pasaje.getPasajeroTelefono()).append("<br>");
            }
        }

        // The RUC block does not depend on the passenger name. The business name shows only
        // together with a RUC.
        if (pasaje.getPasajeroRuc() != null) {
            sb.append("<b>RUC CLIENTE:</b> ").append(pasaje.getPasajeroRuc()).append("<br>");
            if (pasaje.getPasajeroRazonSocial() != null) {
                sb.append("<b>RAZÓN SOCIAL:</b> ").append(pasaje.getPasajeroRazonSocial()).append("<br>");
            }
        }

        // Origin and destination get separate lines, and either one alone is enough to show both
        // labels.
        if (pasaje.getPasajePuntoOrigen() != null || pasaje.getPasajePuntoLlegada() != null) {
            sb.append("<br><b>ORIGEN:</b> ")
                    .append(pasaje.getPasajePuntoOrigen() != null ? pasaje.getPasajePuntoOrigen() : "")
                    .append("<br><b>DESTINO:</b> ")
                    .append(pasaje.getPasajePuntoLlegada() != null ? pasaje.getPasajePuntoLlegada() : "")
                    .append("<br>");
        }

        if (pasaje.getPasajeFechaViaje() != null) {
            sb.append("<b>FECHA VIAJE:</b> ").append(pasaje.getPasajeFechaViaje()).append("<br>");
        }
        if (pasaje.getPasajeNumeroAsiento() != null) {
            sb.append("<b>ASIENTO:</b> ").append(pasaje.getPasajeNumeroAsiento()).append("<br>");
        }
        if (pasaje.getBus() != null) {
            sb.append("<b>BUS:</b> ").append(pasaje.getBus()).append("<br>");
        }

        if (pasaje.getCpeDescripcionServicio() != null) {
            sb.append("<br><b>SERVICIO:</b> ").append(pasaje.getCpeDescripcionServicio()).append("<br>");
        }

        sb.append("<br>");

        String prefijoMoneda = pasaje.getCpeSimboloMoneda() != null ? pasaje.getCpeSimboloMoneda() : "S/";
        if (pasaje.getCpeImporteTotal() != null) {
            sb.append("<b>TOTAL:</b> ").append(prefijoMoneda).append(" ").append(pasaje.getCpeImporteTotal()).append("<br>");
        }

        if (pasaje.getCpeCajero() != null) {
            sb.append("<b>CAJERO:</b> ").append(pasaje.getCpeCajero()).append("<br>");
        }

        binding.tvContenidoDocumento.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog window is set to 90% of the screen width, so 1080 px gives 972. This runs
            // in onStart because the dialog window exists by then.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view. The check in procesarResultadoImpresion depends
        // on this null.
        binding = null;
    }
}
