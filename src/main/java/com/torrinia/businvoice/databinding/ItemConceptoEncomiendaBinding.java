/*
 * Inflates the item_concepto_encomienda layout, whose root is a MaterialCardView, and keeps typed
 * references to its two TextViews, txtConcepto and txtPrecio. Both inflate overloads hand the new
 * tree to bind, which can also be called directly on a view inflated elsewhere. An instance is
 * built only after both lookups succeed.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemConceptoEncomiendaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtConcepto;

  @NonNull
  public final TextView txtPrecio;

  private ItemConceptoEncomiendaBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView txtConcepto, @NonNull TextView txtPrecio) {
    this.rootView = rootView;
    this.txtConcepto = txtConcepto;
    this.txtPrecio = txtPrecio;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConceptoEncomiendaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConceptoEncomiendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; addView runs only on request, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_concepto_encomienda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only two lookups: if txtConcepto is missing, txtPrecio is never searched and the exception
   * names txtConcepto.
   */
  @NonNull
  public static ItemConceptoEncomiendaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.txtConcepto;
      TextView txtConcepto = ViewBindings.findChildViewById(rootView, id);
      if (txtConcepto == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      // The cast is unchecked, so a root other than MaterialCardView throws ClassCastException.
      return new ItemConceptoEncomiendaBinding((MaterialCardView) rootView, txtConcepto, txtPrecio);
    }
    // Reached only through a break, when id holds the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
