/*
 * Binds the quick camera dialog layout, a ConstraintLayout tree, to typed fields: a CameraX
 * PreviewView, the btnCapturar FloatingActionButton, the btnCerrar and btnFlash ImageButtons, the
 * layoutControles LinearLayout and the waitControl ProgressBar. inflate builds the tree from
 * R.layout.dialog_camara_rapida and hands it to bind; bind can also wrap a tree built elsewhere.
 * bind resolves the six views in a fixed order and throws on the first one missing, naming its
 * resource. The class only holds references and adds no behaviour of its own.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogCamaraRapidaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnCapturar;

  @NonNull
  public final ImageButton btnCerrar;

  @NonNull
  public final ImageButton btnFlash;

  /**
   * Resolved on its own ID, separately from the buttons, even though they may sit inside it in the
   * layout.
   */
  @NonNull
  public final LinearLayout layoutControles;

  /**
   * The androidx.camera.view widget that CameraX preview output is rendered into; this binding
   * only holds the reference.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar waitControl;

  private DialogCamaraRapidaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnCapturar, @NonNull ImageButton btnCerrar,
      @NonNull ImageButton btnFlash, @NonNull LinearLayout layoutControles,
      @NonNull PreviewView previewView, @NonNull ProgressBar waitControl) {
    this.rootView = rootView;
    this.btnCapturar = btnCapturar;
    this.btnCerrar = btnCerrar;
    this.btnFlash = btnFlash;
    this.layoutControles = layoutControles;
    this.previewView = previewView;
    this.waitControl = waitControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCamaraRapidaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCamaraRapidaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then attached below only if requested; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_camara_rapida, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCamaraRapidaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id set to that view's ID; if previewView is missing,
    // waitControl is never looked up and the message names previewView.
    missingId: {
      id = R.id.btnCapturar;
      FloatingActionButton btnCapturar = ViewBindings.findChildViewById(rootView, id);
      if (btnCapturar == null) {
        break missingId;
      }

      id = R.id.btnCerrar;
      ImageButton btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.layoutControles;
      LinearLayout layoutControles = ViewBindings.findChildViewById(rootView, id);
      if (layoutControles == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; another root type throws ClassCastException
      // rather than the missing-view error.
      return new DialogCamaraRapidaBinding((ConstraintLayout) rootView, btnCapturar, btnCerrar,
          btnFlash, layoutControles, previewView, waitControl);
    }
    // getResourceName gives the package:type/entry form, e.g. a name ending in ":id/btnCapturar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
