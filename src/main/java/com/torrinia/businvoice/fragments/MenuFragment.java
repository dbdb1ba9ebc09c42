package com.torrinia.businvoice.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
     * menu is the current destination.
     */
    private void setupListeners() {
        binding.cardVentaPasajes.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(MenuFragmentDirections.actionMenuFragmentToVentaPasajeFragment())
        );

        binding.cardExcesos.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(MenuFragmentDirections.actionMenuFragmentToEncomiendaFragment())
        );

        binding.cardConsultarLiquidacion.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(MenuFragmentDirections.actionMenuFragmentToLiquidacionFragment())
        );

        binding.cardManifiestoPasajeros.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(MenuFragmentDirections.actionMenuFragmentToManifiestoFragment())
        );

        binding.cardVerificarBoleto.setOnClickListener(v ->
                NavHostFragment.findNavController(this)
                        .navigate(MenuFragmentDirections.actionMenuFragmentToVerificarBoletoFragment())
        );
    }

}
