/*
 * Inflates item_manifiesto and binds its MaterialCardView root to one ImageView and three
 * TextViews. Both inflate overloads pass the tree to bind, which can also wrap a view inflated
 * elsewhere. The constructor runs only after every lookup succeeds.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemManifiestoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgIcono;

  @NonNull
  public final TextView txtAsiento;

  @NonNull
  public final TextView txtDni;

  @NonNull
  public final TextView txtNombre;

  private ItemManifiestoBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgIcono,
      @NonNull TextView txtAsiento, @NonNull TextView txtDni, @NonNull TextView txtNombre) {
    this.rootView = rootView;
    this.imgIcono = imgIcono;
    this.txtAsiento = txtAsiento;
    this.txtDni = txtDni;
    this.txtNombre = txtNombre;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManifiestoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's container layout attributes are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManifiestoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_manifiesto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches imgIcono, txtAsiento, txtDni, then txtNombre, and stops at the first absent id. If
   * txtDni and txtNombre were both missing, only txtDni would be named.
   */
  @NonNull
  public static ItemManifiestoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgIcono;
      ImageView imgIcono = ViewBindings.findChildViewById(rootView, id);
      if (imgIcono == null) {
        break missingId;
      }

      id = R.id.txtAsiento;
      TextView txtAsiento = ViewBindings.findChildViewById(rootView, id);
      if (txtAsiento == null) {
        break missingId;
      }

      id = R.id.txtDni;
      TextView txtDni = ViewBindings.findChildViewById(rootView, id);
      if (txtDni == null) {
        break missingId;
      }

      id = R.id.txtNombre;
      TextView txtNombre = ViewBindings.findChildViewById(rootView, id);
      if (txtNombre == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException.
      return new ItemManifiestoBinding((MaterialCardView) rootView, imgIcono, txtAsiento, txtDni,
          txtNombre);
    }
    // Reached only by a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
