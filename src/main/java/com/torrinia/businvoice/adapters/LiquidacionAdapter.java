/*
 * Lists settlement entries as rows with a document number, a one-line summary and a voided marker.
 * The summary joins type, payment method, currency amount and seat. Whether the void action is
 * offered is fixed once per adapter, either read from the session or passed in explicitly. Voided
 * entries hide both actions. For other entries, "view document" and "void" taps hand the bound
 * item itself to the caller's listeners.
 */
package com.torrinia.businvoice.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.databinding.ItemLiquidacionDetalleBinding;
import com.torrinia.businvoice.models.LiquidacionItem;
import com.torrinia.businvoice.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

    public class LiquidacionAdapter extends RecyclerView.Adapter<LiquidacionAdapter.ViewHolder> {

    // Lista de items de liquidación que se mostrará
    private final List<LiquidacionItem> lista;
    /**
     * Fixed for the adapter's lifetime. A permission change in the session shows up only when a
     * new adapter is built.
     */
    private final boolean puedeAnular;

    public interface OnVerDocumentoClickListener {
        void onVerDocumento(LiquidacionItem item);
    }

    public interface OnAnularClickListener {
        void onAnular(LiquidacionItem item);
    }

    private final OnVerDocumentoClickListener verListener;
    private final OnAnularClickListener anularListener;

    // Constructor: recibe la lista y los listeners de "ver documento" y "anular"; el permiso de anular se toma de la sesión
    public LiquidacionAdapter(List<LiquidacionItem> items, OnVerDocumentoClickListener verListener, OnAnularClickListener anularListener) {
        // Reads the permission from the SessionManager singleton at construction time and
        // delegates to the explicit constructor.
        this(items, SessionManager.getInstance().getAnularPasaje(), verListener, anularListener);
    }

    public LiquidacionAdapter(List<LiquidacionItem> items, boolean puedeAnular,
                              OnVerDocumentoClickListener verListener,
                              OnAnularClickListener anularListener) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. A
        // non-null list is kept by reference.
        this.lista = items == null ? new ArrayList<>() : items;
        this.puedeAnular = puedeAnular;
        this.verListener = verListener;
        this.anularListener = anularListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Infla el layout para cada fila del RecyclerView
        ItemLiquidacionDetalleBinding binding = ItemLiquidacionDetalleBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiquidacionItem item = lista.get(position);

        // Número del documento
        holder.binding.tvNumeroDocumento.setText(
                item.getNumeroDocumento() != null ? item.getNumeroDocumento() : "");

        String tipoDoc = item.getTipoDocumento() != null ? item.getTipoDocumento() : "";
        String formaPago = item.getFormaPago() != null ? item.getFormaPago() : "";
        // A missing currency falls back to "S/". The amount always has two decimals with a dot,
        // because of Locale.US.
        String simbolo = item.getMoneda() != null ? item.getMoneda() : "S/";
        String importe = String.format(Locale.US, "%.2f", item.getImporte());

        // Separators go only between parts that are present, and the amount is always added. For
        // example, type "TICKET", no payment method, null currency, amount 25 and seat 12 give
        // "TICKET • S/ 25.00 • Asiento 12". With type and payment both empty, the text is just "S/
        // 25.00".
        StringBuilder detalle = new StringBuilder();
        if (!tipoDoc.isEmpty()) detalle.append(tipoDoc);
        if (!formaPago.isEmpty()) {
            if (detalle.length() > 0) detalle.append(" • ");
            detalle.append(formaPago);
        }
        if (detalle.length() > 0) detalle.append(" • ");
        detalle.append(simbolo).append(" ").append(importe);
        // Seat values of 0 or less are left out of the summary.
        if (item.getAsiento() > 0) {
            detalle.append(" • Asiento ").append(item.getAsiento());
        }
        holder.binding.tvDetalleInfo.setText(detalle.toString());

        // Each branch sets the visibility of all three views because holders are recycled. Any
        // view left unset would keep the previous row's state.
        if (item.isAnulado()) {
            holder.binding.tvAnulado.setVisibility(View.VISIBLE);
            holder.binding.btnVerDocumento.setVisibility(View.GONE);
            holder.binding.btnAnular.setVisibility(View.GONE);
        } else {
            holder.binding.tvAnulado.setVisibility(View.GONE);
            holder.binding.btnVerDocumento.setVisibility(View.VISIBLE);
            if (puedeAnular) {
                holder.binding.btnAnular.setVisibility(View.VISIBLE);
                // Enabled state and full opacity are set every time, so a recycled button always
                // starts out usable.
                holder.binding.btnAnular.setEnabled(true);
                holder.binding.btnAnular.setAlpha(1f);
            } else {
                holder.binding.btnAnular.setVisibility(View.GONE);
            }
        }

        // The lambda captures the bound item, not the position, so the listener gets the exact
        // object shown in this row. Buttons set to GONE receive no taps even though their handlers
        // stay assigned.
        holder.binding.btnVerDocumento.setOnClickListener(v -> {
            if (verListener != null) {
                verListener.onVerDocumento(item);
            }
        });

        // Reachable only while the entry is not voided and the adapter was built with the
        // permission, since the button is hidden otherwise.
        holder.binding.btnAnular.setOnClickListener(v -> {
            if (anularListener != null) {
                anularListener.onAnular(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Devuelve la cantidad de ítems en la lista
        return lista.size();
    }

    // ViewHolder: mantiene la referencia al binding de cada fila
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives onBindViewHolder direct access to the row's views.
         */
        final ItemLiquidacionDetalleBinding binding;

        ViewHolder(@NonNull ItemLiquidacionDetalleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
