/*
 * Runs a form for registering a parcel shipment: sender, consignee, route, optional trip schedule,
 * receipt type and a list of item rows, then sends it through EncomiendaViewModel and prints the
 * returned lines over Bluetooth. onViewCreated builds the item adapter and wires the observers,
 * listeners and result listeners, then starts loading document types and origins; choosing an
 * origin loads destinations, and origin plus destination enable picking a schedule. Each lookup
 * shows waitControl and disables its button, and the matching LiveData observer hides and
 * re-enables them. After a successful registration the form is cleared, a printer is built from
 * the response, and Bluetooth permissions are requested before printing.
 */
package com.torrinia.businvoice.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.adapters.EncomiendaDetalleAdapter;
import com.torrinia.businvoice.databinding.FragmentEncomiendaBinding;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.EncomiendaDetalleDto;
import com.torrinia.businvoice.models.EncomiendaDto;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.printer.IPrinter;
import com.torrinia.businvoice.viewmodels.EncomiendaViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EncomiendaFragment extends Fragment implements EncomiendaDetalleDialog.OnDetalleAgregadoListener {

    /**
     * Valid only between onCreateView and onDestroyView; it is nulled when the view goes away.
     */
    private FragmentEncomiendaBinding binding;
    private EncomiendaViewModel viewModel;

    private EncomiendaDetalleAdapter detalleAdapter;
    /**
     * Owned by the fragment and handed by reference to the adapter, so every change here must be
     * followed by a notify call on detalleAdapter. Being final, it outlives view recreation and is
     * re-wrapped by a new adapter in onViewCreated.
     */
    private final List<EncomiendaDetalleDto> detalles = new ArrayList<>();
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment reaches the started state.
     */
    private ActivityResultLauncher<String[]> permissionRequestLauncher;
    /**
     * Set from a successful registration so the permission callback, which runs later, can print
     * with it.
     */
    private IPrinter printer;

    /**
     * Both default to the first loaded document type and change only when the user picks from the
     * matching dropdown.
     */
    private TipoDocumentoIdentidad tipoDocRemitente;
    private TipoDocumentoIdentidad tipoDocConsignado;

    /**
     * Null when no schedule is picked; resetProgramacion clears it whenever origin, destination or
     * the schedule checkbox changes.
     */
    private Programacion programacionSeleccionada;
    /**
     * Shared by both DNI search buttons: it tells the single person-lookup observer which name
     * field to fill with the result.
     */
    private boolean buscandoRemitente;

    /**
     * Filled by the observers and used to map a dropdown click position back to its object.
     */
    private List<TipoDocumentoIdentidad> listaTiposDocumento;
    private List<Origen> listaOrigenes;
    private List<Destino> listaDestinos;
    private Origen origenSeleccionado;
    private Destino destinoSeleccionado;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionRequestLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Printing goes ahead only when every requested permission was granted;
                    // otherwise a denial message is shown.
                    if (result.values().stream().allMatch(granted -> granted)) {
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

    private void verificarPermisosBluetooth() {
        // Below Android 12 (API 31) the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are
        // requested; from 12 on, the runtime CONNECT and SCAN permissions are needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionRequestLauncher.launch(new String[]{
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN
            });
        } else {
            permissionRequestLauncher.launch(new String[]{
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentEncomiendaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the ViewModel survives configuration changes along with the
        // fragment.
        viewModel = new ViewModelProvider(this).get(EncomiendaViewModel.class);

        // The first callback edits a row by opening the dialog with its position and current data;
        // this fragment implements the dialog's listener, whose onDetalleGuardado receives the
        // saved row. The second callback deletes the row.
        detalleAdapter = new EncomiendaDetalleAdapter(detalles,
                position -> EncomiendaDetalleDialog.newInstance(position, detalles.get(position))
                        .show(getChildFragmentManager(), "EncomiendaDetalleDialog"),
                position -> {
                    // The list is changed before notifying the adapter, then the total is
                    // recomputed from the list that is left.
                    detalles.remove(position);
                    detalleAdapter.notifyItemRemoved(position);
                    actualizarTotal();
                }
        );
        binding.rvDetalles.setAdapter(detalleAdapter);
        // Shows "Total: S/ 0.00" for an empty list, or the total of rows kept from before a view
        // recreation.
        actualizarTotal();

        // The schedule picker icon stays hidden until both an origin and a destination are
        // selected.
        binding.layoutProgramacion.setEndIconVisible(false);

        setupResultListeners();
        setupObservers();
        setupListeners();

        // Two requests start here; each of their observers hides the indicator when its result
        // arrives.
        binding.waitControl.setVisibility(View.VISIBLE);
        viewModel.listarTipoDocumentoIdentidad();
        viewModel.listarOrigenes();
    }

    private void setupResultListeners() {
        // Listens on the child fragment manager that shows ListarProgramacionDialog, bound to the
        // view lifecycle so it stops when the view is destroyed.
        getChildFragmentManager().setFragmentResultListener("request_programacion", getViewLifecycleOwner(), (requestKey, result) -> {
            Programacion p = result.getParcelable("programacion");
            if (p != null) {
                programacionSeleccionada = p;
                // Builds the field text from the parts present, e.g. hour "08:30" and bus "12"
                // give "08:30 - Bus 12"; a null hour with bus "12" gives " - Bus 12".
                String texto = (p.getHoraStr() != null ? p.getHoraStr() : "")
                        + (p.getBus() != null ? " - Bus " + p.getBus() : "");
                binding.etProgramacion.setText(texto);
            }
        });
    }

    // EncomiendaDetalleDialog.OnDetalleAgregadoListener
    @Override
    public void onDetalleGuardado(EncomiendaDetalleDto detalle, int position) {
        // A position inside the list replaces that row; any other position, such as a negative
        // one, appends a new row at the end.
        if (position >= 0 && position < detalles.size()) {
            detalles.set(position, detalle);
            detalleAdapter.notifyItemChanged(position);
        } else {
            detalles.add(detalle);
            detalleAdapter.notifyItemInserted(detalles.size() - 1);
        }
        actualizarTotal();
    }

    private void setupObservers() {
        // The same adapter feeds both document-type dropdowns, and both start on the first entry
        // so the registration always has a type unless the list came back empty.
        viewModel.listarTipoDocumentoIdentidadResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaTiposDocumento = result.data;
                if (listaTiposDocumento != null && !listaTiposDocumento.isEmpty()) {
                    ArrayAdapter<TipoDocumentoIdentidad> adapter = new ArrayAdapter<>(
                            requireContext(), android.R.layout.simple_dropdown_item_1line, listaTiposDocumento);
                    binding.spTipoDocRemitente.setAdapter(adapter);
                    binding.spTipoDocConsignado.setAdapter(adapter);
                    tipoDocRemitente = listaTiposDocumento.get(0);
                    tipoDocConsignado = listaTiposDocumento.get(0);
                    // Passing false to setText keeps the dropdown from filtering or popping up its
                    // list.
                    binding.spTipoDocRemitente.setText(tipoDocRemitente.toString(), false);
                    binding.spTipoDocConsignado.setText(tipoDocConsignado.toString(), false);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.listarOrigenesResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaOrigenes = result.data;
                if (listaOrigenes != null && !listaOrigenes.isEmpty()) {
                    ArrayAdapter<Origen> adapter = new ArrayAdapter<>(
                            requireContext(), android.R.layout.simple_dropdown_item_1line, listaOrigenes);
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
                            requireContext(), android.R.layout.simple_dropdown_item_1line, listaDestinos);
                    binding.spDestino.setAdapter(adapter);
                } else {
                    binding.spDestino.setText("", false);
                    binding.spDestino.setAdapter(null);
                    destinoSeleccionado = null;
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getPersonaPorDniResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            // Both search buttons are re-enabled, since buscarDni disables both whichever one was
            // pressed.
            binding.btnBuscarRemitente.setEnabled(true);
            binding.btnBuscarConsignado.setEnabled(true);
            if (result.isSuccess()) {
                PasajeroDto persona = result.data;
                // A missing person or name leaves the name field as it was.
                if (persona != null && persona.getNombre() != null) {
                    TextInputEditText target = buscandoRemitente ? binding.txtNombreRemitente : binding.txtNombreConsignado;
                    target.setText(persona.getNombre());
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getEmpresaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            binding.btnConsultarRuc.setEnabled(true);
            if (result.isSuccess()) {
                ResponseConsultarRuc empresa = result.data;
                if (empresa != null && empresa.getNombreORazonSocial() != null) {
                    binding.txtRazonSocial.setText(empresa.getNombreORazonSocial());
                }
                if (empresa != null) {
                    // The full address is preferred when it is non-empty; otherwise the plain
                    // address is used, and a null result leaves the field unchanged.
                    String direccion = (empresa.getDireccionCompleta() != null && !empresa.getDireccionCompleta().isEmpty())
                            ? empresa.getDireccionCompleta()
                            : empresa.getDireccion();
                    if (direccion != null) {
                        binding.txtDireccion.setText(direccion);
                    }
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.registrarEncomiendaResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            // The button disabled in registrarEncomienda is re-enabled whether or not the
            // registration succeeded.
            binding.btnRegistrar.setEnabled(true);

            if (result.isSuccess()) {
                Toast.makeText(getContext(), "Encomienda registrada correctamente", Toast.LENGTH_LONG).show();
                // The form is cleared before printing starts, so the printer works only from the
                // lines the server returned.
                limpiarFormulario();

                List<String> dataImp = result.data;
                if (dataImp != null && !dataImp.isEmpty()) {
                    // Printing happens in the permission callback registered in onCreate, not
                    // here.
                    printer = Metodos.crearImpresora(requireActivity(), dataImp);
                    verificarPermisosBluetooth();
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupListeners() {
        // Each pair clears a field's error as soon as its text changes, so a message from
        // validarFormulario disappears once the user edits that field.
        limpiarErrorAlEditar(binding.txtNumDocRemitente, binding.layoutNumDocRemitente);
        limpiarErrorAlEditar(binding.txtNombreRemitente, binding.layoutNombreRemitente);
        limpiarErrorAlEditar(binding.txtNumDocConsignado, binding.layoutNumDocConsignado);
        limpiarErrorAlEditar(binding.txtNombreConsignado, binding.layoutNombreConsignado);
        limpiarErrorAlEditar(binding.txtRuc, binding.layoutRuc);
        limpiarErrorAlEditar(binding.txtRazonSocial, binding.layoutRazonSocial);

        binding.spTipoDocRemitente.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check keeps a stale position from indexing past a list that has since
            // been replaced.
            if (listaTiposDocumento != null && position < listaTiposDocumento.size()) {
                tipoDocRemitente = listaTiposDocumento.get(position);
            }
        });
        binding.spTipoDocConsignado.setOnItemClickListener((parent, view, position, id) -> {
            if (listaTiposDocumento != null && position < listaTiposDocumento.size()) {
                tipoDocConsignado = listaTiposDocumento.get(position);
            }
        });

        // Spinner Origen -> carga Destinos
        binding.spOrigen.setOnItemClickListener((parent, view, position, id) -> {
            if (listaOrigenes != null && position < listaOrigenes.size()) {
                origenSeleccionado = listaOrigenes.get(position);
                // Reset destino y programacion cuando cambia el origen
                binding.spDestino.setText("", false);
                destinoSeleccionado = null;
                resetProgramacion();
                binding.waitControl.setVisibility(View.VISIBLE);
                viewModel.listarDestino(origenSeleccionado.getId());
            }
        });

        // Spinner Destino -> habilita programacion
        binding.spDestino.setOnItemClickListener((parent, view, position, id) -> {
            if (listaDestinos != null && position < listaDestinos.size()) {
                destinoSeleccionado = listaDestinos.get(position);
                // A new destination also invalidates any chosen schedule; the picker icon shows
                // only if scheduling is turned on.
                resetProgramacion();
                if (origenSeleccionado != null && destinoSeleccionado != null) {
                    if (binding.chkAsignarProgramacion.isChecked()) {
                        binding.layoutProgramacion.setEndIconVisible(true);
                    }
                }
            }
        });

        // Toggle programacion
        binding.chkAsignarProgramacion.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning scheduling off clears any chosen schedule, so registrarEncomienda then sends
            // 0 as the schedule id.
            binding.layoutProgramacion.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                binding.layoutProgramacion.setEndIconVisible(
                        origenSeleccionado != null && destinoSeleccionado != null);
            } else {
                resetProgramacion();
            }
        });

        // Abrir dialogo programacion
        binding.layoutProgramacion.setEndIconOnClickListener(v -> abrirDialogoProgramacion());
        // Both the end icon and a tap on the field open the same picker, which checks origin and
        // destination itself.
        binding.etProgramacion.setOnClickListener(v -> abrirDialogoProgramacion());

        // Buscar remitente por DNI
        binding.btnBuscarRemitente.setOnClickListener(v ->
                buscarDni(true, binding.txtNumDocRemitente, binding.layoutNumDocRemitente));

        // Buscar consignado por DNI
        binding.btnBuscarConsignado.setOnClickListener(v ->
                buscarDni(false, binding.txtNumDocConsignado, binding.layoutNumDocConsignado));

        // Toggle consignado
        binding.chkUsarRemitente.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.containerConsignado.setVisibility(isChecked ? View.GONE : View.VISIBLE));

        // Consultar RUC
        binding.btnConsultarRuc.setOnClickListener(v -> {
            String ruc = texto(binding.txtRuc);
            // Empty input and an invalid RUC get separate messages, and no request is sent in
            // either case.
            if (ruc.isEmpty()) {
                binding.layoutRuc.setError("Ingrese RUC");
                return;
            }
            if (!Metodos.isRUCValid(ruc)) {
                binding.layoutRuc.setError("RUC no válido");
                return;
            }
            // The button stays disabled until the company observer re-enables it, which prevents
            // duplicate lookups.
            binding.btnConsultarRuc.setEnabled(false);
            binding.waitControl.setVisibility(View.VISIBLE);
            viewModel.getEmpresa(ruc);
        });

        // Toggle tipo comprobante
        binding.rgTipoComprobante.setOnCheckedChangeListener((group, checkedId) ->
                actualizarVisibilidadComprobante());
        // Called once directly so the initial radio state sets the factura fields' visibility
        // before any change event.
        actualizarVisibilidadComprobante();

        // Agregar detalle
        binding.btnAgregarDetalle.setOnClickListener(v ->
                EncomiendaDetalleDialog.newInstance()
                        .show(getChildFragmentManager(), "EncomiendaDetalleDialog"));

        // Registrar
        binding.btnRegistrar.setOnClickListener(v -> {
            // The confirmation dialog is shown only when every validation check passes.
            if (validarFormulario()) {
                confirmarRegistro();
            }
        });
    }

    private void actualizarVisibilidadComprobante() {
        // The RUC, company name and address fields apply only to a factura and are hidden
        // otherwise.
        boolean esFactura = binding.optFactura.isChecked();
        int vis = esFactura ? View.VISIBLE : View.GONE;
        binding.layoutRuc.setVisibility(vis);
        binding.btnConsultarRuc.setVisibility(vis);
        binding.layoutRazonSocial.setVisibility(vis);
        binding.layoutDireccion.setVisibility(vis);
    }

    private void buscarDni(boolean esRemitente, TextInputEditText txtDoc, TextInputLayout layoutDoc) {
        String doc = texto(txtDoc);
        // An empty number only marks the field and sends no request.
        if (doc.isEmpty()) {
            layoutDoc.setError("Ingrese número de documento");
            return;
        }
        this.buscandoRemitente = esRemitente;
        // Both buttons are disabled so the buscandoRemitente flag cannot be overwritten by a
        // second search before the first result comes back.
        binding.btnBuscarRemitente.setEnabled(false);
        binding.btnBuscarConsignado.setEnabled(false);
        binding.waitControl.setVisibility(View.VISIBLE);
        viewModel.getPersonaPorDni(doc);
    }

    private String texto(TextInputEditText editText) {
        // A null Editable counts as empty, and trimming makes whitespace-only input count as empty
        // too.
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    private void limpiarErrorAlEditar(TextInputEditText editText, TextInputLayout layout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change clears the error, including changes made in code such as
                // limpiarFormulario's setText("").
                layout.setError(null);
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private double calcularTotal() {
        double total = 0;
        for (EncomiendaDetalleDto d : detalles) {
            // Sums quantity times unit price per row, e.g. rows (2 × 5.5) and (1 × 10) give 21.0.
            total += d.getCant() * d.getPunit();
        }
        return total;
    }

    private void actualizarTotal() {
        // Locale.US forces a period as decimal separator whatever the device locale, so 21.0 shows
        // as "Total: S/ 21.00".
        binding.txtTotal.setText(String.format(Locale.US, "Total: S/ %.2f", calcularTotal()));
    }

    private boolean validarFormulario() {
        // Se marcan todos los campos con error y se enfoca el primero encontrado
        View firstError = null;

        // Checks run in form order: sender document, sender name, consignee document, consignee
        // name, RUC, company name; every failing field is marked, and the first one in this order
        // gets focus.
        if (texto(binding.txtNumDocRemitente).isEmpty()) {
            binding.layoutNumDocRemitente.setError("Ingrese número de documento");
            firstError = binding.layoutNumDocRemitente;
        }
        if (texto(binding.txtNombreRemitente).isEmpty()) {
            binding.layoutNombreRemitente.setError("Ingrese el nombre del remitente");
            if (firstError == null) {
                firstError = binding.layoutNombreRemitente;
            }
        }

        // With "use sender" checked the consignee fields are hidden and skipped, since
        // registration copies the sender into them.
        if (!binding.chkUsarRemitente.isChecked()) {
            if (texto(binding.txtNumDocConsignado).isEmpty()) {
                binding.layoutNumDocConsignado.setError("Ingrese número de documento");
                if (firstError == null) {
                    firstError = binding.layoutNumDocConsignado;
                }
            }
            if (texto(binding.txtNombreConsignado).isEmpty()) {
                binding.layoutNombreConsignado.setError("Ingrese el nombre del consignado");
                if (firstError == null) {
                    firstError = binding.layoutNombreConsignado;
                }
            }
        }

        // The RUC and company errors are cleared first so messages from an earlier factura attempt
        // do not stay after switching to boleta.
        binding.layoutRuc.setError(null);
        binding.layoutRazonSocial.setError(null);
        if (binding.optFactura.isChecked()) {
            if (!Metodos.isRUCValid(texto(binding.txtRuc))) {
                binding.layoutRuc.setError("RUC no válido");
                if (firstError == null) {
                    firstError = binding.layoutRuc;
                }
            }
            if (texto(binding.txtRazonSocial).isEmpty()) {
                binding.layoutRazonSocial.setError("Ingrese la razón social");
                if (firstError == null) {
                    firstError = binding.layoutRazonSocial;
                }
            }
        }

        // Field errors are reported before the route and row checks, so those toasts appear only
        // once every field is filled.
        if (firstError != null) {
            firstError.requestFocus();
            return false;
        }

        if (origenSeleccionado == null || destinoSeleccionado == null) {
            Toast.makeText(getContext(), "Seleccione origen y destino", Toast.LENGTH_SHORT).show();
            return false;
        }

        // This check also guarantees the first row that registrarEncomienda reads for the
        // description.
        if (detalles.isEmpty()) {
            Toast.makeText(getContext(), "Agregue al menos un detalle", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void confirmarRegistro() {
        // The receipt type shown here matches the document code used in registrarEncomienda:
        // boleta, or otherwise factura.
        String tipoComprobante = binding.optBoleta.isChecked() ? "BOLETA" : "FACTURA";
        double total = calcularTotal();

        // A null negative listener just dismisses the dialog; only "Registrar" sends the shipment.
        new AlertDialog.Builder(requireContext())
                .setTitle("Confirmar registro")
                .setMessage(String.format(Locale.US, "¿Desea emitir la %s por S/ %.2f?", tipoComprobante, total))
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Registrar", (dialog, which) -> registrarEncomienda())
                .show();
    }

    /**
     * Must run only after validarFormulario passed: it reads origin and destination without null
     * checks and takes the first row.
     */
    private void registrarEncomienda() {
        EncomiendaDto dto = new EncomiendaDto();

        // Remitente
        dto.setRemitenteTipoDocumento(tipoDocRemitente != null ? tipoDocRemitente.getId() : null);
        dto.setRemitenteNumeroDocumento(texto(binding.txtNumDocRemitente));
        dto.setRemitenteNombre(texto(binding.txtNombreRemitente));

        // Consignado
        if (binding.chkUsarRemitente.isChecked()) {
            // The consignee is copied from the values already set on the DTO, so both parties get
            // the same type, number and name.
            dto.setConsignadoTipoDocumento(dto.getRemitenteTipoDocumento());
            dto.setConsignadoNumeroDocumento(dto.getRemitenteNumeroDocumento());
            dto.setConsignadoNombre(dto.getRemitenteNombre());
        } else {
            dto.setConsignadoTipoDocumento(tipoDocConsignado != null ? tipoDocConsignado.getId() : null);
            dto.setConsignadoNumeroDocumento(texto(binding.txtNumDocConsignado));
            dto.setConsignadoNombre(texto(binding.txtNombreConsignado));
        }

        // Origen / Destino
        dto.setOrigenId(origenSeleccionado.getId());
        dto.setDestinoId(destinoSeleccionado.getId());

        // Comprobante
        dto.setCpeImporteTotal(calcularTotal());
        // Boleta sends document code "03"; any other selection sends "01".
        dto.setCpeTipoDocumentoId(binding.optBoleta.isChecked() ? "03" : "01");

        // Company data is sent only for a factura; for a boleta these DTO fields stay unset.
        if (binding.optFactura.isChecked()) {
            dto.setEncomiendaRuc(texto(binding.txtRuc));
            dto.setEncomiendaRazonSocial(texto(binding.txtRazonSocial));
            dto.setEncomiendaDireccion(texto(binding.txtDireccion));
        }

        // Descripcion
        EncomiendaDetalleDto primerDetalle = detalles.get(0);
        // The description is the first row's quantity and description joined by a hyphen.
        dto.setCpeDescripcion(primerDetalle.getCant() + "-" + primerDetalle.getDescr());

        // Detalles
        dto.setDetalles(new ArrayList<>(detalles));

        // Programacion
        if (binding.chkAsignarProgramacion.isChecked() && programacionSeleccionada != null) {
            // Without scheduling turned on or with no schedule picked, 0 is sent as the schedule
            // id.
            dto.setProgramacionId(programacionSeleccionada.getProgramacionId());
        } else {
            dto.setProgramacionId(0);
        }

        // Button and indicator stay in this state until the registration observer handles the
        // result.
        binding.btnRegistrar.setEnabled(false);
        binding.waitControl.setVisibility(View.VISIBLE);
        viewModel.registrarEncomienda(dto);
    }

    private void abrirDialogoProgramacion() {
        if (origenSeleccionado == null) {
            Toast.makeText(getContext(), "Debe seleccionar un Origen", Toast.LENGTH_SHORT).show();
            return;
        }
        if (destinoSeleccionado == null) {
            Toast.makeText(getContext(), "Debe seleccionar un Destino", Toast.LENGTH_SHORT).show();
            return;
        }
        // Schedules are requested for today's date, formatted as year-month-day.
        String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        ListarProgramacionDialog.newInstance(
                origenSeleccionado.getId(),
                destinoSeleccionado.getId(),
                fecha,
                0
        ).show(getChildFragmentManager(), "ListarProgramacionDialog");
    }

    private void resetProgramacion() {
        programacionSeleccionada = null;
        // Clearing the text also drops any schedule shown from an earlier selection, and the icon
        // is hidden until a new destination is picked.
        binding.etProgramacion.setText("");
        binding.layoutProgramacion.setEndIconVisible(false);
    }

    private void limpiarFormulario() {
        binding.txtNumDocRemitente.setText("");
        binding.txtNombreRemitente.setText("");
        binding.txtNumDocConsignado.setText("");
        binding.txtNombreConsignado.setText("");
        // Setting these checkboxes runs their listeners when the state changes: the consignee
        // section is hidden and scheduling is turned off and reset.
        binding.chkUsarRemitente.setChecked(true);
        binding.chkAsignarProgramacion.setChecked(false);
        resetProgramacion();
        binding.txtRuc.setText("");
        binding.txtRazonSocial.setText("");
        binding.txtDireccion.setText("");
        // Checking boleta triggers the radio group listener, which hides the factura fields.
        binding.optBoleta.setChecked(true);
        // Origin, destination and document types are not cleared and stay selected for the next
        // shipment.
        detalles.clear();
        detalleAdapter.notifyDataSetChanged();
        actualizarTotal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped to avoid holding onto
        // destroyed views.
        binding = null;
    }
}
