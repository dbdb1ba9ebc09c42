/*
 * Binds the concept-list dialog layout, a LinearLayout root holding a btnCancelar MaterialButton,
 * a listConceptos ListView and a progress ProgressBar, to typed fields. inflate builds the tree
 * from R.layout.dialog_concepto_encomienda and passes it to bind; bind can also be applied to an
 * existing tree. bind checks the three views in order and throws on the first missing one with its
 * resource name.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;

public final class DialogConceptoEncomiendaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * Only the ListView reference is kept; no adapter or item handling lives in this class.
   */
  @NonNull
  public final ListView listConceptos;

  @NonNull
  public final ProgressBar progress;

  private DialogConceptoEncomiendaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelar, @NonNull ListView listConceptos,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.listConceptos = listConceptos;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConceptoEncomiendaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConceptoEncomiendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching is done below through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_concepto_encomienda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConceptoEncomiendaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A null result at any step leaves the block with id naming that view; with both listConceptos
    // and progress missing, only listConceptos is reported because the search stops there.
    missingId: {
      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.listConceptos;
      ListView listConceptos = ViewBindings.findChildViewById(rootView, id);
      if (listConceptos == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new DialogConceptoEncomiendaBinding((LinearLayout) rootView, btnCancelar, listConceptos,
          progress);
    }
    // Reached only via a break, so id always holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
