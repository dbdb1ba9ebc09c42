/*
 * Binds the detail-entry dialog layout, a LinearLayout root, to typed fields: the txtTitulo
 * TextView, the btnAgregar and btnCancelar MaterialButtons, and three pairs of a TextInputLayout
 * wrapper with its TextInputEditText (layoutCantidad/txtCantidad,
 * layoutDescripcion/txtDescripcion, layoutPrecio/txtPrecio). inflate builds the tree from
 * R.layout.dialog_encomienda_detalle and hands it to bind, or bind is called on an existing tree.
 * bind resolves all nine views in a fixed order, buttons first, then wrappers, then edit texts,
 * then the title, and throws on the first missing one with its resource name.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEncomiendaDetalleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAgregar;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * Each wrapper and the edit text inside it are separate lookups, so both need their own ID in
   * the layout; code showing an error or hint on a field works through the wrapper while text is
   * read from the edit text.
   */
  @NonNull
  public final TextInputLayout layoutCantidad;

  @NonNull
  public final TextInputLayout layoutDescripcion;

  @NonNull
  public final TextInputLayout layoutPrecio;

  /**
   * Paired with layoutCantidad; the binding keeps no link between the two beyond holding both
   * references.
   */
  @NonNull
  public final TextInputEditText txtCantidad;

  @NonNull
  public final TextInputEditText txtDescripcion;

  @NonNull
  public final TextInputEditText txtPrecio;

  @NonNull
  public final TextView txtTitulo;

  private DialogEncomiendaDetalleBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAgregar, @NonNull MaterialButton btnCancelar,
      @NonNull TextInputLayout layoutCantidad, @NonNull TextInputLayout layoutDescripcion,
      @NonNull TextInputLayout layoutPrecio, @NonNull TextInputEditText txtCantidad,
      @NonNull TextInputEditText txtDescripcion, @NonNull TextInputEditText txtPrecio,
      @NonNull TextView txtTitulo) {
    this.rootView = rootView;
    this.btnAgregar = btnAgregar;
    this.btnCancelar = btnCancelar;
    this.layoutCantidad = layoutCantidad;
    this.layoutDescripcion = layoutDescripcion;
    this.layoutPrecio = layoutPrecio;
    this.txtCantidad = txtCantidad;
    this.txtDescripcion = txtDescripcion;
    this.txtPrecio = txtPrecio;
    this.txtTitulo = txtTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEncomiendaDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEncomiendaDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the root is added below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_encomienda_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEncomiendaDetalleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The lookup order decides which ID is reported when several views are missing: if
    // layoutPrecio and txtPrecio are both absent, the block breaks at layoutPrecio and txtPrecio
    // is never checked.
    missingId: {
      id = R.id.btnAgregar;
      MaterialButton btnAgregar = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.layoutCantidad;
      TextInputLayout layoutCantidad = ViewBindings.findChildViewById(rootView, id);
      if (layoutCantidad == null) {
        break missingId;
      }

      id = R.id.layoutDescripcion;
      TextInputLayout layoutDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescripcion == null) {
        break missingId;
      }

      id = R.id.layoutPrecio;
      TextInputLayout layoutPrecio = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrecio == null) {
        break missingId;
      }

      // The edit texts are checked only after all three wrappers have been found.
      id = R.id.txtCantidad;
      TextInputEditText txtCantidad = ViewBindings.findChildViewById(rootView, id);
      if (txtCantidad == null) {
        break missingId;
      }

      id = R.id.txtDescripcion;
      TextInputEditText txtDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcion == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextInputEditText txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      // The title is checked last, so it is reported only when every other view was found.
      id = R.id.txtTitulo;
      TextView txtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtTitulo == null) {
        break missingId;
      }

      // Arguments follow the private constructor's parameter order; swapping two of the same type,
      // such as the two buttons or two edit texts, would still compile but would bind the wrong
      // views.
      return new DialogEncomiendaDetalleBinding((LinearLayout) rootView, btnAgregar, btnCancelar,
          layoutCantidad, layoutDescripcion, layoutPrecio, txtCantidad, txtDescripcion, txtPrecio,
          txtTitulo);
    }
    // getResourceName returns the package:type/entry form, so a missing txtTitulo yields a message
    // ending in ":id/txtTitulo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
