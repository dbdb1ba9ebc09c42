/*
 * Lets the user pick a date and one of three filter modes (by bus, by schedule, or the whole
 * date). It loads the dropdown list for that mode through LiquidacionesViewModel, then queries a
 * liquidation and shows its summary, its document list and a printable version. Each request shows
 * waitControl, and the LiveData observer that receives the answer hides it, so the view model's
 * results drive every screen update. A new mode or a different date runs cargarListasPorFecha,
 * which first clears selections, lists and the result card, so a bus or schedule query uses only
 * an item picked from the list loaded for the current date and mode. Row actions open document
 * info or void a document, and a successful void re-runs the query.
 */
package com.torrinia.businvoice.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.adapters.LiquidacionAdapter;
import com.torrinia.businvoice.databinding.FragmentLiquidacionBinding;
import com.torrinia.businvoice.models.BusLiquidacion;
import com.torrinia.businvoice.models.Liquidacion;
import com.torrinia.businvoice.models.LiquidacionItem;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.printer.IPrinter;
import com.torrinia.businvoice.viewmodels.LiquidacionesViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * LiquidacionFragment.
 *
 * <p>Permite al usuario consultar la liquidación de ventas filtrando por:
 * <ul>
 *   <li>Bus + Fecha</li>
 *   <li>Programación específica (ruta + hora)</li>
 *   <li>Sin filtro → documentos de toda la fecha</li>
 * </ul>
 */
