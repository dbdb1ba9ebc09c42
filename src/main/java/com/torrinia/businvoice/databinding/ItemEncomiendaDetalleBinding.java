/*
 * Inflates item_encomienda_detalle and binds its MaterialCardView root to two ImageButtons and
 * three TextViews. The inflate overloads create the view tree and pass it to bind, and bind may
 * also be called on a view inflated by other code. Because the constructor runs only after all
 * five lookups succeed, every public field is non-null for the life of the binding.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemEncomiendaDetalleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnEditar;

  @NonNull
  public final ImageButton btnEliminar;

  @NonNull
  public final TextView txtCantidadPrecio;

  @NonNull
  public final TextView txtDescripcion;

  @NonNull
  public final TextView txtSubtotal;

  private ItemEncomiendaDetalleBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnEditar, @NonNull ImageButton btnEliminar,
      @NonNull TextView txtCantidadPrecio, @NonNull TextView txtDescripcion,
      @NonNull TextView txtSubtotal) {
    this.rootView = rootView;
    this.btnEditar = btnEditar;
    this.btnEliminar = btnEliminar;
    this.txtCantidadPrecio = txtCantidadPrecio;
    this.txtDescripcion = txtDescripcion;
    this.txtSubtotal = txtSubtotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEncomiendaDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's container layout attributes are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEncomiendaDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the manual addView means
    // attachToParent true fails on a null parent.
    View root = inflater.inflate(R.layout.item_encomienda_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up btnEditar, btnEliminar, txtCantidadPrecio, txtDescripcion, then txtSubtotal beneath
   * rootView. If btnEliminar and txtSubtotal were both missing, the exception would name
   * btnEliminar, since the search stops at the first miss.
   */
  @NonNull
  public static ItemEncomiendaDetalleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the throw, leaving id at the value of the failed lookup.
    missingId: {
      id = R.id.btnEditar;
      ImageButton btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnEliminar;
      ImageButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.txtCantidadPrecio;
      TextView txtCantidadPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtCantidadPrecio == null) {
        break missingId;
      }

      id = R.id.txtDescripcion;
      TextView txtDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcion == null) {
        break missingId;
      }

      id = R.id.txtSubtotal;
      TextView txtSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotal == null) {
        break missingId;
      }

      // The root is cast without a check; a non-MaterialCardView root throws ClassCastException
      // here.
      return new ItemEncomiendaDetalleBinding((MaterialCardView) rootView, btnEditar, btnEliminar,
          txtCantidadPrecio, txtDescripcion, txtSubtotal);
    }
    // The resource name gives the message a readable id instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
