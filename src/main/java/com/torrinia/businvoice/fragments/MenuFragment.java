package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.torrinia.businvoice.databinding.FragmentMenuBinding;
import com.torrinia.businvoice.utils.SessionManager;

/**
 * MenuFragment — menú principal con las tarjetas de navegación.
 * La verificación de boletos solo es visible para usuarios con tipoUsuario = "ADMIN".
 */
public class MenuFragment extends Fragment {

    /**
     * Holds the inflated views and is set in onCreateView before onViewCreated uses it.
     */
    private FragmentMenuBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVisibility();
        setupListeners();
    }

    /**
     * The string constant comes first, so a null user type compares as false and the user is
     * treated as a non-admin. The card and its row are hidden together so no empty row is left
     * behind.
     */
    private void setupVisibility() {
        boolean isAdmin = "ADMIN".equalsIgnoreCase(SessionManager.getInstance().getTipoUsuario());
        int visibilidad = isAdmin ? View.VISIBLE : View.GONE;
        binding.cardVerificarBoleto.setVisibility(visibilidad);
        binding.rowVerificarBoleto.setVisibility(visibilidad);
    }

    /**
     * Each card navigates through an action defined from the menu. Navigating only works while the
     * menu is the current destination, so a second quick tap, handled once the first one has
     * left the menu, is ignored.
     */
    private void setupListeners() {
        binding.cardVentaPasajes.setOnClickListener(v ->
                navegar(MenuFragmentDirections.actionMenuFragmentToVentaPasajeFragment())
        );

        binding.cardExcesos.setOnClickListener(v ->
                navegar(MenuFragmentDirections.actionMenuFragmentToEncomiendaFragment())
        );

        binding.cardConsultarLiquidacion.setOnClickListener(v ->
                navegar(MenuFragmentDirections.actionMenuFragmentToLiquidacionFragment())
        );

        binding.cardManifiestoPasajeros.setOnClickListener(v ->
                navegar(MenuFragmentDirections.actionMenuFragmentToManifiestoFragment())
        );

        binding.cardVerificarBoleto.setOnClickListener(v ->
                navegar(MenuFragmentDirections.actionMenuFragmentToVerificarBoletoFragment())
        );
    }

    private void navegar(NavDirections accion) {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination actual = navController.getCurrentDestination();
        if (actual != null && actual.getAction(accion.getActionId()) != null) {
            navController.navigate(accion);
        }
    }

}
