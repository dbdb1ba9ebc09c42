package com.torrinia.businvoice.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.models.BusItemDto;
import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat list for the manifest. The whole list is replaced through setLista; it starts empty.
 */
public class ManifiestoAdapter extends RecyclerView.Adapter<ManifiestoAdapter.ViewHolder> {

    /**
     * Interface para manejar el evento de clic sobre cada ítem del manifiesto.
     */
    public interface OnItemClickListener {
        void onItemClick(BusItemDto item);
    }

    private final OnItemClickListener listener; // Listener para el evento click (cuando el usuario toca un asiento)
    private List<BusItemDto> lista = new ArrayList<>(); // Lista de datos (asientos con info de pasajero si existe)

    /**
     * Constructor. Recibe el listener para los eventos de click.
     */
    public ManifiestoAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Actualiza la lista de datos del adapter.
     * Cada vez que se llama, refresca el RecyclerView.
     */
    public void setLista(List<BusItemDto> lista) {
        // The list is kept by reference and null becomes empty. notifyDataSetChanged redraws every
        // row with no item animations.
        this.lista = (lista != null) ? lista : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Infla el layout para cada fila de la lista.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manifiesto, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Enlaza los datos del asiento con su ViewHolder (muestra la información en pantalla).
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusItemDto item = lista.get(position);
        holder.bind(item, listener); // Llama al método bind (ver abajo)
    }

    /**
     * Retorna la cantidad de filas (asientos) a mostrar en el RecyclerView.
     */
    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * ViewHolder interno: almacena las referencias a los elementos visuales del layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtAsiento, txtNombre, txtDni;
        private final ImageView imgIcono;

        /**
         * Constructor: recibe la vista (layout de la fila) y las conecta con los elementos del XML.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtAsiento = itemView.findViewById(R.id.txtAsiento);
            txtNombre = itemView.findViewById(R.id.txtNombre);
            txtDni = itemView.findViewById(R.id.txtDni);
            imgIcono = itemView.findViewById(R.id.imgIcono);
        }

        /**
         * Llena los datos en pantalla según el estado del asiento.
         * Si está libre, muestra "ASIENTO LIBRE", si ocupado, muestra datos del pasajero.
         * También cambia el color y el icono según el estado.
         */
        public void bind(BusItemDto item, OnItemClickListener listener) {
            txtAsiento.setText(String.valueOf(item.getAsiento()));
            ColorStateList color;
            // Only estado 0 counts as free; any other value is shown as occupied.
            if (item.getEstado() == 0) { // Asiento libre
                txtNombre.setText("ASIENTO LIBRE");
                // The DNI is cleared so a recycled row doesn't keep the previous passenger's.
                txtDni.setText("");
                imgIcono.setImageResource(R.drawable.ic_asiento);
                // The tint is resolved from the theme attribute against this row's view, so it
                // follows the active theme.
                int tint = MaterialColors.getColor(itemView, androidx.appcompat.R.attr.colorPrimary);
                color = ColorStateList.valueOf(tint);
                imgIcono.setImageTintList(color);
                txtAsiento.setTextColor(tint);
                // Text colors are set in both branches because rows are recycled between free and
                // occupied seats.
                txtNombre.setTextColor(tint);
            } else { // Asiento ocupado
                // Null name or DNI shows a fallback instead of the text "null".
                txtNombre.setText(item.getNombCliente() != null ? item.getNombCliente() : "SIN NOMBRE");
                txtDni.setText(item.getDniCliente() != null ? item.getDniCliente() : "");
                imgIcono.setImageResource(R.drawable.ic_pasajero);
                int tint = MaterialColors.getColor(itemView, androidx.appcompat.R.attr.colorError);
                color = ColorStateList.valueOf(tint);
                imgIcono.setImageTintList(color);
                txtAsiento.setTextColor(tint);
                txtNombre.setTextColor(Color.BLACK);
            }
            // Click handler solo si hay listener (esto es el evento: cuando el usuario toca la fila, se dispara la acción configurada.)
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(item);
            });
        }
    }
}
