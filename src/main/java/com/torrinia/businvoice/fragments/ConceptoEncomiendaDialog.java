/*
 * Dialog that loads the conceptos through EncomiendaViewModel and hands the tapped one back to the
 * parent fragment manager. onViewCreated registers the observer, then shows the progress and
 * starts listarConceptos. The single observer hides the progress, then either shows an error toast
 * or fills the list through ConceptoAdapter, whose positions index the same list the click
 * listener reads.
 */
package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.databinding.DialogConceptoEncomiendaBinding;
import com.torrinia.businvoice.databinding.ItemConceptoEncomiendaBinding;
import com.torrinia.businvoice.models.ConceptoEncomiendaDto;
import com.torrinia.businvoice.viewmodels.EncomiendaViewModel;

import java.util.List;
import java.util.Locale;

/**
 * Lists the conceptos de encomienda from the API. The one tapped is returned through the parent
 * fragment manager under the "request_concepto" key, as the "concepto" string and the "precio"
 * double.
 */
public class ConceptoEncomiendaDialog extends DialogFragment {

    private DialogConceptoEncomiendaBinding binding;
    private EncomiendaViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogConceptoEncomiendaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this dialog, so the loaded list lives and dies with it rather than being
        // shared with the parent.
        viewModel = new ViewModelProvider(this).get(EncomiendaViewModel.class);

        setupObservers();
        binding.btnCancelar.setOnClickListener(v -> dismiss());

        binding.progress.setVisibility(View.VISIBLE);
        viewModel.listarConceptos();
    }

    private void setupObservers() {
        // Tied to the view lifecycle, so results arriving after onDestroyView do not touch the
        // cleared binding.
        viewModel.listarConceptosResult().observe(getViewLifecycleOwner(), result -> {
            binding.progress.setVisibility(View.GONE);
            if (result.isSuccess()) {
                List<ConceptoEncomiendaDto> items = result.data;
                // An empty list leaves the dialog open with only the cancel button usable.
                if (items.isEmpty()) {
                    Toast.makeText(getContext(), "No se encontraron conceptos", Toast.LENGTH_SHORT).show();
                    return;
                }
                binding.listConceptos.setAdapter(new ConceptoAdapter(items));
                binding.listConceptos.setOnItemClickListener((parent, itemView, position, id) -> {
                    // items is the list given to the adapter, so the clicked position indexes it
                    // directly.
                    ConceptoEncomiendaDto concepto = items.get(position);
                    // The result is sent to the parent fragment manager before the dialog closes.
                    Bundle bundle = new Bundle();
                    bundle.putString("concepto", concepto.getConcepto());
                    bundle.putDouble("precio", concepto.getPrecio());
                    getParentFragmentManager().setFragmentResult("request_concepto", bundle);
                    dismiss();
                });
            } else {
                // On failure the dialog stays open; result.error is shown as given.
                Toast.makeText(getContext(), result.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows each concepto as an item_concepto_encomienda card: its name and its price.
     */
    private class ConceptoAdapter extends ArrayAdapter<ConceptoEncomiendaDto> {

        ConceptoAdapter(List<ConceptoEncomiendaDto> items) {
            // The layout id 0 is never used because getView inflates its own binding;
            // requireContext works here since the adapter is built from a view observer, while the
            // fragment is attached.
            super(requireContext(), 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is rebound rather than inflated again.
            ItemConceptoEncomiendaBinding item = convertView != null
                    ? ItemConceptoEncomiendaBinding.bind(convertView)
                    : ItemConceptoEncomiendaBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            ConceptoEncomiendaDto concepto = getItem(position);
            item.txtConcepto.setText(concepto.getConcepto());
            // Locale.US keeps the decimal point whatever the device language: 12.5 shows as S/
            // 12.50.
            item.txtPrecio.setText(String.format(Locale.US, "S/ %.2f", concepto.getPrecio()));
            return item.getRoot();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog takes 90% of the screen width. The height wraps the content.
            int ancho = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            getDialog().getWindow().setLayout(ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding once the view is gone.
        binding = null;
    }
}
