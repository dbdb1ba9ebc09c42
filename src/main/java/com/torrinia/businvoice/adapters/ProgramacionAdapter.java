/*
 * Shows schedule entries as tappable rows with departure time, bus and fare. Tapping a row hands
 * that entry to the listener.
 */
package com.torrinia.businvoice.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.databinding.ItemProgramacionBinding;
import com.torrinia.businvoice.models.Programacion;

import java.util.ArrayList;
import java.util.List;

public class ProgramacionAdapter extends RecyclerView.Adapter<ProgramacionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Programacion programacion);
    }

    private final List<Programacion> lista;
    private final OnItemClickListener listener;

    public ProgramacionAdapter(List<Programacion> lista, OnItemClickListener listener) {
        // A null list becomes an empty one, so the adapter shows no rows instead of failing in
        // getItemCount.
        this.lista = lista == null ? new ArrayList<>() : lista;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemProgramacionBinding binding = ItemProgramacionBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Programacion item = lista.get(position);
        holder.binding.txtHora.setText(item.getHoraStr() != null ? item.getHoraStr() : "");
        // The "Bus: " prefix appears only when a bus is set. Otherwise the text is cleared, so a
        // recycled row does not keep the previous bus.
        holder.binding.txtBus.setText(item.getBus() != null ? "Bus: " + item.getBus() : "");
        // Two decimals, for example 35.5 becomes "S/ 35.50". No locale is given, so the device's
        // default decides whether the separator is a dot or a comma.
        holder.binding.txtTarifa.setText(String.format("S/ %.2f", item.getTarifa()));
        // The listener is checked when the tap happens and receives the item captured at bind
        // time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so each bind reaches the row's views directly.
         */
        final ItemProgramacionBinding binding;
        ViewHolder(@NonNull ItemProgramacionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
