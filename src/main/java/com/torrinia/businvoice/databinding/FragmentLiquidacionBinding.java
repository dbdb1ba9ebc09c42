/*
 * Gives typed access to the views of the R.layout.fragment_liquidacion layout, so callers read
 * fields instead of repeating ID lookups. A caller gets an instance from inflate, which builds the
 * layout and passes the new tree to bind, or calls bind directly on a tree it already holds. bind
 * looks up each of the seventeen IDs in a fixed order and calls the private constructor only when
 * every one is found. The instance holds nothing but final references into that one tree, so a
 * layout inflated again needs a new binding.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLiquidacionBinding implements ViewBinding {

	/*.......................... Root view				.............................*/
    @NonNull
    private final ConstraintLayout rootView;

    /*.......................... Views					.............................*/
    @NonNull public final MaterialButton btnConsultar;
    @NonNull public final MaterialButton btnImprimir;
    @NonNull public final MaterialCardView cardResultado;
    @NonNull public final TextInputLayout layoutBus;
    @NonNull public final TextInputLayout layoutFecha;
    @NonNull public final LinearLayout layoutProgramacion;
    @NonNull public final MaterialRadioButton optPorBus;
    @NonNull public final MaterialRadioButton optPorFecha;
    @NonNull public final MaterialRadioButton optPorProgramacion;
    @NonNull public final RadioGroup rgModo;
    @NonNull public final RecyclerView rvDetalle;
    @NonNull public final MaterialAutoCompleteTextView spBus;
    @NonNull public final MaterialAutoCompleteTextView spProgramacion;
    @NonNull public final TextView tvResumen;
    @NonNull public final TextView tvSinResultados;
    @NonNull public final TextInputEditText txtFecha;
    @NonNull public final ProgressBar waitControl;

    private FragmentLiquidacionBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton btnConsultar,
        @NonNull MaterialButton btnImprimir,
        @NonNull MaterialCardView cardResultado,
        @NonNull TextInputLayout layoutBus,
        @NonNull TextInputLayout layoutFecha,
        @NonNull LinearLayout layoutProgramacion,
        @NonNull MaterialRadioButton optPorBus,
        @NonNull MaterialRadioButton optPorFecha,
        @NonNull MaterialRadioButton optPorProgramacion,
        @NonNull RadioGroup rgModo,
        @NonNull RecyclerView rvDetalle,
        @NonNull MaterialAutoCompleteTextView spBus,
        @NonNull MaterialAutoCompleteTextView spProgramacion,
        @NonNull TextView tvResumen,
        @NonNull TextView tvSinResultados,
        @NonNull TextInputEditText txtFecha,
        @NonNull ProgressBar waitControl) {
        this.rootView = rootView;
        this.btnConsultar = btnConsultar;
        this.btnImprimir = btnImprimir;
        this.cardResultado = cardResultado;
        this.layoutBus = layoutBus;
        this.layoutFecha = layoutFecha;
        this.layoutProgramacion = layoutProgramacion;
        this.optPorBus = optPorBus;
        this.optPorFecha = optPorFecha;
        this.optPorProgramacion = optPorProgramacion;
        this.rgModo = rgModo;
        this.rvDetalle = rvDetalle;
        this.spBus = spBus;
        this.spProgramacion = spProgramacion;
        this.tvResumen = tvResumen;
        this.tvSinResultados = tvSinResultados;
        this.txtFecha = txtFecha;
        this.waitControl = waitControl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiquidacionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiquidacionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters that suit that container, and
        // the false flag stops it from attaching, so inflate returns the root itself rather than
        // the parent. Attaching then happens explicitly below, if it was asked for.
        View root = inflater.inflate(R.layout.fragment_liquidacion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiquidacionBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup failed, which the error message then names.
        int id;
        // Each lookup either keeps the view it found or breaks out of this block; passing every
        // check reaches the return, so a break is the only way to reach the throw. Example: if
        // rvDetalle is absent, the first ten checks pass, id is set to R.id.rvDetalle, and the
        // break skips the six lookups after it.
        missingId: {
            id = R.id.btnConsultar;
            // The found view is cast to the declared field type at this assignment; if the layout
            // puts a different widget type under this ID, bind fails with ClassCastException
            // instead of reporting a missing view.
            MaterialButton btnConsultar = ViewBindings.findChildViewById(rootView, id);
            if (btnConsultar == null) {
                break missingId;
            }

            id = R.id.btnImprimir;
            MaterialButton btnImprimir = ViewBindings.findChildViewById(rootView, id);
            if (btnImprimir == null) {
                break missingId;
            }

            id = R.id.cardResultado;
            MaterialCardView cardResultado = ViewBindings.findChildViewById(rootView, id);
            if (cardResultado == null) {
                break missingId;
            }

            id = R.id.layoutBus;
            TextInputLayout layoutBus = ViewBindings.findChildViewById(rootView, id);
            if (layoutBus == null) {
                break missingId;
            }

            id = R.id.layoutFecha;
            TextInputLayout layoutFecha = ViewBindings.findChildViewById(rootView, id);
            if (layoutFecha == null) {
                break missingId;
            }

            id = R.id.layoutProgramacion;
            LinearLayout layoutProgramacion = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgramacion == null) {
                break missingId;
            }

            id = R.id.optPorBus;
            MaterialRadioButton optPorBus = ViewBindings.findChildViewById(rootView, id);
            if (optPorBus == null) {
                break missingId;
            }

            id = R.id.optPorFecha;
            MaterialRadioButton optPorFecha = ViewBindings.findChildViewById(rootView, id);
            if (optPorFecha == null) {
                break missingId;
            }

            id = R.id.optPorProgramacion;
            MaterialRadioButton optPorProgramacion = ViewBindings.findChildViewById(rootView, id);
            if (optPorProgramacion == null) {
                break missingId;
            }

            id = R.id.rgModo;
            RadioGroup rgModo = ViewBindings.findChildViewById(rootView, id);
            if (rgModo == null) {
                break missingId;
            }

            id = R.id.rvDetalle;
            RecyclerView rvDetalle = ViewBindings.findChildViewById(rootView, id);
            if (rvDetalle == null) {
                break missingId;
            }

            id = R.id.spBus;
            MaterialAutoCompleteTextView spBus = ViewBindings.findChildViewById(rootView, id);
            if (spBus == null) {
                break missingId;
            }

            id = R.id.spProgramacion;
            MaterialAutoCompleteTextView spProgramacion = ViewBindings.findChildViewById(rootView, id);
            if (spProgramacion == null) {
                break missingId;
            }

            id = R.id.tvResumen;
            TextView tvResumen = ViewBindings.findChildViewById(rootView, id);
            if (tvResumen == null) {
                break missingId;
            }

            id = R.id.tvSinResultados;
            TextView tvSinResultados = ViewBindings.findChildViewById(rootView, id);
            if (tvSinResultados == null) {
                break missingId;
            }

            id = R.id.txtFecha;
            TextInputEditText txtFecha = ViewBindings.findChildViewById(rootView, id);
            if (txtFecha == null) {
                break missingId;
            }

            id = R.id.waitControl;
            ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
            if (waitControl == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind accepts only trees whose top view is
            // that type; any other root fails here with ClassCastException even though all
            // seventeen children were found.
            return new FragmentLiquidacionBinding((ConstraintLayout) rootView, btnConsultar,
                    btnImprimir, cardResultado, layoutBus, layoutFecha, layoutProgramacion,
                    optPorBus, optPorFecha, optPorProgramacion, rgModo, rvDetalle, spBus,
                    spProgramacion, tvResumen, tvSinResultados, txtFecha, waitControl);
        }
        // Reached only through a break; getResourceName turns the failing int ID into its
        // package:type/name form, so the message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null keeps the @NonNull promise on bind's result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
