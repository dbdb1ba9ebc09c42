/*
 * Binds a dialog layout's close button, RecyclerView and ProgressBar to typed fields, so callers
 * need no findViewById calls. Both inflate overloads inflate the layout detached, add it to a
 * parent if asked, and then pass it to bind. bind looks up each required child in a fixed order
 * and throws if any one is absent.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;

public final class DialogListarProgramacionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCerrar;

  @NonNull
  public final RecyclerView rvProgramacion;

  @NonNull
  public final ProgressBar waitControl;

  private DialogListarProgramacionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCerrar, @NonNull RecyclerView rvProgramacion,
      @NonNull ProgressBar waitControl) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.rvProgramacion = rvProgramacion;
    this.waitControl = waitControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListarProgramacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListarProgramacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned View is the layout root itself and not the
    // parent. With attachToParent true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dialog_listar_programacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListarProgramacionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID last looked up, so a break reports the first missing view in the
    // order btnCerrar, rvProgramacion, waitControl.
    missingId: {
      id = R.id.btnCerrar;
      MaterialButton btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.rvProgramacion;
      RecyclerView rvProgramacion = ViewBindings.findChildViewById(rootView, id);
      if (rvProgramacion == null) {
        break missingId;
      }

      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new DialogListarProgramacionBinding((LinearLayout) rootView, btnCerrar, rvProgramacion,
          waitControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
