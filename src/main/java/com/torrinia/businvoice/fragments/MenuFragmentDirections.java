/*
 * Builds the navigation directions for each action leaving the menu. Each factory wraps one action
 * id in an ActionOnlyNavDirections, which carries no arguments.
 */
package com.torrinia.businvoice.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.torrinia.businvoice.R;

/**
 * The private constructor leaves only the static factories for use.
 */
public class MenuFragmentDirections {
  private MenuFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionMenuFragmentToVentaPasajeFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_VentaPasajeFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToEncomiendaFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_EncomiendaFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToLiquidacionFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_LiquidacionFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToManifiestoFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_ManifiestoFragment);
  }

  @NonNull
  public static NavDirections actionMenuFragmentToVerificarBoletoFragment() {
    return new ActionOnlyNavDirections(R.id.action_MenuFragment_to_VerificarBoletoFragment);
  }
}