public class LiquidacionFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView; it is set to null after that, so
     * callbacks must not touch it once the view is gone.
     */
    private FragmentLiquidacionBinding binding;
    private LiquidacionesViewModel     viewModel;

    /**
     * One format serves three jobs: it writes the date into txtFecha, parses it back for the date
     * picker, and produces the text that getFecha sends to the view model. Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    // Datos cargados del servidor
    private List<BusLiquidacion> buses               = new ArrayList<>();
    /**
     * Kept in the same order as the dropdown items built from them, so the click position in spBus
     * or spProgramacion indexes straight into these lists.
     */
    private List<Programacion>   programaciones      = new ArrayList<>();

    // Selecciones activas
    private BusLiquidacion busSeleccionado;
    /**
     * Null until the user picks an item, and reset whenever the lists are reloaded; consultar
     * refuses to query in the matching mode while it is null.
     */
    private Programacion   programacionSeleccionada;

    private ActivityResultLauncher<String[]> permissionRequestLauncher;
    /**
     * Set by the print button just before the permission request, and used by the permission
     * callback once the answer arrives.
     */
    private IPrinter printer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than on click because the Activity Result API requires
        // registration before the fragment is started. When every requested permission is granted
        // the stored printer prints; a missing printer and a denial each show their own message.
        permissionRequestLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissionsResult -> {
                    boolean allGranted = permissionsResult.values().stream()
                            .allMatch(granted -> granted);
                    if (allGranted && printer != null) {
                        printer.print();
                    } else if (allGranted) {
                        Toast.makeText(getContext(), R.string.error_conectar_impresora, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup  container,
                             @Nullable Bundle     savedInstanceState) {
        binding = FragmentLiquidacionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LiquidacionesViewModel.class);

        binding.rvDetalle.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Fecha por defecto: hoy
        binding.txtFecha.setText(sdf.format(new Date()));

        // The observers use the view lifecycle owner, so they detach when the view is destroyed,
        // at the same point binding is nulled.
        setupObservers();
        setupListeners();

        // Carga inicial según el radio seleccionado por defecto
        cargarListasPorFecha();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold on to the destroyed view hierarchy.
        binding = null;
    }

    // ── Modo de filtrado ─────────────────────────────────────────────────────

    private boolean esPorBus() {
        return binding.optPorBus.isChecked();
    }

    private boolean esPorProgramacion() {
        return binding.optPorProgramacion.isChecked();
    }

    private String getFecha() {
        // Returns an empty string when the field has no text, which cargarListasPorFecha treats as
        // no date to load.
        return binding.txtFecha.getText() != null
                ? binding.txtFecha.getText().toString().trim() : "";
    }

    // ── Listeners ────────────────────────────────────────────────────────────

    private void setupListeners() {
        binding.txtFecha.setOnClickListener(v -> mostrarDatePicker());
        binding.layoutFecha.setEndIconOnClickListener(v -> mostrarDatePicker());

        // Switching mode shows only the layout for the new mode (the general mode hides both),
        // hides any old result and reloads the list.
        binding.rgModo.setOnCheckedChangeListener((group, checkedId) -> {
            // Mostrar/ocultar sección correspondiente
            binding.layoutBus.setVisibility(esPorBus() ? View.VISIBLE : View.GONE);
            binding.layoutProgramacion.setVisibility(esPorProgramacion() ? View.VISIBLE : View.GONE);
            binding.cardResultado.setVisibility(View.GONE);
            // Recargar la lista correspondiente al nuevo modo seleccionado
            cargarListasPorFecha();
        });

        // The position comes from the adapter built from buses in setupObservers, so it matches
        // the index in buses.
        binding.spBus.setOnItemClickListener(
                (parent, view, position, id) -> busSeleccionado = buses.get(position));

        binding.spProgramacion.setOnItemClickListener(
                (parent, view, position, id) -> programacionSeleccionada = programaciones.get(position));

        binding.btnConsultar.setOnClickListener(v -> consultar());
    }

    // ── Observers ────────────────────────────────────────────────────────────

    private void setupObservers() {

        // Lista de buses por fecha
        viewModel.getBusesPorFechaResult().observe(getViewLifecycleOwner(), result -> {
            // Replaces the bus list and rebuilds the dropdown with one name per bus. An empty list
            // still installs an empty adapter and shows a notice.
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                buses = result.data;
                List<String> nombres = new ArrayList<>();
                for (BusLiquidacion b : buses) nombres.add(b.getNombre());
                setAdapter(binding.spBus, nombres);
                if (buses.isEmpty()) mostrarMensaje(getString(R.string.liq_sin_buses));
            } else {
                mostrarError(result);
            }
        });

        // Lista de programaciones por fecha
        viewModel.getProgramacionesPorFechaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                programaciones = result.data;
                List<String> items = new ArrayList<>();
                for (Programacion p : programaciones) {
                    // Each label reads origin - destination, then hour and bus, in the same order
                    // as programaciones.
                    items.add(String.format(Locale.getDefault(), "%s - %s  %s  %s",
                            p.getNombreOrigen(), p.getNombreDestino(), p.getHoraStr(), p.getBus()));
                }
                setAdapter(binding.spProgramacion, items);
                if (programaciones.isEmpty()) mostrarMensaje(getString(R.string.liq_sin_programaciones));
            } else {
                mostrarError(result);
            }
        });

        // Liquidación (los tres modos terminan aquí)
        viewModel.getLiquidacionByBusResult().observe(getViewLifecycleOwner(),
                this::mostrarLiquidacion);
        viewModel.getLiquidacionByProgramacionResult().observe(getViewLifecycleOwner(),
                this::mostrarLiquidacion);
        viewModel.getLiquidacionResult().observe(getViewLifecycleOwner(),
                this::mostrarLiquidacion);

        // Acciones sobre documentos
        viewModel.getInfoEncomiendaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                InfoDocumentoDialog.newInstanceEncomienda(result.data)
                        .show(getChildFragmentManager(), "InfoDocumentoDialog");
            } else {
                mostrarError(result);
            }
        });

        viewModel.getInfoPasajeResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                InfoDocumentoDialog.newInstancePasaje(result.data)
                        .show(getChildFragmentManager(), "InfoDocumentoDialog");
            } else {
                mostrarError(result);
            }
        });

        viewModel.getAnularEncomiendaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                mostrarMensaje(getString(R.string.anulacion_exitosa));
                // Re-runs the query with the current mode and selections, reloading the
                // liquidation after the void.
                consultar(); // refrescar la liquidación
            } else {
                mostrarError(result);
            }
        });

        viewModel.getAnularPasajeResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                mostrarMensaje(getString(R.string.anulacion_exitosa));
                consultar(); // refrescar la liquidación
            } else {
                mostrarError(result);
            }
        });
    }

    // ── Carga de listas ───────────────────────────────────────────────────────

    private void cargarListasPorFecha() {
        // The reset runs before the early returns, so an empty date or the general mode still
        // clears old selections, lists and the result card.
        resetSelecciones();
        String fecha = getFecha();
        if (fecha.isEmpty()) return;

        // "Liquidación general" no necesita lista
        if (!esPorBus() && !esPorProgramacion()) return;

        binding.waitControl.setVisibility(View.VISIBLE);
        // Only the list that matches the mode is fetched, and its observer hides waitControl.
        if (esPorBus()) {
            viewModel.getBusesPorFecha(fecha);
        } else {
            viewModel.getProgramacionesPorFecha(fecha);
        }
    }

    private void resetSelecciones() {
        busSeleccionado         = null;
        programacionSeleccionada = null;
        buses                   = new ArrayList<>();
        programaciones          = new ArrayList<>();
        binding.cardResultado.setVisibility(View.GONE);
        // Limpiar listas sin cambiar la visibilidad de los layouts (ya manejados por el RadioGroup)
        for (AutoCompleteTextView sp : new AutoCompleteTextView[]{
                binding.spBus, binding.spProgramacion}) {
            // Passing false clears the text without triggering dropdown filtering. Removing the
            // adapter leaves no stale items to select.
            sp.setText("", false);
            sp.setAdapter(null);
        }
    }

    // ── Consulta según modo de filtrado ────────────────────────────────────────

    private void consultar() {
        // Runs the query for the active mode. The schedule mode sends only the schedule id; the
        // bus and general modes send the date text as shown.
        String fecha = getFecha();
        if (esPorBus()) {
            if (busSeleccionado == null) {
                mostrarMensaje(getString(R.string.liq_seleccione_bus));
                return;
            }
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getLiquidacionByBus(fecha, busSeleccionado.getBusId());

        } else if (esPorProgramacion()) {
            if (programacionSeleccionada == null) {
                mostrarMensaje(getString(R.string.liq_seleccione_programacion));
                return;
            }
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getLiquidacionByProgramacion(
                    programacionSeleccionada.getProgramacionId());

        } else {
            // Liquidación general por fecha (sin filtro adicional)
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getLiquidacion(fecha);
        }
    }

    // ── Pintado de resultado ─────────────────────────────────────────────────

    private void mostrarLiquidacion(Result<Liquidacion> result) {
        // Hidden first, so the indicator clears on failure as well as on success.
        binding.waitControl.setVisibility(View.GONE);

        if (!result.isSuccess()) {
            mostrarError(result);
            return;
        }

        Liquidacion liq = result.data;

        // Resumen de totales
        StringBuilder resumen = new StringBuilder();
        // Header lines appear only when their values are present. The amounts always follow,
        // formatted to two decimals with Locale.US, so 1234.5 shows as 1234.50.
        if (!Metodos.isNullOrBlank(liq.getUsuario())) resumen.append("Usuario: ").append(liq.getUsuario()).append('\n');
        if (liq.getBus() != null) resumen.append("Bus: ").append(liq.getBus()).append('\n');
        if (liq.getOrigen() != null || liq.getDestino() != null)
            resumen.append(liq.getOrigen()).append(" - ").append(liq.getDestino()).append('\n');
        if (liq.getFechaStr() != null) resumen.append("Fecha: ").append(liq.getFechaStr()).append('\n');
        resumen.append(String.format(Locale.US,
                "Facturas: %.2f\nBoletas: %.2f\nEfectivo: %.2f\nOtros medios: %.2f\nTOTAL: %.2f",
                liq.getImporteTotalFacturas(),
                liq.getImporteTotalBoletas(),
                liq.getImporteTotalEfectivo(),
                liq.getImporteTotalOtrosMedios(),
                liq.getImporteTotal()));
        binding.tvResumen.setText(resumen);

        // Documentos combinados (facturas + boletas)
        List<LiquidacionItem> todos = new ArrayList<>();
        // Invoices come before receipts in the combined list, the same order the printed text
        // uses.
        if (liq.getFacturas() != null) todos.addAll(liq.getFacturas());
        if (liq.getBoletas()  != null) todos.addAll(liq.getBoletas());

        if (todos.isEmpty()) {
            binding.rvDetalle.setVisibility(View.GONE);
            binding.tvSinResultados.setVisibility(View.VISIBLE);
        } else {
            binding.rvDetalle.setVisibility(View.VISIBLE);
            binding.tvSinResultados.setVisibility(View.GONE);
            // The adapter receives verDocumento and confirmarAnular as its two row actions.
            LiquidacionAdapter adapter = new LiquidacionAdapter(
                    todos,
                    this::verDocumento,
                    this::confirmarAnular
            );
            binding.rvDetalle.setAdapter(adapter);
        }

        binding.cardResultado.setVisibility(View.VISIBLE);

        // Construir ESC-POS para impresión
        String escPos = armarEscPos(liq);

        // The listener is replaced on every result, so the button prints the text of the latest
        // liquidation. The printer is created at click time, and printing waits for the permission
        // callback registered in onCreate.
        binding.btnImprimir.setOnClickListener(v -> {
            printer = Metodos.crearImpresora(requireActivity(), escPos);
            verificarPermisosBluetooth();
        });
    }

    // ── Acciones sobre documentos ─────────────────────────────────────────────

    private void verDocumento(LiquidacionItem item) {
        // Types match case-insensitively: "E" calls getInfoEncomienda and "P" calls getInfoPasaje.
        // The matching observer hides the wait indicator, so for any other type it is hidden here.
        if (item == null || item.getId() == null) return;

        binding.waitControl.setVisibility(View.VISIBLE);

        if ("E".equalsIgnoreCase(item.getTipo())) {
            viewModel.getInfoEncomienda(item.getId());
        } else if ("P".equalsIgnoreCase(item.getTipo())) {
            viewModel.getInfoPasaje(item.getId());
        } else {
            binding.waitControl.setVisibility(View.GONE);
            mostrarMensaje("Tipo de documento no reconocido");
        }
    }

    private void confirmarAnular(LiquidacionItem item) {
        if (item == null || item.getId() == null) return;

        // Verificar permiso de anulación de la sesión
        // The session flag is checked before the dialog is shown, so no confirmation is offered
        // without permission.
        if (!SessionManager.getInstance().getAnularPasaje()) {
            mostrarMensaje("No tiene permiso para anular");
            return;
        }

        // A missing document number becomes an empty string in the confirmation message.
        String nroDoc = item.getNumeroDocumento() != null ? item.getNumeroDocumento() : "";
        String mensaje = getString(R.string.confirmar_anulacion_mensaje, nroDoc);

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirmar_anulacion_titulo)
                .setMessage(mensaje)
                .setPositiveButton(R.string.anular, (dialog, which) -> {
                    // The type is checked again inside the button handler, as in verDocumento;
                    // only "E" and "P" reach the view model.
                    binding.waitControl.setVisibility(View.VISIBLE);
                    if ("E".equalsIgnoreCase(item.getTipo())) {
                        viewModel.anularEncomienda(item.getId());
                    } else if ("P".equalsIgnoreCase(item.getTipo())) {
                        viewModel.anularPasaje(item.getId());
                    } else {
                        binding.waitControl.setVisibility(View.GONE);
                        mostrarMensaje("Tipo de documento no reconocido");
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    // ── Impresión ─────────────────────────────────────────────────────────────

    private void verificarPermisosBluetooth() {
        // Below Android 12 (API 31, S) the install-time BLUETOOTH and BLUETOOTH_ADMIN permissions
        // are requested; from S on, the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN replace them.
        // Either way the outcome arrives in the launcher callback.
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

    /**
     * Builds the printer text for a 32-column line. It starts with a bold title and the same
     * optional header fields as the screen summary, then a dash rule and one section per non-empty
     * document list. Subtotal rows, another rule and a bold TOTAL row close it. Each line carries
     * a [L] or [C] prefix, and bold spans use <b> tags.
     */
    private String armarEscPos(Liquidacion liq) {
        final int ANCHO = 32;
        String linea = "[L]" + StringRepeater.repeat("-", ANCHO) + "\n";
        StringBuilder sb = new StringBuilder();

        sb.append("[C]<b>LIQUIDACION</b>\n");
        if (!Metodos.isNullOrBlank(liq.getUsuario())) sb.append("[L]<b>Usuario:</b> ").append(liq.getUsuario()).append('\n');
        if (liq.getBus() != null)             sb.append("[L]<b>Bus:</b> ").append(liq.getBus()).append('\n');
        if (liq.getOrigen() != null || liq.getDestino() != null)
            sb.append("[L]").append(liq.getOrigen()).append(" - ").append(liq.getDestino()).append('\n');
        if (liq.getFechaStr() != null) sb.append("[L]<b>Fecha:</b> ").append(liq.getFechaStr()).append('\n');
        sb.append(linea);

        // Facturas
        agregarItemsEscPos(sb, "FACTURAS", liq.getFacturas(), ANCHO);
        // Boletas
        agregarItemsEscPos(sb, "BOLETAS", liq.getBoletas(), ANCHO);

        // Totales
        sb.append(fila("Facturas",     liq.getImporteTotalFacturas(),     ANCHO, false));
        sb.append(fila("Boletas",      liq.getImporteTotalBoletas(),      ANCHO, false));
        sb.append(fila("Efectivo",     liq.getImporteTotalEfectivo(),     ANCHO, false));
        sb.append(fila("Otros medios", liq.getImporteTotalOtrosMedios(),  ANCHO, false));
        sb.append(linea);
        sb.append(fila("TOTAL",        liq.getImporteTotal(),             ANCHO, true));

        return sb.toString();
    }

    private void agregarItemsEscPos(StringBuilder sb, String titulo,
                                     List<LiquidacionItem> items, int ancho) {
        // A null or empty list adds nothing, not even its title or closing rule.
        if (items == null || items.isEmpty()) return;
        sb.append("[L]<b>").append(titulo).append("</b>\n");
        for (LiquidacionItem d : items) {
            // Formato: "ABC-0001 P PEN Efe"
            String medio = d.getFormaPago();
            // A voided document shows [ANUL] in place of the payment method. Otherwise the method
            // is cut to at most three characters, so "Efectivo" becomes "Efe". Trim drops the
            // trailing space when the method is empty.
            String medioCorto = d.isAnulado() ? "[ANUL]" :
                              (medio != null ? medio.substring(0, Math.min(3, medio.length())) : "");
            String etiqueta = (d.getNumeroDocumento() + " " + d.getTipo() + " " +
                              d.getMoneda() + " " + medioCorto).trim();
            sb.append(fila(etiqueta, d.getImporte(), ancho, false));
        }
        sb.append("[L]").append(StringRepeater.repeat("-", ancho)).append("\n");
    }

    /**
     * Right-aligns the amount in ancho columns. espacios is the room left for the label after the
     * amount and one space, and the label is cut to it. With ancho 32 and 1234.5, importeStr is
     * "1234.50" (7 chars) and espacios is 24. "Facturas" (8 chars) then gets 17 padding spaces,
     * filling 32 columns, while a 30-char label is cut to 24 and gets one space.
     */
    private String fila(String etiqueta, double importe, int ancho, boolean negrita) {
        String importeStr = String.format(Locale.US, "%.2f", importe);
        int espacios      = Math.max(1, ancho - importeStr.length() - 1);
        if (etiqueta.length() > espacios) etiqueta = etiqueta.substring(0, espacios);
        StringBuilder sb = new StringBuilder(etiqueta);
        for (int i = etiqueta.length() + importeStr.length(); i < ancho; i++) sb.append(' ');
        sb.append(importeStr);
        return "[L]" + (negrita ? "<b>" + sb + "</b>" : sb) + "\n";
    }

    // ── Helpers de UI ─────────────────────────────────────────────────────────

    private void setAdapter(AutoCompleteTextView spinner, List<String> items) {
        // The AutoCompleteTextView acts as a dropdown, and the item-click listeners rely on this
        // list's order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                items);
        spinner.setAdapter(adapter);
    }

    private void mostrarError(Result<?> result) {
        // A failure with no error text falls back to the generic no-results message.
        mostrarMensaje(result.error != null ? result.error : getString(R.string.liq_sin_resultados));
    }

    private void mostrarMensaje(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void mostrarDatePicker() {
        // The dialog opens on the date currently shown; empty or unparsable text leaves the
        // calendar at today.
        Calendar cal = Calendar.getInstance();
        try {
            Date parsed = sdf.parse(getFecha());
            if (parsed != null) cal.setTime(parsed);
        } catch (Exception ignored) {}

        DatePickerDialog dp = new DatePickerDialog(
                requireContext(),
                (view, year, month, day) -> {
                    Calendar chosen = Calendar.getInstance();
                    // DatePickerDialog reports a zero-based month, the same base Calendar.set
                    // expects, so the month passes through unchanged.
                    chosen.set(year, month, day);
                    String fecha = sdf.format(chosen.getTime());
                    // Picking the same date again does nothing, so current selections and results
                    // are kept. A new date reloads the list for the active mode.
                    if (!fecha.equals(getFecha())) {
                        binding.txtFecha.setText(fecha);
                        cargarListasPorFecha();
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );
        dp.show();
    }
}
