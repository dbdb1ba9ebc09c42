/*
 * Gives typed access to the twelve views of the R.layout.fragment_manifiesto layout, whose top
 * view must be a ConstraintLayout. inflate builds the layout and hands the tree to bind, and bind
 * may also be called on a tree the caller already holds. bind resolves the IDs in declaration
 * order and stops at the first one it cannot find, so only a fully matched tree yields an
 * instance. After that the object only holds final references, and all of them point into the one
 * tree it was built from.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentManifiestoBinding implements ViewBinding {

	/*.......................... Root view				.............................*/
    @NonNull
    private final ConstraintLayout rootView;

    /*.......................... Views					.............................*/
    @NonNull public final Button btnConsultar;
    @NonNull public final TextInputEditText etProgramacion;
    @NonNull public final TextInputLayout layoutDestino;
    @NonNull public final TextInputLayout layoutFecha;
    @NonNull public final TextInputLayout layoutOrigen;
    @NonNull public final TextInputLayout layoutProgramacion;
    @NonNull public final TextView lblInfoBus;
    @NonNull public final RecyclerView recyclerManifiesto;
    @NonNull public final MaterialAutoCompleteTextView spDestino;
    @NonNull public final MaterialAutoCompleteTextView spOrigen;
    @NonNull public final TextInputEditText txtFecha;
    /**
     * Typed as a FrameLayout, unlike the ProgressBar of the same name in
     * FragmentLiquidacionBinding, so it offers only container methods and a view of another type
     * under this ID fails the cast in bind.
     */
    @NonNull
    public final FrameLayout waitControl;

    private FragmentManifiestoBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button btnConsultar,
        @NonNull TextInputEditText etProgramacion,
        @NonNull TextInputLayout layoutDestino,
        @NonNull TextInputLayout layoutFecha,
        @NonNull TextInputLayout layoutOrigen,
        @NonNull TextInputLayout layoutProgramacion,
        @NonNull TextView lblInfoBus,
        @NonNull RecyclerView recyclerManifiesto,
        @NonNull MaterialAutoCompleteTextView spDestino,
        @NonNull MaterialAutoCompleteTextView spOrigen,
        @NonNull TextInputEditText txtFecha,
        @NonNull FrameLayout waitControl) {
        this.rootView = rootView;
        this.btnConsultar = btnConsultar;
        this.etProgramacion = etProgramacion;
        this.layoutDestino = layoutDestino;
        this.layoutFecha = layoutFecha;
        this.layoutOrigen = layoutOrigen;
        this.layoutProgramacion = layoutProgramacion;
        this.lblInfoBus = lblInfoBus;
        this.recyclerManifiesto = recyclerManifiesto;
        this.spDestino = spDestino;
        this.spOrigen = spOrigen;
        this.txtFecha = txtFecha;
        this.waitControl = waitControl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentManifiestoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentManifiestoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters that fit it; attaching is
        // left to the explicit addView below so that the root, not the parent, goes to bind.
        View root = inflater.inflate(R.layout.fragment_manifiesto, parent, false);
        // A true flag with a null parent fails at addView, so callers must pair the two.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentManifiestoBinding bind(@NonNull View rootView) {
        // Kept outside the block so the failing ID survives the break and can be named in the
        // exception.
        int id;
        // Example: if spDestino is missing, the eight lookups before it succeed, id becomes
        // R.id.spDestino, and the break skips spOrigen, txtFecha and waitControl and goes straight
        // to the throw below.
        missingId: {
            id = R.id.btnConsultar;
            Button btnConsultar = ViewBindings.findChildViewById(rootView, id);
            if (btnConsultar == null) {
                break missingId;
            }

            id = R.id.etProgramacion;
            TextInputEditText etProgramacion = ViewBindings.findChildViewById(rootView, id);
            if (etProgramacion == null) {
                break missingId;
            }

            id = R.id.layoutDestino;
            TextInputLayout layoutDestino = ViewBindings.findChildViewById(rootView, id);
            if (layoutDestino == null) {
                break missingId;
            }

            id = R.id.layoutFecha;
            TextInputLayout layoutFecha = ViewBindings.findChildViewById(rootView, id);
            if (layoutFecha == null) {
                break missingId;
            }

            id = R.id.layoutOrigen;
            TextInputLayout layoutOrigen = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrigen == null) {
                break missingId;
            }

            id = R.id.layoutProgramacion;
            TextInputLayout layoutProgramacion = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgramacion == null) {
                break missingId;
            }

            id = R.id.lblInfoBus;
            TextView lblInfoBus = ViewBindings.findChildViewById(rootView, id);
            if (lblInfoBus == null) {
                break missingId;
            }

            id = R.id.recyclerManifiesto;
            RecyclerView recyclerManifiesto = ViewBindings.findChildViewById(rootView, id);
            if (recyclerManifiesto == null) {
                break missingId;
            }

            id = R.id.spDestino;
            MaterialAutoCompleteTextView spDestino = ViewBindings.findChildViewById(rootView, id);
            if (spDestino == null) {
                break missingId;
            }

            id = R.id.spOrigen;
            MaterialAutoCompleteTextView spOrigen = ViewBindings.findChildViewById(rootView, id);
            if (spOrigen == null) {
                break missingId;
            }

            id = R.id.txtFecha;
            TextInputEditText txtFecha = ViewBindings.findChildViewById(rootView, id);
            if (txtFecha == null) {
                break missingId;
            }

            id = R.id.waitControl;
            FrameLayout waitControl = ViewBindings.findChildViewById(rootView, id);
            if (waitControl == null) {
                break missingId;
            }

            // The cast to ConstraintLayout means a tree with any other top view fails with
            // ClassCastException here, after all twelve lookups have passed.
            return new FragmentManifiestoBinding((ConstraintLayout) rootView, btnConsultar,
                    etProgramacion, layoutDestino, layoutFecha, layoutOrigen, layoutProgramacion,
                    lblInfoBus, recyclerManifiesto, spDestino, spOrigen, txtFecha, waitControl);
        }
        // getResourceName gives the package:type/name form of the failing ID, so the
        // NullPointerException names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
