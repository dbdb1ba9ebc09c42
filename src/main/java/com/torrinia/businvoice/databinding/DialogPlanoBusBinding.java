/*
 * Binds the ten required child views of a ConstraintLayout dialog layout to public final fields:
 * Buttons, a MaterialButtonToggleGroup, LinearLayouts, ImageViews, a ScrollView, a TextView and a
 * ProgressBar. An instance comes only from inflate or bind, because the private constructor is
 * called only from bind after every lookup has succeeded, so no field is null. Inflation never
 * attaches through the inflater. When attachment is asked for, it is a separate addView before
 * binding.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class DialogPlanoBusBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers get the concrete root type without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrimerPiso;

  @NonNull
  public final Button btnSegundoPiso;

  @NonNull
  public final MaterialButtonToggleGroup btnsPisos;

  @NonNull
  public final LinearLayout contenedorAsientos;

  @NonNull
  public final ImageView imgLeyendaLibre;

  @NonNull
  public final ImageView imgLeyendaOcupado;

  @NonNull
  public final LinearLayout leyenda;

  @NonNull
  public final ScrollView scrollBus;

  @NonNull
  public final TextView txtInfoBus;

  @NonNull
  public final ProgressBar waitControl;

  private DialogPlanoBusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPrimerPiso, @NonNull Button btnSegundoPiso,
      @NonNull MaterialButtonToggleGroup btnsPisos, @NonNull LinearLayout contenedorAsientos,
      @NonNull ImageView imgLeyendaLibre, @NonNull ImageView imgLeyendaOcupado,
      @NonNull LinearLayout leyenda, @NonNull ScrollView scrollBus, @NonNull TextView txtInfoBus,
      @NonNull ProgressBar waitControl) {
    this.rootView = rootView;
    this.btnPrimerPiso = btnPrimerPiso;
    this.btnSegundoPiso = btnSegundoPiso;
    this.btnsPisos = btnsPisos;
    this.contenedorAsientos = contenedorAsientos;
    this.imgLeyendaLibre = imgLeyendaLibre;
    this.imgLeyendaOcupado = imgLeyendaOcupado;
    this.leyenda = leyenda;
    this.scrollBus = scrollBus;
    this.txtInfoBus = txtInfoBus;
    this.waitControl = waitControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanoBusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: null parent and attachToParent false, so the caller decides
    // where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanoBusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, inflate returns the layout's own root rather than parent,
    // which is what bind expects to cast. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_plano_bus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanoBusBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for ten nested ifs. Each failed lookup breaks out with id still
    // set to that view's ID, and success returns from inside the block, so the code after the
    // block runs only on failure. For example, if scrollBus is absent, the first seven lookups
    // succeed and id stays R.id.scrollBus; txtInfoBus and waitControl are never searched.
    missingId: {
      id = R.id.btnPrimerPiso;
      Button btnPrimerPiso = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimerPiso == null) {
        break missingId;
      }

      id = R.id.btnSegundoPiso;
      Button btnSegundoPiso = ViewBindings.findChildViewById(rootView, id);
      if (btnSegundoPiso == null) {
        break missingId;
      }

      id = R.id.btnsPisos;
      MaterialButtonToggleGroup btnsPisos = ViewBindings.findChildViewById(rootView, id);
      if (btnsPisos == null) {
        break missingId;
      }

      id = R.id.contenedorAsientos;
      LinearLayout contenedorAsientos = ViewBindings.findChildViewById(rootView, id);
      if (contenedorAsientos == null) {
        break missingId;
      }

      id = R.id.imgLeyendaLibre;
      ImageView imgLeyendaLibre = ViewBindings.findChildViewById(rootView, id);
      if (imgLeyendaLibre == null) {
        break missingId;
      }

      id = R.id.imgLeyendaOcupado;
      ImageView imgLeyendaOcupado = ViewBindings.findChildViewById(rootView, id);
      if (imgLeyendaOcupado == null) {
        break missingId;
      }

      id = R.id.leyenda;
      LinearLayout leyenda = ViewBindings.findChildViewById(rootView, id);
      if (leyenda == null) {
        break missingId;
      }

      id = R.id.scrollBus;
      ScrollView scrollBus = ViewBindings.findChildViewById(rootView, id);
      if (scrollBus == null) {
        break missingId;
      }

      id = R.id.txtInfoBus;
      TextView txtInfoBus = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoBus == null) {
        break missingId;
      }

      id = R.id.waitControl;
      ProgressBar waitControl = ViewBindings.findChildViewById(rootView, id);
      if (waitControl == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast assumes the layout's root
      // element is a ConstraintLayout, otherwise a ClassCastException is thrown.
      return new DialogPlanoBusBinding((ConstraintLayout) rootView, btnPrimerPiso, btnSegundoPiso,
          btnsPisos, contenedorAsientos, imgLeyendaLibre, imgLeyendaOcupado, leyenda, scrollBus,
          txtInfoBus, waitControl);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the missing view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
