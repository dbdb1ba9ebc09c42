/*
 * Maps the views of the fragment_venta_pasaje layout resource onto typed, final fields, so callers
 * reach each widget without doing their own id lookups. Both inflate overloads lead into bind.
 * bind looks up every required id under the root in a fixed order, then hands all the views to the
 * private constructor at once. No instance can exist unless every lookup succeeded, so each public
 * field is non-null for the life of the object. If any id is absent, bind throws instead of
 * returning a partial object.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, whose only required method here is getRoot; every other view is exposed
 * as a public final field. Each field points into the inflated hierarchy, so holding an instance
 * keeps that whole view tree reachable.
 */
public final class FragmentVentaPasajeBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. It is typed ConstraintLayout because bind
   * casts the root view it was given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is assigned exactly once in the constructor and is never
   * null, because bind stops before construction when any lookup fails.
   */
  @NonNull
  public final MaterialButton btnConsultarDni;

  @NonNull
  public final MaterialButton btnConsultarRuc;

  @NonNull
  public final MaterialButton btnRegistrar;

  @NonNull
  public final MaterialCardView cardComprobante;

  @NonNull
  public final MaterialCardView cardDatosPasajero;

  @NonNull
  public final MaterialCardView cardDatosViaje;

  @NonNull
  public final MaterialCardView cardExcesoEquipaje;

  @NonNull
  public final MaterialCardView cardFormaPago;

  @NonNull
  public final MaterialCheckBox chkExceso;

  /**
   * Shares the TextInputEditText type with the txt fields but sorts among the ids by its own
   * prefix. Fields and lookups follow alphabetical id order (btn, card, chk, et, layout, opt, rg,
   * sp, txt, wait), so this one is looked up tenth.
   */
  @NonNull
  public final TextInputEditText etProgramacion;

  @NonNull
  public final TextInputLayout layoutDescripcionExceso;

  @NonNull
  public final TextInputLayout layoutDestino;

  @NonNull
  public final TextInputLayout layoutDireccion;

  @NonNull
  public final TextInputLayout layoutEdadPasajero;

  @NonNull
  public final TextInputLayout layoutFecha;

  @NonNull
  public final TextInputLayout layoutFormaPago;

  @NonNull
  public final TextInputLayout layoutFotoPago;

  @NonNull
  public final TextInputLayout layoutMontoExceso;

  @NonNull
  public final TextInputLayout layoutNombrePasajero;

  @NonNull
  public final TextInputLayout layoutNumeroAsiento;

  @NonNull
  public final TextInputLayout layoutNumeroDocumento;

  @NonNull
  public final TextInputLayout layoutOrigen;

  @NonNull
  public final TextInputLayout layoutProgramacion;

  @NonNull
  public final TextInputLayout layoutRazonSocial;

  @NonNull
  public final TextInputLayout layoutRuc;

  @NonNull
  public final TextInputLayout layoutTarifa;

  @NonNull
  public final TextInputLayout layoutTelefonoPasajero;

  @NonNull
  public final TextInputLayout layoutTipoDocumentoPasajero;

  @NonNull
  public final MaterialRadioButton optBoleta;

  @NonNull
  public final MaterialRadioButton optFactura;

  /**
   * The group and its two options, optBoleta and optFactura, are separate lookups from the root.
   * Each is required on its own, and none is found through another.
   */
  @NonNull
  public final RadioGroup rgTipoComprobante;

  @NonNull
  public final MaterialAutoCompleteTextView spDestino;

  @NonNull
  public final MaterialAutoCompleteTextView spFormaPago;

  @NonNull
  public final MaterialAutoCompleteTextView spOrigen;

  @NonNull
  public final MaterialAutoCompleteTextView spTipoDocumentoPasajero;

  @NonNull
  public final TextInputEditText txtDescripcionExceso;

  @NonNull
  public final TextInputEditText txtDireccion;

  @NonNull
  public final TextInputEditText txtEdadPasajero;

  @NonNull
  public final TextInputEditText txtFecha;

  @NonNull
  public final TextInputEditText txtFotoPago;

  @NonNull
  public final TextInputEditText txtMontoExceso;

  @NonNull
  public final TextInputEditText txtNombrePasajero;

  @NonNull
  public final TextInputEditText txtNumeroAsiento;

  @NonNull
  public final TextInputEditText txtNumeroDocumento;

  @NonNull
  public final TextInputEditText txtRazonSocial;

  @NonNull
  public final TextInputEditText txtRuc;

  @NonNull
  public final TextInputEditText txtTarifa;

  @NonNull
  public final TextInputEditText txtTelefonoPasajero;

  /**
   * Last field in the alphabetical order, and also the last view bind looks up, so it is reached
   * only after all 48 other ids are found.
   */
  @NonNull
  public final ProgressBar waitControl;

  /**
   * Private, so the only way to obtain an instance is bind, directly or through inflate. That is
   * what makes the non-null guarantee on the fields hold.
   */
  private FragmentVentaPasajeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConsultarDni, @NonNull MaterialButton btnConsultarRuc,
      @NonNull MaterialButton btnRegistrar, @NonNull MaterialCardView cardComprobante,
      @NonNull MaterialCardView cardDatosPasajero, @NonNull MaterialCardView cardDatosViaje,
      @NonNull MaterialCardView cardExcesoEquipaje, @NonNull MaterialCardView cardFormaPago,
      @NonNull MaterialCheckBox chkExceso, @NonNull TextInputEditText etProgramacion,
      @NonNull TextInputLayout layoutDescripcionExceso, @NonNull TextInputLayout layoutDestino,
      @NonNull TextInputLayout layoutDireccion, @NonNull TextInputLayout layoutEdadPasajero,
      @NonNull TextInputLayout layoutFecha, @NonNull TextInputLayout layoutFormaPago,
      @NonNull TextInputLayout layoutFotoPago, @NonNull TextInputLayout layoutMontoExceso,
      @NonNull TextInputLayout layoutNombrePasajero, @NonNull TextInputLayout layoutNumeroAsiento,
      @NonNull TextInputLayout layoutNumeroDocumento, @NonNull TextInputLayout layoutOrigen,
      @NonNull TextInputLayout layoutProgramacion, @NonNull TextInputLayout layoutRazonSocial,
      @NonNull TextInputLayout layoutRuc, @NonNull TextInputLayout layoutTarifa,
      @NonNull TextInputLayout layoutTelefonoPasajero,
      @NonNull TextInputLayout layoutTipoDocumentoPasajero,
      @NonNull MaterialRadioButton optBoleta, @NonNull MaterialRadioButton optFactura,
      @NonNull RadioGroup rgTipoComprobante, @NonNull MaterialAutoCompleteTextView spDestino,
      @NonNull MaterialAutoCompleteTextView spFormaPago,
      @NonNull MaterialAutoCompleteTextView spOrigen,
      @NonNull MaterialAutoCompleteTextView spTipoDocumentoPasajero,
      @NonNull TextInputEditText txtDescripcionExceso, @NonNull TextInputEditText txtDireccion,
      @NonNull TextInputEditText txtEdadPasajero, @NonNull TextInputEditText txtFecha,
      @NonNull TextInputEditText txtFotoPago, @NonNull TextInputEditText txtMontoExceso,
      @NonNull TextInputEditText txtNombrePasajero, @NonNull TextInputEditText txtNumeroAsiento,
      @NonNull TextInputEditText txtNumeroDocumento, @NonNull TextInputEditText txtRazonSocial,
      @NonNull TextInputEditText txtRuc, @NonNull TextInputEditText txtTarifa,
      @NonNull TextInputEditText txtTelefonoPasajero, @NonNull ProgressBar waitControl) {
    // Plain reference assignments; no view is read or changed here, so building the binding has no
    // effect on the hierarchy itself.
    this.rootView = rootView;
    this.btnConsultarDni = btnConsultarDni;
    this.btnConsultarRuc = btnConsultarRuc;
    this.btnRegistrar = btnRegistrar;
    this.cardComprobante = cardComprobante;
    this.cardDatosPasajero = cardDatosPasajero;
    this.cardDatosViaje = cardDatosViaje;
    this.cardExcesoEquipaje = cardExcesoEquipaje;
    this.cardFormaPago = cardFormaPago;
    this.chkExceso = chkExceso;
    this.etProgramacion = etProgramacion;
    this.layoutDescripcionExceso = layoutDescripcionExceso;
    this.layoutDestino = layoutDestino;
    this.layoutDireccion = layoutDireccion;
    this.layoutEdadPasajero = layoutEdadPasajero;
    this.layoutFecha = layoutFecha;
    this.layoutFormaPago = layoutFormaPago;
    this.layoutFotoPago = layoutFotoPago;
    this.layoutMontoExceso = layoutMontoExceso;
    this.layoutNombrePasajero = layoutNombrePasajero;
    this.layoutNumeroAsiento = layoutNumeroAsiento;
    this.layoutNumeroDocumento = layoutNumeroDocumento;
    this.layoutOrigen = layoutOrigen;
    this.layoutProgramacion = layoutProgramacion;
    this.layoutRazonSocial = layoutRazonSocial;
    this.layoutRuc = layoutRuc;
    this.layoutTarifa = layoutTarifa;
    this.layoutTelefonoPasajero = layoutTelefonoPasajero;
    this.layoutTipoDocumentoPasajero = layoutTipoDocumentoPasajero;
    this.optBoleta = optBoleta;
    this.optFactura = optFactura;
    this.rgTipoComprobante = rgTipoComprobante;
    this.spDestino = spDestino;
    this.spFormaPago = spFormaPago;
    this.spOrigen = spOrigen;
    this.spTipoDocumentoPasajero = spTipoDocumentoPasajero;
    this.txtDescripcionExceso = txtDescripcionExceso;
    this.txtDireccion = txtDireccion;
    this.txtEdadPasajero = txtEdadPasajero;
    this.txtFecha = txtFecha;
    this.txtFotoPago = txtFotoPago;
    this.txtMontoExceso = txtMontoExceso;
    this.txtNombrePasajero = txtNombrePasajero;
    this.txtNumeroAsiento = txtNumeroAsiento;
    this.txtNumeroDocumento = txtNumeroDocumento;
    this.txtRazonSocial = txtRazonSocial;
    this.txtRuc = txtRuc;
    this.txtTarifa = txtTarifa;
    this.txtTelefonoPasajero = txtTelefonoPasajero;
    this.waitControl = waitControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that was passed to bind, already cast to ConstraintLayout;
    // repeated calls yield the identical instance.
    return rootView;
  }

  @NonNull
  public static FragmentVentaPasajeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. LayoutInflater only turns the root's layout_
    // attributes into LayoutParams when a parent is given, so they are dropped here, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVentaPasajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. LayoutInflater
    // returns the parent rather than the new layout's root when it attaches, which would make root
    // the wrong view to bind. A non-null parent still supplies LayoutParams that match its own
    // type.
    View root = inflater.inflate(R.layout.fragment_venta_pasaje, parent, false);
    // Attachment is done by hand after inflating. With attachToParent true and parent null,
    // addView throws NullPointerException, so that combination requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a required id is missing the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one produced by inflate. The root must be a
   * ConstraintLayout, or the cast during construction throws ClassCastException; that cast is
   * reached only after every lookup has passed.
   */
  @NonNull
  public static FragmentVentaPasajeBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its id for the error below.
    int id;
    // The labeled block acts as a single exit. Its last statement returns, so control only reaches
    // the code after the block when a lookup broke out of it.
    missingId: {
      // id is overwritten before every lookup, so at a break it still holds the id that failed.
      // Only the first failure in alphabetical order is reported: if both layoutRuc and txtRuc are
      // absent, the message names layoutRuc, the 25th lookup, and txtRuc, the 46th, is never
      // tried.
      id = R.id.btnConsultarDni;
      // findChildViewById searches the views inside rootView, not rootView itself. Its generic
      // result is cast to the declared local type, so an id attached to a different widget class
      // fails here with ClassCastException rather than with the missing-view message.
      MaterialButton btnConsultarDni = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under the root carries this id; breaking out skips all
      // remaining lookups and goes straight to building the error.
      if (btnConsultarDni == null) {
        break missingId;
      }

      id = R.id.btnConsultarRuc;
      MaterialButton btnConsultarRuc = ViewBindings.findChildViewById(rootView, id);
      if (btnConsultarRuc == null) {
        break missingId;
      }

      id = R.id.btnRegistrar;
      MaterialButton btnRegistrar = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrar == null) {
        break missingId;
      }

      id = R.id.cardComprobante;
      MaterialCardView cardComprobante = ViewBindings.findChildViewById(rootView, id);
      if (cardComprobante == null) {
        break missingId;
      }

      id = R.id.cardDatosPasajero;
      MaterialCardView cardDatosPasajero = ViewBindings.findChildViewById(rootView, id);
      if (cardDatosPasajero == null) {
        break missingId;
      }

      id = R.id.cardDatosViaje;
      MaterialCardView cardDatosViaje = ViewBindings.findChildViewById(rootView, id);
      if (cardDatosViaje == null) {
        break missingId;
      }

      id = R.id.cardExcesoEquipaje;
      MaterialCardView cardExcesoEquipaje = ViewBindings.findChildViewById(rootView, id);
      if (cardExcesoEquipaje == null) {
        break missingId;
      }

      id = R.id.cardFormaPago;
      MaterialCardView cardFormaPago = ViewBindings.findChildViewById(rootView, id);
      if (cardFormaPago == null) {
        break missingId;
      }

      id = R.id.chkExceso;
      MaterialCheckBox chkExceso = ViewBindings.findChildViewById(rootView, id);
      if (chkExceso == null) {
        break missingId;
      }

      id = R.id.etProgramacion;
      TextInputEditText etProgramacion = ViewBindings.findChildViewById(rootView, id);
      if (etProgramacion == null) {
        break missingId;
      }

      id = R.id.layoutDescripcionExceso;
      TextInputLayout layoutDescripcionExceso = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescripcionExceso == null) {
        break missingId;
      }

      id = R.id.layoutDestino;
      TextInputLayout layoutDestino = ViewBindings.findChildViewById(rootView, id);
      if (layoutDestino == null) {
        break missingId;
      }

      id = R.id.layoutDireccion;
      TextInputLayout layoutDireccion = ViewBindings.findChildViewById(rootView, id);
      if (layoutDireccion == null) {
        break missingId;
      }

      id = R.id.layoutEdadPasajero;
      TextInputLayout layoutEdadPasajero = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdadPasajero == null) {
        break missingId;
      }

      id = R.id.layoutFecha;
      TextInputLayout layoutFecha = ViewBindings.findChildViewById(rootView, id);
      if (layoutFecha == null) {
        break missingId;
      }

      id = R.id.layoutFormaPago;
      TextInputLayout layoutFormaPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormaPago == null) {
        break missingId;
      }

      id = R.id.layoutFotoPago;
      TextInputLayout layoutFotoPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutFotoPago == null) {
        break missingId;
      }

      id = R.id.layoutMontoExceso;
      TextInputLayout layoutMontoExceso = ViewBindings.findChildViewById(rootView, id);
      if (layoutMontoExceso == null) {
        break missingId;
      }

      id = R.id.layoutNombrePasajero;
      TextInputLayout layoutNombrePasajero = ViewBindings.findChildViewById(rootView, id);
      if (layoutNombrePasajero == null) {
        break missingId;
      }

      id = R.id.layoutNumeroAsiento;
      TextInputLayout layoutNumeroAsiento = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumeroAsiento == null) {
        break missingId;
      }

      id = R.id.layoutNumeroDocumento;
      TextInputLayout layoutNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumeroDocumento == null) {
        break missingId;
      }

      id = R.id.layoutOrigen;
      TextInputLayout layoutOrigen = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrigen == null) {
        break missingId;
      }

      id = R.id.layoutProgramacion;
      TextInputLayout layoutProgramacion = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgramacion == null) {
        break missingId;
      }

      id = R.id.layoutRazonSocial;
      TextInputLayout layoutRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (layoutRazonSocial == null) {
        break missingId;
      }

      id = R.id.layoutRuc;
      TextInputLayout layoutRuc = ViewBindings.findChildViewById(rootView, id);
      if (layoutRuc == null) {
        break missingId;
      }

      id = R.id.layoutTarifa;
      TextInputLayout layoutTarifa = ViewBindings.findChildViewById(rootView, id);
      if (layoutTarifa == null) {
        break missingId;
      }

      id = R.id.layoutTelefonoPasajero;
      TextInputLayout layoutTelefonoPasajero = ViewBindings.findChildViewById(rootView, id);
      if (layoutTelefonoPasajero == null) {
        break missingId;
      }

      id = R.id.layoutTipoDocumentoPasajero;
      TextInputLayout layoutTipoDocumentoPasajero = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipoDocumentoPasajero == null) {
        break missingId;
      }

      id = R.id.optBoleta;
      MaterialRadioButton optBoleta = ViewBindings.findChildViewById(rootView, id);
      if (optBoleta == null) {
        break missingId;
      }

      id = R.id.optFactura;
      MaterialRadioButton optFactura = ViewBindings.findChildViewById(rootView, id);
      if (optFactura == null) {
        break missingId;
      }

      // Like every other lookup, this searches from the root, so the group is not required to
      // contain the two options found just before it.
      id = R.id.rgTipoComprobante;
      RadioGroup rgTipoComprobante = ViewBindings.findChildViewById(rootView, id);
      if (rgTipoComprobante == null) {
        break missingId;
      }

      id = R.id.spDestino;
      MaterialAutoCompleteTextView spDestino = ViewBindings.findChildViewById(rootView, id);
      if (spDestino == null) {
        break missingId;
      }

      id = R.id.spFormaPago;
      MaterialAutoCompleteTextView spFormaPago = ViewBindings.findChildViewById(rootView, id);
      if (spFormaPago == null) {
        break missingId;
      }

      id = R.id.spOrigen;
      MaterialAutoCompleteTextView spOrigen = ViewBindings.findChildViewById(rootView, id);
      if (spOrigen == null) {
        break missingId;
      }

      id = R.id.spTipoDocumentoPasajero;
      MaterialAutoCompleteTextView spTipoDocumentoPasajero = ViewBindings.findChildViewById(rootView, id);
      if (spTipoDocumentoPasajero == null) {
        break missingId;
      }

      id = R.id.txtDescripcionExceso;
      TextInputEditText txtDescripcionExceso = ViewBindings.findChildViewById(rootView, id);
      if (txtDescripcionExceso == null) {
        break missingId;
      }

      id = R.id.txtDireccion;
      TextInputEditText txtDireccion = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccion == null) {
        break missingId;
      }

      id = R.id.txtEdadPasajero;
      TextInputEditText txtEdadPasajero = ViewBindings.findChildViewById(rootView, id);
      if (txtEdadPasajero == null) {
        break missingId;
      }

      id = R.id.txtFecha;
      TextInputEditText txtFecha = ViewBindings.findChildViewById(rootView, id);
      if (txtFecha == null) {
        break missingId;
      }

      id = R.id.txtFotoPago;
      TextInputEditText txtFotoPago = ViewBindings.findChildViewById(rootView, id);
      if (txtFotoPago == null) {
        break missingId;
      }

      id = R.id.txtMontoExceso;
      TextInputEditText txtMontoExceso = ViewBindings.findChildViewById(rootView, id);
      if (txtMontoExceso == null) {
        break missingId;
      }

      id = R.id.txtNombrePasajero;
      TextInputEditText txtNombrePasajero = ViewBindings.findChildViewById(rootView, id);
      if (txtNombrePasajero == null) {
        break missingId;
      }

      id = R.id.txtNumeroAsiento;
      TextInputEditText txtNumeroAsiento = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroAsiento == null) {
        break missingId;
      }

      id = R.id.txtNumeroDocumento;
      TextInputEditText txtNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroDocumento == null) {
        break missingId;
      }

      id = R.id.txtRazonSocial;
      TextInputEditText txtRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (txtRazonSocial == null) {
        break missingId;
      }

      id = R.id.txtRuc;
      TextInputEditText txtRuc = ViewBindings.findChildViewById(rootView, id);
      if (txtRuc == null) {
        break missingId;
      }

      id = R.id.txtTarifa;
      TextInputEditText txtTarifa = ViewBindings.findChildViewById(rootView, id);
      if (txtTarifa == null) {
        break missingId;
      }

      id = R.id.txtTelefonoPasajero;
      TextInputEditText txtTelefonoPasajero = ViewBindings.findChildViewById(rootView, id);
      if (txtTelefonoPasajero == null) {
        break missingId;
      }

      id = R.id.waitControl;
      // Final lookup; reaching it means the 48 earlier ids were all found.
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order. Many
      // neighbours share a type, such as the 18 TextInputLayout values, so swapping two of them
      // still compiles and silently binds the wrong view to a field. The cast of rootView happens
      // only here, after all lookups have passed.
      return new FragmentVentaPasajeBinding((ConstraintLayout) rootView, btnConsultarDni,
          btnConsultarRuc, btnRegistrar, cardComprobante, cardDatosPasajero, cardDatosViaje,
          cardExcesoEquipaje, cardFormaPago, chkExceso, etProgramacion, layoutDescripcionExceso,
          layoutDestino, layoutDireccion, layoutEdadPasajero, layoutFecha, layoutFormaPago,
          layoutFotoPago, layoutMontoExceso, layoutNombrePasajero, layoutNumeroAsiento,
          layoutNumeroDocumento, layoutOrigen, layoutProgramacion, layoutRazonSocial, layoutRuc,
          layoutTarifa, layoutTelefonoPasajero, layoutTipoDocumentoPasajero, optBoleta, optFactura,
          rgTipoComprobante, spDestino, spFormaPago, spOrigen, spTipoDocumentoPasajero,
          txtDescripcionExceso, txtDireccion, txtEdadPasajero, txtFecha, txtFotoPago,
          txtMontoExceso, txtNombrePasajero, txtNumeroAsiento, txtNumeroDocumento, txtRazonSocial,
          txtRuc, txtTarifa, txtTelefonoPasajero, waitControl);
    }
    // Turns the numeric id into its full resource name, for example
    // "com.torrinia.businvoice:id/txtRuc", so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so neither inflate nor bind ever hands back a partial
    // binding. The message is the fixed prefix joined to the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
