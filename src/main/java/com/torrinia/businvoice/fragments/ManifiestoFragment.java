/*
 * Lets the user choose a date, an origin, a destination and a schedule, then loads that trip's bus
 * and lists its seats from both floors as a passenger manifest. Tapping a row that has a sale id
 * fetches that ticket and shows it in a dialog. Each request goes through the view model after
 * showing the waitControl overlay, and the matching observer hides the overlay when its result
 * arrives. Choices cascade: an origin clears the destination and schedule and reloads
 * destinations, a destination clears the schedule and enables the schedule picker, and the
 * schedule returns from a child dialog as a fragment result. Changing the date, origin,
 * destination or schedule empties the manifest.
 */
package com.torrinia.businvoice.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.adapters.ManifiestoAdapter;
import com.torrinia.businvoice.models.BusDto;
import com.torrinia.businvoice.models.BusItemDto;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.viewmodels.VentaPasajeViewModel;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ManifiestoFragment extends Fragment {

    private VentaPasajeViewModel viewModel;

    // Views
    private TextInputEditText txtFecha;
    private TextInputLayout layoutFecha;
    private MaterialAutoCompleteTextView spOrigen, spDestino;
    private TextInputEditText etProgramacion;
    private TextInputLayout layoutProgramacion;
    private Button btnConsultar;
    private TextView lblInfoBus;
    private RecyclerView recyclerManifiesto;
    private FrameLayout waitControl;

    // Listas y adaptadores
    private List<Origen> listaOrigenes;
    /**
     * Holds the destinations from the latest successful destination result. Dropdown click
     * positions index into this list, so it has to be the same list that backs spDestino's
     * adapter.
     */
    private List<Destino> listaDestinos;
    private ManifiestoAdapter adapter;

    // Selecciones
    private Origen origenSeleccionado;
    private Destino destinoSeleccionado;
    /**
     * Set only by the schedule dialog's result and cleared by resetProgramacion;
     * consultarManifiesto refuses to run while it is null.
     */
    private Programacion programacionSeleccionada;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manifiesto, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inicializar Views
        txtFecha = view.findViewById(R.id.txtFecha);
        layoutFecha = view.findViewById(R.id.layoutFecha);
        spOrigen = view.findViewById(R.id.spOrigen);
        spDestino = view.findViewById(R.id.spDestino);
        etProgramacion = view.findViewById(R.id.etProgramacion);
        layoutProgramacion = view.findViewById(R.id.layoutProgramacion);
        btnConsultar = view.findViewById(R.id.btnConsultar);
        lblInfoBus = view.findViewById(R.id.lblInfoBus);
        recyclerManifiesto = view.findViewById(R.id.recyclerManifiesto);
        waitControl = view.findViewById(R.id.waitControl);

        // The view model is scoped to this fragment, so its results live and die with this screen
        // rather than with the activity.
        viewModel = new ViewModelProvider(this).get(VentaPasajeViewModel.class);

        // Cargar fecha de hoy por defecto
        Calendar calendar = Calendar.getInstance();
        // Uses the same zero-padded year-month-day pattern that mostrarDatePicker parses and that
        // abrirDialogoProgramacion passes on as the trip date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        txtFecha.setText(sdf.format(calendar.getTime()));

        // Ocultar el icono de programación hasta elegir origen y destino
        layoutProgramacion.setEndIconVisible(false);

        // Configurar RecyclerView
        recyclerManifiesto.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Rows whose sale id is null or blank do nothing. Other rows show the overlay and request
        // the ticket, which the getInfoPasajeResult observer opens in a dialog.
        adapter = new ManifiestoAdapter(passenger -> {
            String ventaId = passenger.getVentaId();
            if (ventaId != null && !ventaId.trim().isEmpty()) {
                waitControl.setVisibility(View.VISIBLE);
                viewModel.getInfoPasaje(ventaId);
            }
        });
        recyclerManifiesto.setAdapter(adapter);

        // Setup Listeners
        setupResultListeners();
        setupObservers();
        setupListeners();

        // The overlay stays up until the origins observer runs, which hides it on both success and
        // failure.
        waitControl.setVisibility(View.VISIBLE);
        viewModel.listarOrigenes();
    }

    private void setupResultListeners() {
        // Registered on the child fragment manager because the schedule dialog is shown there. It
        // is bound to the view lifecycle, so it is removed along with the view.
        getChildFragmentManager().setFragmentResultListener("request_programacion", getViewLifecycleOwner(),
                (requestKey, bundle) -> {
                    Programacion p = bundle.getParcelable("programacion");
                    if (p != null) {
                        programacionSeleccionada = p;
                        // For hour "08:30" and bus 12 this gives "08:30 - Bus 12". With a null
                        // hour it gives " - Bus 12", and with both null it is empty. The manifest
                        // is then cleared because it belonged to the previous schedule.
                        String info = (p.getHoraStr() != null ? p.getHoraStr() : "") +
                                      (p.getBus() != null ? " - Bus " + p.getBus() : "");
                        etProgramacion.setText(info);
                        adapter.setLista(new ArrayList<>());
                        lblInfoBus.setVisibility(View.GONE);
                    }
                });
    }

    private void setupObservers() {
        viewModel.listarOrigenesResult().observe(getViewLifecycleOwner(), result -> {
            waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaOrigenes = result.data;
                // A null or empty origin list keeps whatever adapter spOrigen already had.
                if (listaOrigenes != null && !listaOrigenes.isEmpty()) {
                    ArrayAdapter<Origen> adapterOrigen = new ArrayAdapter<>(requireContext(),
                            android.R.layout.simple_dropdown_item_1line, listaOrigenes);
                    spOrigen.setAdapter(adapterOrigen);
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.listarDestinoResult().observe(getViewLifecycleOwner(), result -> {
            waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                listaDestinos = result.data;
                if (listaDestinos != null && !listaDestinos.isEmpty()) {
                    ArrayAdapter<Destino> adapterDestino = new ArrayAdapter<>(requireContext(),
                            android.R.layout.simple_dropdown_item_1line, listaDestinos);
                    spDestino.setAdapter(adapterDestino);
                } else {
                    // With no destinations, the text, adapter and selection are all cleared, so a
                    // destination from the previous origin cannot remain chosen.
                    spDestino.setText("", false);
                    spDestino.setAdapter(null);
                    destinoSeleccionado = null;
                }
            } else {
                // The previous origin's destinations are no longer offered.
                spDestino.setAdapter(null);
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getMapaBusResult().observe(getViewLifecycleOwner(), result -> {
            waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                BusDto data = result.data;
                lblInfoBus.setVisibility(View.VISIBLE);
                // Update display text
                lblInfoBus.setText("BUS: " + data.getCodigo() + "/" + data.getPlaca());
                
                // Joins both floors into one list sorted by ascending seat number. For example,
                // first-floor seats 14 and 13 with second-floor seats 2 and 1 become 1, 2, 13, 14.
                List<BusItemDto> items = new ArrayList<>();
                if (data.getItemsPrimerPiso() != null) items.addAll(data.getItemsPrimerPiso());
                if (data.getItemsSegundoPiso() != null) items.addAll(data.getItemsSegundoPiso());
                items.sort((i1, i2) -> Integer.compare(i1.getAsiento(), i2.getAsiento()));

                adapter.setLista(items);
            } else {
                // A failure or null data hides the bus label and empties the list. A default
                // message is used when the result carries no error text.
                lblInfoBus.setVisibility(View.GONE);
                adapter.setLista(new ArrayList<>());
                Toast.makeText(getContext(), result.error != null ? result.error : "Error al obtener datos del bus", Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getInfoPasajeResult().observe(getViewLifecycleOwner(), result -> {
            waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                InfoDocumentoDialog.newInstancePasaje(result.data)
                        .show(getChildFragmentManager(), "InfoDocumentoDialog");
            } else {
                Toast.makeText(getContext(), result.error != null ? result.error : "Error al obtener información del pasaje", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupListeners() {
        // Click fecha
        txtFecha.setOnClickListener(v -> mostrarDatePicker());
        layoutFecha.setEndIconOnClickListener(v -> mostrarDatePicker());

        // Origen selection
        spOrigen.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check skips clicks whose position no longer fits the current list.
            if (listaOrigenes != null && position < listaOrigenes.size()) {
                origenSeleccionado = listaOrigenes.get(position);
                // Passing false clears the text without filtering the dropdown.
                spDestino.setText("", false);
                destinoSeleccionado = null;
                resetProgramacion();
                // The schedule picker stays hidden until a destination for the new origin is
                // chosen.
                layoutProgramacion.setEndIconVisible(false);

                waitControl.setVisibility(View.VISIBLE);
                viewModel.listarDestino(origenSeleccionado.getId());
            }
        });

        // Destino selection
        spDestino.setOnItemClickListener((parent, view, position, id) -> {
            if (listaDestinos != null && position < listaDestinos.size()) {
                destinoSeleccionado = listaDestinos.get(position);
                resetProgramacion();
                
                if (origenSeleccionado != null && destinoSeleccionado != null) {
                    layoutProgramacion.setEndIconVisible(true);
                }
            }
        });

        // Abrir dialog programación
        layoutProgramacion.setEndIconOnClickListener(v -> abrirDialogoProgramacion());
        etProgramacion.setOnClickListener(v -> abrirDialogoProgramacion());

        // Consultar
        btnConsultar.setOnClickListener(v -> consultarManifiesto());
    }

    /**
     * Opens the picker on the date already in the field. If the field is empty or does not parse,
     * it falls back to today and the ParseException is ignored.
     */
    private void mostrarDatePicker() {
        final Calendar hoyCal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String txtFechaStr = txtFecha.getText() != null ? txtFecha.getText().toString().trim() : "";

        Calendar calendario = (Calendar) hoyCal.clone();
        if (!txtFechaStr.isEmpty()) {
            try {
                Date parsedDate = sdf.parse(txtFechaStr);
                if (parsedDate != null) calendario.setTime(parsedDate);
            } catch (ParseException e) {}
        }

        int anio = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH);
        int dia = calendario.get(Calendar.DAY_OF_MONTH);

        // Re-picking the date already shown does nothing, which keeps the chosen schedule and
        // manifest. Any other date replaces the text and clears the schedule.
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar cal = Calendar.getInstance();
            // DatePicker months are zero-based, like Calendar's, so they are passed through
            // unchanged. The time of day comes from the current clock, but only the date is
            // formatted.
            cal.set(year, month, dayOfMonth);
            String dateFormatted = sdf.format(cal.getTime());
            if (!dateFormatted.equals(txtFecha.getText().toString())) {
                txtFecha.setText(dateFormatted);
                resetProgramacion();
            }
        }, anio, mes, dia);

        // The earliest selectable day is the start of yesterday. For example, at 15:20 on the 10th
        // the minimum is 00:00:00.000 on the 9th, so yesterday, today and later days can be
        // picked.
        Calendar minCal = (Calendar) hoyCal.clone();
        minCal.add(Calendar.DAY_OF_MONTH, -1);
        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(Calendar.MILLISECOND, 0);
        datePickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Checks the date, then the origin, then the destination, and reports only the first one
     * missing. The chosen schedule comes back through the listener set up in setupResultListeners.
     */
    private void abrirDialogoProgramacion() {
        String fecha = txtFecha.getText() != null ? txtFecha.getText().toString().trim() : "";
        if (fecha.isEmpty()) {
            Toast.makeText(getContext(), "Debe seleccionar una fecha", Toast.LENGTH_SHORT).show();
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

        ListarProgramacionDialog.newInstance(
                origenSeleccionado.getId(),
                destinoSeleccionado.getId(),
                fecha,
                0)
                .show(getChildFragmentManager(), "ListarProgramacionDialog");
    }

    /**
     * Used whenever the date, origin or destination changes. It does not hide the schedule picker
     * icon; that is done separately on origin selection.
     */
    private void resetProgramacion() {
        programacionSeleccionada = null;
        etProgramacion.setText("");
        adapter.setLista(new ArrayList<>());
        lblInfoBus.setVisibility(View.GONE);
    }

    /**
     * Does not check the date itself, because the date is carried by the chosen schedule. The bus
     * for the schedule id and the origin and destination ids arrives in the getMapaBusResult
     * observer.
     */
    private void consultarManifiesto() {
        if (origenSeleccionado == null || destinoSeleccionado == null || programacionSeleccionada == null) {
            Toast.makeText(getContext(), "Seleccione origen, destino y programación", Toast.LENGTH_SHORT).show();
            return;
        }

        waitControl.setVisibility(View.VISIBLE);
        viewModel.getMapaBus(programacionSeleccionada.getProgramacionId(), origenSeleccionado.getId(), destinoSeleccionado.getId());
    }
}
