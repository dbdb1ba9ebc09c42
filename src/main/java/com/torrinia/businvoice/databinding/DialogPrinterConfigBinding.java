/*
 * Binds a LinearLayout dialog layout that holds two MaterialAutoCompleteTextViews, two
 * MaterialButtons and a TextInputLayout to public final fields. inflate builds the view tree
 * detached, adds it to a parent if asked, and passes it to bind. bind looks up the five children
 * in declaration order and either builds the binding or throws a NullPointerException naming the
 * first absent ID.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogPrinterConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView autoCompletePrinter;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final MaterialButton btnGuardar;

  /**
   * Same class as autoCompletePrinter, so this field too can take an adapter of suggestions as
   * well as typed text.
   */
  @NonNull
  public final MaterialAutoCompleteTextView inputPrinterName;

  /**
   * Held as its own field, separate from the text views, so callers can reach TextInputLayout
   * features such as its error and hint text directly.
   */
  @NonNull
  public final TextInputLayout layoutPrinterName;

  private DialogPrinterConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialAutoCompleteTextView autoCompletePrinter,
      @NonNull MaterialButton btnCancelar, @NonNull MaterialButton btnGuardar,
      @NonNull MaterialAutoCompleteTextView inputPrinterName,
      @NonNull TextInputLayout layoutPrinterName) {
    this.rootView = rootView;
    this.autoCompletePrinter = autoCompletePrinter;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.inputPrinterName = inputPrinterName;
    this.layoutPrinterName = layoutPrinterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrinterConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrinterConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the layout root itself is returned. Attaching happens only through the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_printer_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrinterConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field declaration order, and the first null ends the block with id on that
    // view. A layout missing both buttons therefore reports btnCancelar, not btnGuardar.
    missingId: {
      id = R.id.autoCompletePrinter;
      MaterialAutoCompleteTextView autoCompletePrinter = ViewBindings.findChildViewById(rootView, id);
      if (autoCompletePrinter == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      MaterialButton btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.inputPrinterName;
      MaterialAutoCompleteTextView inputPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (inputPrinterName == null) {
        break missingId;
      }

      id = R.id.layoutPrinterName;
      TextInputLayout layoutPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrinterName == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new DialogPrinterConfigBinding((LinearLayout) rootView, autoCompletePrinter,
          btnCancelar, btnGuardar, inputPrinterName, layoutPrinterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws rather than returning null, so callers never receive a partly bound
    // object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
