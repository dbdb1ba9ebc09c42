/*
 * Inflates the fragment_verificar_boleto layout and holds typed references to its ConstraintLayout
 * root and seven child views: a button, an image, two TextInputLayouts with their two edit texts,
 * and a progress bar. Callers either use the inflate overloads, which always finish in bind, or
 * call bind on a view that is already inflated. bind resolves every view once, so later code reads
 * fields instead of searching the hierarchy. All fields are final and set only by the private
 * constructor, so an instance exists only when every view was found.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentVerificarBoletoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, so callers receive the root typed as ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmaBoleto;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final TextInputLayout layoutNumeroBoleto;

  @NonNull
  public final TextInputLayout layoutSerieBoleto;

  @NonNull
  public final TextInputEditText txtNumeroBoleto;

  @NonNull
  public final TextInputEditText txtSerieBoleto;

  @NonNull
  public final ProgressBar waitControl;

  private FragmentVerificarBoletoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmaBoleto, @NonNull ImageView imgScan,
      @NonNull TextInputLayout layoutNumeroBoleto, @NonNull TextInputLayout layoutSerieBoleto,
      @NonNull TextInputEditText txtNumeroBoleto, @NonNull TextInputEditText txtSerieBoleto,
      @NonNull ProgressBar waitControl) {
    this.rootView = rootView;
    this.btnConfirmaBoleto = btnConfirmaBoleto;
    this.imgScan = imgScan;
    this.layoutNumeroBoleto = layoutNumeroBoleto;
    this.layoutSerieBoleto = layoutSerieBoleto;
    this.txtNumeroBoleto = txtNumeroBoleto;
    this.txtSerieBoleto = txtSerieBoleto;
    this.waitControl = waitControl;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_* attributes are not resolved against any container, and
   * the view is left unattached.
   */
  @NonNull
  public static FragmentVerificarBoletoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false, so parent only supplies layout params; the view is
   * added by hand afterwards, which means attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentVerificarBoletoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_verificar_boleto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so a layout lacking any of the seven ids fails here with bind's
    // exception.
    return bind(root);
  }

  /**
   * Searches beneath rootView in a fixed order and stops at the first miss. For example, if
   * imgScan and waitControl are both absent, the search ends at imgScan and only that name is
   * reported.
   */
  @NonNull
  public static FragmentVerificarBoletoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves this block, skipping the return, and falls through to the throw with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.btnConfirmaBoleto;
      MaterialButton btnConfirmaBoleto = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmaBoleto == null) {
        break missingId;
      }

      id = R.id.imgScan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.layoutNumeroBoleto;
      TextInputLayout layoutNumeroBoleto = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumeroBoleto == null) {
        break missingId;
      }

      id = R.id.layoutSerieBoleto;
      TextInputLayout layoutSerieBoleto = ViewBindings.findChildViewById(rootView, id);
      if (layoutSerieBoleto == null) {
        break missingId;
      }

      id = R.id.txtNumeroBoleto;
      TextInputEditText txtNumeroBoleto = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroBoleto == null) {
        break missingId;
      }

      id = R.id.txtSerieBoleto;
      TextInputEditText txtSerieBoleto = ViewBindings.findChildViewById(rootView, id);
      if (txtSerieBoleto == null) {
        break missingId;
      }

      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children were found.
      return new FragmentVerificarBoletoBinding((ConstraintLayout) rootView, btnConfirmaBoleto,
          imgScan, layoutNumeroBoleto, layoutSerieBoleto, txtNumeroBoleto, txtSerieBoleto,
          waitControl);
    }
    // getResourceName turns the int id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
