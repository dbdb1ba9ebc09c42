/*
 * Shows each package-detail entry as a row with its description, quantity times unit price and the
 * computed subtotal. Edit and delete taps go back to the caller as adapter positions, not as
 * items. The adapter keeps a reference to the caller's list, so those positions index into that
 * same list. Whoever removes or edits an entry must change the list and then notify the adapter.
 */
package com.torrinia.businvoice.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.databinding.ItemEncomiendaDetalleBinding;
import com.torrinia.businvoice.models.EncomiendaDetalleDto;

import java.util.List;
import java.util.Locale;

public class EncomiendaDetalleAdapter extends RecyclerView.Adapter<EncomiendaDetalleAdapter.ViewHolder> {

    /**
     * Receives the row's adapter position at tap time, so the receiver looks the item up in the
     * list it passed to the constructor.
     */
    public interface OnEliminarListener {
        void onEliminar(int position);
    }
    public interface OnEditarListener {
        void onEditar(int position);
    }

    private final List<EncomiendaDetalleDto> lista;
    private final OnEliminarListener listener;
    private final OnEditarListener editarListener;

    // Constructor principal con soporte para edición y eliminación
    public EncomiendaDetalleAdapter(List<EncomiendaDetalleDto> lista, OnEditarListener editarListener, OnEliminarListener listener) {
        this.lista = lista;
        this.editarListener = editarListener;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // "Inflado" del binding para el layout del ítem
        ItemEncomiendaDetalleBinding binding = ItemEncomiendaDetalleBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the shared list at bind time, so the list must already hold the change the adapter
        // was notified of.
        EncomiendaDetalleDto item = lista.get(position);

        // Mostrar descripción del ítem
        holder.binding.txtDescripcion.setText(item.getDescr());

        // Mostrar cantidad x precio unitario
        holder.binding.txtCantidadPrecio.setText(String.format(Locale.US, "%d x S/ %.2f", item.getCant(), item.getPunit()));

        // Calcular y mostrar subtotal
        double subtotal = item.getCant() * item.getPunit();
        // Locale.US keeps a dot as the decimal separator. For example, cant 3 and punit 2.5 show
        // "3 x S/ 2.50" above and "S/ 7.50" here.
        holder.binding.txtSubtotal.setText(String.format(Locale.US, "S/ %.2f", subtotal));

        // Asignar listener al botón "Editar"
        holder.binding.btnEditar.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured from bind, because the row
            // may have shifted since then. NO_POSITION means the holder is no longer tied to an
            // item, for example during removal, so the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && editarListener != null) {
                editarListener.onEditar(pos);
            }
        });

        // Asignar listener al botón "Eliminar"
        holder.binding.btnEliminar.setOnClickListener(v -> {
            // Same check as for editing, so a delete tap on a row that is being removed never
            // reports a stale or invalid index.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onEliminar(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    // ViewHolder que usa el binding generado automáticamente
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding reaches the row's views directly, with no lookups on each bind.
         */
        final ItemEncomiendaDetalleBinding binding;

        ViewHolder(@NonNull ItemEncomiendaDetalleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
