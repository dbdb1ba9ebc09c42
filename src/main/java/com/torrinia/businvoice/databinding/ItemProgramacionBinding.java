/*
 * Inflates item_programacion and binds its MaterialCardView root to three TextViews: txtBus,
 * txtHora and txtTarifa. The inflate overloads build the tree and pass it to bind, which also
 * accepts a view inflated by other code. A binding is returned only after all three lookups
 * succeed.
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

public final class ItemProgramacionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtBus;

  @NonNull
  public final TextView txtHora;

  @NonNull
  public final TextView txtTarifa;

  private ItemProgramacionBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtBus,
      @NonNull TextView txtHora, @NonNull TextView txtTarifa) {
    this.rootView = rootView;
    this.txtBus = txtBus;
    this.txtHora = txtHora;
    this.txtTarifa = txtTarifa;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramacionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout params; the manual addView means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_programacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run txtBus, txtHora, txtTarifa; if txtHora is missing, txtTarifa is never searched and
   * the exception names txtHora.
   */
  @NonNull
  public static ItemProgramacionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.txtBus;
      TextView txtBus = ViewBindings.findChildViewById(rootView, id);
      if (txtBus == null) {
        break missingId;
      }

      id = R.id.txtHora;
      TextView txtHora = ViewBindings.findChildViewById(rootView, id);
      if (txtHora == null) {
        break missingId;
      }

      id = R.id.txtTarifa;
      TextView txtTarifa = ViewBindings.findChildViewById(rootView, id);
      if (txtTarifa == null) {
        break missingId;
      }

      // The root is cast unchecked; a root other than MaterialCardView throws ClassCastException.
      return new ItemProgramacionBinding((MaterialCardView) rootView, txtBus, txtHora, txtTarifa);
    }
    // Turns the failing int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
