/*
 * Binds the document-info dialog layout, a LinearLayout root with two ImageButtons (btnCerrarX,
 * btnImprimir), a ProgressBar and two TextViews (tvTituloDialog, tvContenidoDocumento), to typed
 * fields. inflate builds the tree from R.layout.dialog_info_documento and passes it to bind; bind
 * can also wrap an existing tree. bind resolves the five views in a fixed order and throws on the
 * first one missing, naming its resource. Nothing beyond the view references is stored.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;

public final class DialogInfoDocumentoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCerrarX;

  /**
   * Only the button reference is held here; its click handling is attached by whoever uses the
   * binding.
   */
  @NonNull
  public final ImageButton btnImprimir;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * tvContenidoDocumento and tvTituloDialog share a type, so only their separate IDs tell them
   * apart during binding.
   */
  @NonNull
  public final TextView tvContenidoDocumento;

  @NonNull
  public final TextView tvTituloDialog;

  private DialogInfoDocumentoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCerrarX, @NonNull ImageButton btnImprimir,
      @NonNull ProgressBar progressBar, @NonNull TextView tvContenidoDocumento,
      @NonNull TextView tvTituloDialog) {
    this.rootView = rootView;
    this.btnCerrarX = btnCerrarX;
    this.btnImprimir = btnImprimir;
    this.progressBar = progressBar;
    this.tvContenidoDocumento = tvContenidoDocumento;
    this.tvTituloDialog = tvTituloDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoDocumentoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoDocumentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching happens below through addView and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_info_documento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoDocumentoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id still holding that view's ID; if btnImprimir is
    // missing, the remaining three views are never looked up and the message names btnImprimir.
    missingId: {
      id = R.id.btnCerrarX;
      ImageButton btnCerrarX = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarX == null) {
        break missingId;
      }

      id = R.id.btnImprimir;
      ImageButton btnImprimir = ViewBindings.findChildViewById(rootView, id);
      if (btnImprimir == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvContenidoDocumento;
      TextView tvContenidoDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvContenidoDocumento == null) {
        break missingId;
      }

      id = R.id.tvTituloDialog;
      TextView tvTituloDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloDialog == null) {
        break missingId;
      }

      // Expects a LinearLayout root; any other root type fails this cast with ClassCastException
      // rather than the missing-view error.
      return new DialogInfoDocumentoBinding((LinearLayout) rootView, btnCerrarX, btnImprimir,
          progressBar, tvContenidoDocumento, tvTituloDialog);
    }
    // Reached only through a break, so the reported name is always that of the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
