/*
 * Binds the login layout, a ConstraintLayout tree, to typed fields for btnLogin, cboSucursal,
 * chkGuardarCredenciales, edtUsuario, edtClave, their three TextInputLayout wrappers, logoEmpresa,
 * txtVersion and waitControl. inflate builds the tree from R.layout.activity_login and hands it to
 * bind; bind can also be called directly on an existing tree. bind runs eleven child lookups in a
 * fixed order and stops at the first one that returns null, throwing with that view's resource
 * name. The root is exposed twice, through getRoot and through the public field main.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialAutoCompleteTextView cboSucursal;

  @NonNull
  public final CheckBox chkGuardarCredenciales;

  @NonNull
  public final TextInputEditText edtClave;

  @NonNull
  public final TextInputEditText edtUsuario;

  /**
   * Each TextInputLayout wrapper is resolved separately from the edit text inside it, so the
   * wrapper and the inner field must each carry their own ID in the layout.
   */
  @NonNull
  public final TextInputLayout layoutClave;

  @NonNull
  public final TextInputLayout layoutSucursal;

  @NonNull
  public final TextInputLayout layoutUsuario;

  @NonNull
  public final ImageView logoEmpresa;

  /**
   * Holds the same object as rootView: bind fills it by casting the root, not by a lookup, so it
   * can never be the view reported as missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final ProgressBar waitControl;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialAutoCompleteTextView cboSucursal,
      @NonNull CheckBox chkGuardarCredenciales, @NonNull TextInputEditText edtClave,
      @NonNull TextInputEditText edtUsuario, @NonNull TextInputLayout layoutClave,
      @NonNull TextInputLayout layoutSucursal, @NonNull TextInputLayout layoutUsuario,
      @NonNull ImageView logoEmpresa, @NonNull ConstraintLayout main, @NonNull TextView txtVersion,
      @NonNull ProgressBar waitControl) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cboSucursal = cboSucursal;
    this.chkGuardarCredenciales = chkGuardarCredenciales;
    this.edtClave = edtClave;
    this.edtUsuario = edtUsuario;
    this.layoutClave = layoutClave;
    this.layoutSucursal = layoutSucursal;
    this.layoutUsuario = layoutUsuario;
    this.logoEmpresa = logoEmpresa;
    this.main = main;
    this.txtVersion = txtVersion;
    this.waitControl = waitControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root receives no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true the root is added just below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every failed lookup leaves the block with id still holding the ID just tried; for example,
    // if edtClave is missing, the checks for edtUsuario and later views never run and the message
    // names edtClave.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cboSucursal;
      MaterialAutoCompleteTextView cboSucursal = ViewBindings.findChildViewById(rootView, id);
      if (cboSucursal == null) {
        break missingId;
      }

      id = R.id.chkGuardarCredenciales;
      CheckBox chkGuardarCredenciales = ViewBindings.findChildViewById(rootView, id);
      if (chkGuardarCredenciales == null) {
        break missingId;
      }

      id = R.id.edtClave;
      TextInputEditText edtClave = ViewBindings.findChildViewById(rootView, id);
      if (edtClave == null) {
        break missingId;
      }

      id = R.id.edtUsuario;
      TextInputEditText edtUsuario = ViewBindings.findChildViewById(rootView, id);
      if (edtUsuario == null) {
        break missingId;
      }

      id = R.id.layoutClave;
      TextInputLayout layoutClave = ViewBindings.findChildViewById(rootView, id);
      if (layoutClave == null) {
        break missingId;
      }

      id = R.id.layoutSucursal;
      TextInputLayout layoutSucursal = ViewBindings.findChildViewById(rootView, id);
      if (layoutSucursal == null) {
        break missingId;
      }

      id = R.id.layoutUsuario;
      TextInputLayout layoutUsuario = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsuario == null) {
        break missingId;
      }

      id = R.id.logoEmpresa;
      ImageView logoEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (logoEmpresa == null) {
        break missingId;
      }

      // No lookup is needed for main; a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of reaching the missing-view path.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // Arguments must follow the private constructor's parameter order; rootView and main receive
      // the same object.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, cboSucursal,
          chkGuardarCredenciales, edtClave, edtUsuario, layoutClave, layoutSucursal, layoutUsuario,
          logoEmpresa, main, txtVersion, waitControl);
    }
    // Reached only through a break; getResourceName returns the package:type/entry form, so a
    // missing txtVersion yields a message ending in ":id/txtVersion".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
