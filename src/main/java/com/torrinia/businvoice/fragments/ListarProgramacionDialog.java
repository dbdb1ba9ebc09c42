/*
 * Shows the schedules that match an origin, destination, date and start hour given in its
 * arguments, and hands the one the user picks back to the parent fragment manager. newInstance
 * packs the four values into the arguments bundle. onViewCreated attaches the observer, reads the
 * values and asks VentaPasajeViewModel for the list. The observer either fills the RecyclerView or
 * shows a toast. A tapped row posts its Programacion as a Parcelable under "programacion", with
 * request key "request_programacion", and then dismisses the dialog.
 */
package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.adapters.ProgramacionAdapter;
import com.torrinia.businvoice.databinding.DialogListarProgramacionBinding;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.viewmodels.VentaPasajeViewModel;

import java.util.List;

public class ListarProgramacionDialog extends DialogFragment {

    private static final String ARG_ORIGEN_ID = "origen_id";
    private static final String ARG_DESTINO_ID = "destino_id";
    private static final String ARG_FECHA = "fecha";
    private static final String ARG_HORA_INICIO = "hora_inicio";

    private DialogListarProgramacionBinding binding;
    private VentaPasajeViewModel viewModel;
    private ProgramacionAdapter adapter;

    /**
     * The values travel as fragment arguments, so they survive the dialog being recreated by the
     * framework.
     */
    public static ListarProgramacionDialog newInstance(String origenId, String destinoId, String fecha, int horaInicio) {
        ListarProgramacionDialog dialog = new ListarProgramacionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ORIGEN_ID, origenId);
        args.putString(ARG_DESTINO_ID, destinoId);
        args.putString(ARG_FECHA, fecha);
        args.putInt(ARG_HORA_INICIO, horaInicio);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogListarProgramacionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(VentaPasajeViewModel.class);

        setupObservers();
        setupListeners();

        // The wait indicator is shown before the request and hidden only by the observer.
        binding.waitControl.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            String origenId = getArguments().getString(ARG_ORIGEN_ID, "");
            String destinoId = getArguments().getString(ARG_DESTINO_ID, "");
            String fecha = getArguments().getString(ARG_FECHA, "");
            int horaInicio = getArguments().getInt(ARG_HORA_INICIO, 0);

            // The request is made only when both origin and destination ids are non-empty; the
            // date falls back to an empty string and the hour to 0.
            if (origenId != null && !origenId.isEmpty() && destinoId != null && !destinoId.isEmpty()) {
                viewModel.listarProgramacion(origenId, destinoId, fecha != null ? fecha : "", horaInicio);
            }
        }
    }

    private void setupObservers() {
        viewModel.listarProgramacionResult().observe(getViewLifecycleOwner(), result -> {
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess()) {
                List<Programacion> items = result.data;
                if (items != null && !items.isEmpty()) {
                    // A new adapter is built for each successful non-empty result. An empty list
                    // shows a toast and leaves any earlier adapter in place.
                    adapter = new ProgramacionAdapter(items, programacion -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("programacion", programacion);
                        // Listeners registered on the parent fragment manager for this request key
                        // receive the chosen schedule, and the dialog closes right after.
                        getParentFragmentManager().setFragmentResult("request_programacion", bundle);
                        dismiss();
                    });
                    binding.rvProgramacion.setAdapter(adapter);
                } else {
                    Toast.makeText(getContext(), "No se encontraron programaciones", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupListeners() {
        binding.btnCerrar.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
