/*
 * Form dialog for one line of an encomienda, in add or edit mode. newInstance stores the position
 * and, for editing, the line as JSON in the arguments; onViewCreated reads them back, fills the
 * fields and hooks each field's error clearing. guardar builds a new EncomiendaDetalleDto only
 * after validar has accepted all three fields, passes it with the stored position to the parent
 * fragment, and closes.
 */
package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.DialogEncomiendaDetalleBinding;
import com.torrinia.businvoice.models.EncomiendaDetalleDto;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * Adds or edits one detalle of an encomienda: cantidad, descripción and precio unitario. The
 * saved line goes back to the parent fragment, which must implement OnDetalleAgregadoListener,
 * together with the position it was opened with (-1 for a new line).
 */
public class EncomiendaDetalleDialog extends DialogFragment {

    /**
     * Receives the saved line. A position inside the list means the line at that position was
     * edited; -1 means a new line.
     */
    public interface OnDetalleAgregadoListener {
        void onDetalleGuardado(EncomiendaDetalleDto detalle, int position);
    }

    private static final String ARG_POSITION = "position";
    private static final String ARG_DETALLE_JSON = "detalle_json";

    private DialogEncomiendaDetalleBinding binding;
    /**
     * -1 until onViewCreated reads the arguments; handed back unchanged in onDetalleGuardado.
     */
    private int position = -1;

    /**
     * Opens the dialog empty, to add a new line.
     */
    public static EncomiendaDetalleDialog newInstance() {
        EncomiendaDetalleDialog dialog = new EncomiendaDetalleDialog();
        Bundle args = new Bundle();
        // No JSON is stored, which is what makes onViewCreated choose add mode.
        args.putInt(ARG_POSITION, -1);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Opens the dialog filled with the line at that position, to edit it. The line travels as JSON
     * so the dialog can be rebuilt after recreation.
     */
    public static EncomiendaDetalleDialog newInstance(int position, EncomiendaDetalleDto detalle) {
        EncomiendaDetalleDialog dialog = new EncomiendaDetalleDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_DETALLE_JSON, new Gson().toJson(detalle));
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogEncomiendaDetalleBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EncomiendaDetalleDto detalle = null;
        if (getArguments() != null) {
            // A dialog without arguments keeps -1 and opens empty.
            position = getArguments().getInt(ARG_POSITION, -1);
            String json = getArguments().getString(ARG_DETALLE_JSON);
            if (json != null) {
                detalle = new Gson().fromJson(json, EncomiendaDetalleDto.class);
            }
        }

        // The mode follows the parsed line, not the position: newInstance(3, null) stores the JSON
        // "null", which parses back to null, so it opens in add mode yet reports position 3.
        if (detalle != null) {
            // Edición: se llenan los campos con la línea actual
            binding.txtTitulo.setText(R.string.editar_detalle);
            binding.btnAgregar.setText(R.string.guardar);
            binding.txtCantidad.setText(String.valueOf(detalle.getCant()));
            binding.txtDescripcion.setText(detalle.getDescr());
            // toPlainString avoids exponent form, so 1.0E7 shows as 10000000, which the price
            // check later accepts.
            binding.txtPrecio.setText(BigDecimal.valueOf(detalle.getPunit()).toPlainString());
        } else {
            binding.txtTitulo.setText(R.string.agregar_detalle);
            binding.btnAgregar.setText(R.string.agregar);
        }

        // Each field's error disappears as soon as that field is edited, not on the next save.
        limpiarErrorAlEditar(binding.txtCantidad, binding.layoutCantidad);
        limpiarErrorAlEditar(binding.txtDescripcion, binding.layoutDescripcion);
        limpiarErrorAlEditar(binding.txtPrecio, binding.layoutPrecio);

        binding.btnAgregar.setOnClickListener(v -> guardar());
        binding.btnCancelar.setOnClickListener(v -> dismiss());
    }

    private void guardar() {
        if (!validar()) {
            return;
        }
        EncomiendaDetalleDto detalle = new EncomiendaDetalleDto();
        // These parses cannot fail: validar has already required digits only, at most nine for
        // cantidad, and a plain decimal for precio.
        detalle.setCant(Integer.parseInt(texto(binding.txtCantidad)));
        detalle.setDescr(texto(binding.txtDescripcion));
        detalle.setPunit(Double.parseDouble(texto(binding.txtPrecio)));

        // The parent is the fragment whose child fragment manager showed this dialog.
        if (getParentFragment() instanceof OnDetalleAgregadoListener) {
            ((OnDetalleAgregadoListener) getParentFragment()).onDetalleGuardado(detalle, position);
        }
        // Closes even when the parent does not implement the listener, in which case the line goes
        // nowhere.
        dismiss();
    }

    private boolean validar() {
        // Se marcan todos los campos con error y se enfoca el primero encontrado
        View firstError = null;

        String cantidad = texto(binding.txtCantidad);
        // Whole units only, from 1 up. Non-numeric text is rejected before any parseInt.
        if (cantidad.isEmpty()) {
            binding.layoutCantidad.setError("Ingrese la cantidad");
            firstError = binding.layoutCantidad;
        } else if (!cantidad.matches("\\d{1,9}") || Integer.parseInt(cantidad) <= 0) {
            binding.layoutCantidad.setError("Cantidad no válida");
            firstError = binding.layoutCantidad;
        }

        if (texto(binding.txtDescripcion).isEmpty()) {
            binding.layoutDescripcion.setError("Ingrese la descripción");
            if (firstError == null) {
                firstError = binding.layoutDescripcion;
            }
        }

        String precio = texto(binding.txtPrecio);
        // Example: "12.5" is accepted; "12,5", "0" and "abc" are not.
        if (precio.isEmpty()) {
            binding.layoutPrecio.setError("Ingrese el precio unitario");
            if (firstError == null) {
                firstError = binding.layoutPrecio;
            }
        } else if (!precio.matches("\\d+(\\.\\d+)?") || Double.parseDouble(precio) <= 0) {
            binding.layoutPrecio.setError("Precio no válido");
            if (firstError == null) {
                firstError = binding.layoutPrecio;
            }
        }

        // First means first in form order: cantidad, then descripción, then precio.
        if (firstError != null) {
            firstError.requestFocus();
            return false;
        }
        return true;
    }

    private String texto(TextInputEditText editText) {
        // Trimmed, so spaces alone count as empty; a null Editable also gives empty.
        return editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    private void limpiarErrorAlEditar(TextInputEditText editText, TextInputLayout layout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears on any change, even one that leaves the value invalid; validar sets it
                // again on the next save.
                layout.setError(null);
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog takes 90% of the screen width. The height wraps the content.
            int ancho = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            // E.g. 720 px wide gives 648 px.
            getDialog().getWindow().setLayout(ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding so the destroyed view is not retained.
        binding = null;
    }
}
