/*
 * Inflates item_liquidacion_detalle and binds its MaterialCardView root to two ImageButtons and
 * three TextViews. Creation goes through inflate, which ends in bind, or through bind directly on
 * a view that already exists. bind looks up all five children before the private constructor runs,
 * so a binding never holds a null field.
 */
package com.torrinia.businvoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.businvoice.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemLiquidacionDetalleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnAnular;

  @NonNull
  public final ImageButton btnVerDocumento;

  @NonNull
  public final TextView tvAnulado;

  @NonNull
  public final TextView tvDetalleInfo;

  @NonNull
  public final TextView tvNumeroDocumento;

  private ItemLiquidacionDetalleBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnAnular, @NonNull ImageButton btnVerDocumento,
      @NonNull TextView tvAnulado, @NonNull TextView tvDetalleInfo,
      @NonNull TextView tvNumeroDocumento) {
    this.rootView = rootView;
    this.btnAnular = btnAnular;
    this.btnVerDocumento = btnVerDocumento;
    this.tvAnulado = tvAnulado;
    this.tvDetalleInfo = tvDetalleInfo;
    this.tvNumeroDocumento = tvNumeroDocumento;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiquidacionDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiquidacionDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so parent only shapes layout params; attaching is done below,
    // and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_liquidacion_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is btnAnular, btnVerDocumento, tvAnulado, tvDetalleInfo, tvNumeroDocumento. The
   * first one not found ends the search, so with tvAnulado and tvNumeroDocumento both missing,
   * only tvAnulado is reported.
   */
  @NonNull
  public static ItemLiquidacionDetalleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Breaking out skips the return and reaches the throw below with id set to the missing view's
    // id.
    missingId: {
      id = R.id.btnAnular;
      ImageButton btnAnular = ViewBindings.findChildViewById(rootView, id);
      if (btnAnular == null) {
        break missingId;
      }

      id = R.id.btnVerDocumento;
      ImageButton btnVerDocumento = ViewBindings.findChildViewById(rootView, id);
      if (btnVerDocumento == null) {
        break missingId;
      }

      id = R.id.tvAnulado;
      TextView tvAnulado = ViewBindings.findChildViewById(rootView, id);
      if (tvAnulado == null) {
        break missingId;
      }

      id = R.id.tvDetalleInfo;
      TextView tvDetalleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDetalleInfo == null) {
        break missingId;
      }

      id = R.id.tvNumeroDocumento;
      TextView tvNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroDocumento == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a MaterialCardView, or
      // ClassCastException is thrown.
      return new ItemLiquidacionDetalleBinding((MaterialCardView) rootView, btnAnular,
          btnVerDocumento, tvAnulado, tvDetalleInfo, tvNumeroDocumento);
    }
    // Converts the failing int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
