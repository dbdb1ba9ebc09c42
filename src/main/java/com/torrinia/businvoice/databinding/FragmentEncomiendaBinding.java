/*
 * Gives typed, non-null access to the 36 child views of the fragment_encomienda layout, plus its
 * ConstraintLayout root. Both inflate overloads inflate that layout and pass the result to bind.
 * bind looks up each required id in a fixed alphabetical order and builds the binding only when
 * every lookup finds a view. Otherwise it throws, naming the first id that was not found. Every
 * field is final and set once by the private constructor, so a binding always refers to one
 * inflated view tree.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so callers can get the root through getRoot. Instances are created only
 * by bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentEncomiendaBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other class fails with a ClassCastException at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null in a constructed binding, because bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final MaterialButton btnAgregarDetalle;

  @NonNull
  public final MaterialButton btnBuscarConsignado;

  @NonNull
  public final MaterialButton btnBuscarRemitente;

  @NonNull
  public final MaterialButton btnConsultarRuc;

  @NonNull
  public final MaterialButton btnRegistrar;

  @NonNull
  public final MaterialCheckBox chkAsignarProgramacion;

  @NonNull
  public final MaterialCheckBox chkUsarRemitente;

  @NonNull
  public final LinearLayout containerConsignado;

  @NonNull
  public final TextInputEditText etProgramacion;

  @NonNull
  public final TextInputLayout layoutDestino;

  @NonNull
  public final TextInputLayout layoutDireccion;

  @NonNull
  public final TextInputLayout layoutNombreConsignado;

  @NonNull
  public final TextInputLayout layoutNombreRemitente;

  @NonNull
  public final TextInputLayout layoutNumDocConsignado;

  @NonNull
  public final TextInputLayout layoutNumDocRemitente;

  @NonNull
  public final TextInputLayout layoutOrigen;

  @NonNull
  public final TextInputLayout layoutProgramacion;

  @NonNull
  public final TextInputLayout layoutRazonSocial;

  @NonNull
  public final TextInputLayout layoutRuc;

  @NonNull
  public final MaterialRadioButton optBoleta;

  @NonNull
  public final MaterialRadioButton optFactura;

  /**
   * Held as a plain RadioGroup, separate from the two MaterialRadioButton fields above, which are
   * looked up by their own ids.
   */
  @NonNull
  public final RadioGroup rgTipoComprobante;

  @NonNull
  public final RecyclerView rvDetalles;

  /**
   * The four sp* fields are MaterialAutoCompleteTextView instances, not spinners, so they are read
   * and written through the text and adapter API of that class.
   */
  @NonNull
  public final MaterialAutoCompleteTextView spDestino;

  @NonNull
  public final MaterialAutoCompleteTextView spOrigen;

  @NonNull
  public final MaterialAutoCompleteTextView spTipoDocConsignado;

  @NonNull
  public final MaterialAutoCompleteTextView spTipoDocRemitente;

  @NonNull
  public final TextInputEditText txtDireccion;

  @NonNull
  public final TextInputEditText txtNombreConsignado;

  @NonNull
  public final TextInputEditText txtNombreRemitente;

  @NonNull
  public final TextInputEditText txtNumDocConsignado;

  @NonNull
  public final TextInputEditText txtNumDocRemitente;

  @NonNull
  public final TextInputEditText txtRazonSocial;

  @NonNull
  public final TextInputEditText txtRuc;

  /**
   * Unlike the other txt* fields, this one is a plain TextView rather than a TextInputEditText.
   */
  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final ProgressBar waitControl;

  /**
   * The parameters are in the same order as the arguments passed in bind. Many neighbouring
   * parameters share a type, such as the TextInputLayout and TextInputEditText runs. Swapping two
   * of them in either place would still compile but would bind the wrong view to a field.
   */
  private FragmentEncomiendaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAgregarDetalle, @NonNull MaterialButton btnBuscarConsignado,
      @NonNull MaterialButton btnBuscarRemitente, @NonNull MaterialButton btnConsultarRuc,
      @NonNull MaterialButton btnRegistrar, @NonNull MaterialCheckBox chkAsignarProgramacion,
      @NonNull MaterialCheckBox chkUsarRemitente, @NonNull LinearLayout containerConsignado,
      @NonNull TextInputEditText etProgramacion, @NonNull TextInputLayout layoutDestino,
      @NonNull TextInputLayout layoutDireccion, @NonNull TextInputLayout layoutNombreConsignado,
      @NonNull TextInputLayout layoutNombreRemitente, @NonNull TextInputLayout layoutNumDocConsignado,
      @NonNull TextInputLayout layoutNumDocRemitente, @NonNull TextInputLayout layoutOrigen,
      @NonNull TextInputLayout layoutProgramacion, @NonNull TextInputLayout layoutRazonSocial,
      @NonNull TextInputLayout layoutRuc, @NonNull MaterialRadioButton optBoleta,
      @NonNull MaterialRadioButton optFactura, @NonNull RadioGroup rgTipoComprobante,
      @NonNull RecyclerView rvDetalles, @NonNull MaterialAutoCompleteTextView spDestino,
      @NonNull MaterialAutoCompleteTextView spOrigen,
      @NonNull MaterialAutoCompleteTextView spTipoDocConsignado,
      @NonNull MaterialAutoCompleteTextView spTipoDocRemitente,
      @NonNull TextInputEditText txtDireccion, @NonNull TextInputEditText txtNombreConsignado,
      @NonNull TextInputEditText txtNombreRemitente, @NonNull TextInputEditText txtNumDocConsignado,
      @NonNull TextInputEditText txtNumDocRemitente, @NonNull TextInputEditText txtRazonSocial,
      @NonNull TextInputEditText txtRuc, @NonNull TextView txtTotal,
      @NonNull ProgressBar waitControl) {
    // Assignment only: the constructor does no lookups or checks, and relies on bind having
    // already rejected nulls.
    this.rootView = rootView;
    this.btnAgregarDetalle = btnAgregarDetalle;
    this.btnBuscarConsignado = btnBuscarConsignado;
    this.btnBuscarRemitente = btnBuscarRemitente;
    this.btnConsultarRuc = btnConsultarRuc;
    this.btnRegistrar = btnRegistrar;
    this.chkAsignarProgramacion = chkAsignarProgramacion;
    this.chkUsarRemitente = chkUsarRemitente;
    this.containerConsignado = containerConsignado;
    this.etProgramacion = etProgramacion;
    this.layoutDestino = layoutDestino;
    this.layoutDireccion = layoutDireccion;
    this.layoutNombreConsignado = layoutNombreConsignado;
    this.layoutNombreRemitente = layoutNombreRemitente;
    this.layoutNumDocConsignado = layoutNumDocConsignado;
    this.layoutNumDocRemitente = layoutNumDocRemitente;
    this.layoutOrigen = layoutOrigen;
    this.layoutProgramacion = layoutProgramacion;
    this.layoutRazonSocial = layoutRazonSocial;
    this.layoutRuc = layoutRuc;
    this.optBoleta = optBoleta;
    this.optFactura = optFactura;
    this.rgTipoComprobante = rgTipoComprobante;
    this.rvDetalles = rvDetalles;
    this.spDestino = spDestino;
    this.spOrigen = spOrigen;
    this.spTipoDocConsignado = spTipoDocConsignado;
    this.spTipoDocRemitente = spTipoDocRemitente;
    this.txtDireccion = txtDireccion;
    this.txtNombreConsignado = txtNombreConsignado;
    this.txtNombreRemitente = txtNombreRemitente;
    this.txtNumDocConsignado = txtNumDocConsignado;
    this.txtNumDocRemitente = txtNumDocRemitente;
    this.txtRazonSocial = txtRazonSocial;
    this.txtRuc = txtRuc;
    this.txtTotal = txtTotal;
    this.waitControl = waitControl;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_* attributes are therefore not resolved against any
   * container, and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentEncomiendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced at the
   * addView call. With a null parent only the attachToParent false path works.
   */
  @NonNull
  public static FragmentEncomiendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the inflated root itself rather
    // than parent. parent is only used to build the root's layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_encomienda, parent, false);
    // Attaching here happens before bind runs. If bind then throws for a missing view, the root is
    // already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind produces, so the missing-view exception from bind also comes out of
    // both inflate overloads.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 36 ids and whose own class is ConstraintLayout. This
   * allows binding a view that was inflated elsewhere. The lookups run in alphabetical order of
   * field name, and that order decides which missing id is reported.
   */
  @NonNull
  public static FragmentEncomiendaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The labeled block is left early only by break. That jumps past the return to the exception
    // code after the block, with id still holding the id of the lookup that failed.
    missingId: {
      id = R.id.btnAgregarDetalle;
      // The generic return type is inferred from the variable, so a view of a different class
      // under this id causes a ClassCastException here rather than a null. Example: if
      // btnAgregarDetalle is found but btnBuscarConsignado is not, id equals
      // R.id.btnBuscarConsignado when the break runs, and the message names that id.
      MaterialButton btnAgregarDetalle = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregarDetalle == null) {
        break missingId;
      }

      id = R.id.btnBuscarConsignado;
      MaterialButton btnBuscarConsignado = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscarConsignado == null) {
        break missingId;
      }

      id = R.id.btnBuscarRemitente;
      MaterialButton btnBuscarRemitente = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscarRemitente == null) {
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

      id = R.id.chkAsignarProgramacion;
      MaterialCheckBox chkAsignarProgramacion = ViewBindings.findChildViewById(rootView, id);
      if (chkAsignarProgramacion == null) {
        break missingId;
      }

      id = R.id.chkUsarRemitente;
      MaterialCheckBox chkUsarRemitente = ViewBindings.findChildViewById(rootView, id);
      if (chkUsarRemitente == null) {
        break missingId;
      }

      id = R.id.containerConsignado;
      // Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
      // subclass of it.
      LinearLayout containerConsignado = ViewBindings.findChildViewById(rootView, id);
      if (containerConsignado == null) {
        break missingId;
      }

      id = R.id.etProgramacion;
      TextInputEditText etProgramacion = ViewBindings.findChildViewById(rootView, id);
      if (etProgramacion == null) {
        break missingId;
      }

      // Each layout* TextInputLayout is looked up by its own id, separately from the txt* or sp*
      // field with the matching suffix. Either one missing fails the bind on its own.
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

      id = R.id.layoutNombreConsignado;
      TextInputLayout layoutNombreConsignado = ViewBindings.findChildViewById(rootView, id);
      if (layoutNombreConsignado == null) {
        break missingId;
      }

      id = R.id.layoutNombreRemitente;
      TextInputLayout layoutNombreRemitente = ViewBindings.findChildViewById(rootView, id);
      if (layoutNombreRemitente == null) {
        break missingId;
      }

      id = R.id.layoutNumDocConsignado;
      TextInputLayout layoutNumDocConsignado = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumDocConsignado == null) {
        break missingId;
      }

      id = R.id.layoutNumDocRemitente;
      TextInputLayout layoutNumDocRemitente = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumDocRemitente == null) {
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

      id = R.id.rgTipoComprobante;
      RadioGroup rgTipoComprobante = ViewBindings.findChildViewById(rootView, id);
      if (rgTipoComprobante == null) {
        break missingId;
      }

      // A RecyclerView found here has no adapter or layout manager set by this class. Those are
      // left to the code that uses the binding.
      id = R.id.rvDetalles;
      RecyclerView rvDetalles = ViewBindings.findChildViewById(rootView, id);
      if (rvDetalles == null) {
        break missingId;
      }

      id = R.id.spDestino;
      MaterialAutoCompleteTextView spDestino = ViewBindings.findChildViewById(rootView, id);
      if (spDestino == null) {
        break missingId;
      }

      id = R.id.spOrigen;
      MaterialAutoCompleteTextView spOrigen = ViewBindings.findChildViewById(rootView, id);
      if (spOrigen == null) {
        break missingId;
      }

      id = R.id.spTipoDocConsignado;
      MaterialAutoCompleteTextView spTipoDocConsignado = ViewBindings.findChildViewById(rootView, id);
      if (spTipoDocConsignado == null) {
        break missingId;
      }

      id = R.id.spTipoDocRemitente;
      MaterialAutoCompleteTextView spTipoDocRemitente = ViewBindings.findChildViewById(rootView, id);
      if (spTipoDocRemitente == null) {
        break missingId;
      }

      id = R.id.txtDireccion;
      TextInputEditText txtDireccion = ViewBindings.findChildViewById(rootView, id);
      if (txtDireccion == null) {
        break missingId;
      }

      id = R.id.txtNombreConsignado;
      TextInputEditText txtNombreConsignado = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreConsignado == null) {
        break missingId;
      }

      id = R.id.txtNombreRemitente;
      TextInputEditText txtNombreRemitente = ViewBindings.findChildViewById(rootView, id);
      if (txtNombreRemitente == null) {
        break missingId;
      }

      id = R.id.txtNumDocConsignado;
      TextInputEditText txtNumDocConsignado = ViewBindings.findChildViewById(rootView, id);
      if (txtNumDocConsignado == null) {
        break missingId;
      }

      id = R.id.txtNumDocRemitente;
      TextInputEditText txtNumDocRemitente = ViewBindings.findChildViewById(rootView, id);
      if (txtNumDocRemitente == null) {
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

      // The plain TextView type means a TextInputEditText under this id would still pass, because
      // it is a TextView subclass.
      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // Last of the 36 lookups. Only when this one also succeeds does control reach the
      // constructor call.
      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument is non-null. The
      // cast of rootView is the single point where the root's class is checked.
      return new FragmentEncomiendaBinding((ConstraintLayout) rootView, btnAgregarDetalle,
          btnBuscarConsignado, btnBuscarRemitente, btnConsultarRuc, btnRegistrar,
          chkAsignarProgramacion, chkUsarRemitente, containerConsignado, etProgramacion,
          layoutDestino, layoutDireccion, layoutNombreConsignado, layoutNombreRemitente,
          layoutNumDocConsignado, layoutNumDocRemitente, layoutOrigen, layoutProgramacion,
          layoutRazonSocial, layoutRuc, optBoleta, optFactura, rgTipoComprobante, rvDetalles,
          spDestino, spOrigen, spTipoDocConsignado, spTipoDocRemitente, txtDireccion,
          txtNombreConsignado, txtNombreRemitente, txtNumDocConsignado, txtNumDocRemitente,
          txtRazonSocial, txtRuc, txtTotal, waitControl);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if the id is not known to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch a missing view must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
