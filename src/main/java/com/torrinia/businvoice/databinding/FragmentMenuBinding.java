/*
 * Gives typed access to six views of the R.layout.fragment_menu layout, five MaterialCardViews and
 * one LinearLayout, under a NestedScrollView root. inflate builds the layout and passes it to
 * bind, which finds each view by ID and builds an instance only if none is missing; otherwise it
 * throws and names the first absent ID.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentMenuBinding implements ViewBinding {

	/*.......................... Root view				.............................*/
    @NonNull
    private final NestedScrollView rootView;

    /*.......................... Views					.............................*/
    @NonNull public final MaterialCardView cardConsultarLiquidacion;
    @NonNull public final MaterialCardView cardExcesos;
    @NonNull public final MaterialCardView cardManifiestoPasajeros;
    @NonNull public final MaterialCardView cardVentaPasajes;
    @NonNull public final MaterialCardView cardVerificarBoleto;
    /**
     * A LinearLayout kept apart from cardVerificarBoleto, so callers can act on this row without
     * going through the card.
     */
    @NonNull public final LinearLayout rowVerificarBoleto;

    private FragmentMenuBinding(
        @NonNull NestedScrollView rootView,
        @NonNull MaterialCardView cardConsultarLiquidacion,
        @NonNull MaterialCardView cardExcesos,
        @NonNull MaterialCardView cardManifiestoPasajeros,
        @NonNull MaterialCardView cardVentaPasajes,
        @NonNull MaterialCardView cardVerificarBoleto,
        @NonNull LinearLayout rowVerificarBoleto) {
        this.rootView = rootView;
        this.cardConsultarLiquidacion = cardConsultarLiquidacion;
        this.cardExcesos = cardExcesos;
        this.cardManifiestoPasajeros = cardManifiestoPasajeros;
        this.cardVentaPasajes = cardVentaPasajes;
        this.cardVerificarBoleto = cardVerificarBoleto;
        this.rowVerificarBoleto = rowVerificarBoleto;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout parameters but not attached, so bind gets the root
        // itself; attaching, if asked for, needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        int id;
        // Example: if cardVentaPasajes is missing, the three card lookups before it pass, id
        // becomes R.id.cardVentaPasajes, and the break skips the remaining two lookups and goes to
        // the throw.
        missingId: {
            id = R.id.cardConsultarLiquidacion;
            MaterialCardView cardConsultarLiquidacion = ViewBindings.findChildViewById(rootView, id);
            if (cardConsultarLiquidacion == null) {
                break missingId;
            }

            id = R.id.cardExcesos;
            MaterialCardView cardExcesos = ViewBindings.findChildViewById(rootView, id);
            if (cardExcesos == null) {
                break missingId;
            }

            id = R.id.cardManifiestoPasajeros;
            MaterialCardView cardManifiestoPasajeros = ViewBindings.findChildViewById(rootView, id);
            if (cardManifiestoPasajeros == null) {
                break missingId;
            }

            id = R.id.cardVentaPasajes;
            MaterialCardView cardVentaPasajes = ViewBindings.findChildViewById(rootView, id);
            if (cardVentaPasajes == null) {
                break missingId;
            }

            id = R.id.cardVerificarBoleto;
            MaterialCardView cardVerificarBoleto = ViewBindings.findChildViewById(rootView, id);
            if (cardVerificarBoleto == null) {
                break missingId;
            }

            id = R.id.rowVerificarBoleto;
            LinearLayout rowVerificarBoleto = ViewBindings.findChildViewById(rootView, id);
            if (rowVerificarBoleto == null) {
                break missingId;
            }

            // Casting to NestedScrollView limits bind to trees with that root type; any other root
            // throws ClassCastException here.
            return new FragmentMenuBinding((NestedScrollView) rootView, cardConsultarLiquidacion,
                    cardExcesos, cardManifiestoPasajeros, cardVentaPasajes, cardVerificarBoleto,
                    rowVerificarBoleto);
        }
        // The id left by the break is turned into its resource name, so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
