/*
 * Loads the seat map of one bus trip segment through the view model and draws one deck at a time
 * as a grid of seat cards. The arguments stored by newInstance feed the getMapaBus request in
 * onViewCreated. The map observer keeps the returned bus in a field and draws the first deck, and
 * the deck toggle redraws from that stored bus. Tapping a free seat hands its number to the parent
 * fragment manager under "request_asiento" and closes the dialog. Tapping an occupied seat that
 * carries a sale id asks the view model for ticket data, which opens in a child dialog.
 */
package com.torrinia.businvoice.fragments;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.DialogPlanoBusBinding;
import com.torrinia.businvoice.models.BusDto;
import com.torrinia.businvoice.models.BusItemDto;
import com.torrinia.businvoice.viewmodels.VentaPasajeViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanoBusDialog extends DialogFragment {
    private static final String ARG_PROGRAMACION_ID = "programacion_id";
    private static final String ARG_ORIGEN_ID = "origen_id";
    private static final String ARG_DESTINO_ID = "destino_id";
    /**
     * Upper bound, in dp, for the side of a seat cell; the lower bound of 32 dp is written inline
     * in dibujarPlano.
     */
    private static final int SIZE_ASIENTO_DP = 56;
    private static final int MARGEN_DP = 4;
    private DialogPlanoBusBinding binding;
    private VentaPasajeViewModel viewModel;
    private BusDto bus;
    /**
     * Side of every seat and gap cell in pixels, zero until the first draw; dibujarPlano sets it
     * before building any cell, because paramsAsiento reads it for both seats and gaps, so all
     * cells of one draw share the same size.
     */
    private int sizeAsiento = 0;

    public static PlanoBusDialog newInstance(int programacionId, String origenId, String destinoId) {
        PlanoBusDialog dialog = new PlanoBusDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_PROGRAMACION_ID, programacionId);
        args.putString(ARG_ORIGEN_ID, origenId);
        args.putString(ARG_DESTINO_ID, destinoId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogPlanoBusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping the view model to this dialog ties its LiveData and requests to the dialog
        // rather than to the hosting activity.
        viewModel = new ViewModelProvider(this).get(VentaPasajeViewModel.class);

        int colorLibre = ContextCompat.getColor(requireContext(), R.color.asiento_libre_contenido);
        // A resolved value of 0 (fully transparent) falls back to the theme primary color;
        // crearAsiento applies the same rule, so the legend matches the free seats.
        if (colorLibre == 0) {
            colorLibre = color(androidx.appcompat.R.attr.colorPrimary);
        }
        binding.imgLeyendaLibre.setImageTintList(ColorStateList.valueOf(colorLibre));
        binding.imgLeyendaOcupado.setImageTintList(ColorStateList.valueOf(color(androidx.appcompat.R.attr.colorError)));

        setupObservers();
        setupListeners();
        // The spinner is shown before the request; the map observer hides it on both success and
        // failure.
        binding.waitControl.setVisibility(View.VISIBLE);
        Bundle args = requireArguments();
        viewModel.getMapaBus(
                args.getInt(ARG_PROGRAMACION_ID),
                args.getString(ARG_ORIGEN_ID),
                args.getString(ARG_DESTINO_ID)
        );
    }

    private void setupObservers() {
        viewModel.getMapaBusResult().observe(getViewLifecycleOwner(), result -> {
            if (result == null) {
                return;
            }
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                bus = result.data;
                // The codigo/placa header is built from the freshly loaded bus.
                binding.txtInfoBus.setText("BUS: " + bus.getCodigo() + "/" + bus.getPlaca());
                binding.btnsPisos.setVisibility(bus.getTotalPisos() > 1 ? View.VISIBLE : View.GONE);
                // Resets the toggle to the first deck so the selection matches the deck drawn
                // next, even when the toggle group is hidden for single-deck buses.
                binding.btnsPisos.check(R.id.btnPrimerPiso);
                mostrarPiso(1);
            } else {
                Toast.makeText(getContext(), result.error != null ? result.error : "No se encontró el plano del bus", Toast.LENGTH_SHORT).show();
            }
        });

        viewModel.getInfoPasajeResult().observe(getViewLifecycleOwner(), result -> {
            if (result == null) {
                return;
            }
            binding.waitControl.setVisibility(View.GONE);
            if (result.isSuccess() && result.data != null) {
                // The ticket details open as a child dialog, so they live inside this dialog's
                // fragment manager.
                InfoDocumentoDialog.newInstancePasaje(result.data).show(getChildFragmentManager(), "InfoDocumentoDialog");
            } else {
                Toast.makeText(getContext(), result.error != null ? result.error : "Error al obtener información del pasaje", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupListeners() {
        // The listener fires on both check and uncheck; only the newly checked button redraws, and
        // any id other than the first-deck button maps to deck 2.
        binding.btnsPisos.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                mostrarPiso(checkedId == R.id.btnPrimerPiso ? 1 : 2);
            }
        });
    }

    private void mostrarPiso(int piso) {
        // bus stays null until the map result arrives, so a toggle before then draws nothing.
        if (bus == null) {
            return;
        }
        List<BusItemDto> itemsPiso = piso == 1 ? bus.getItemsPrimerPiso() : bus.getItemsSegundoPiso();
        dibujarPlano(itemsPiso);
        // Scrolling back to the top makes a newly drawn deck start at its first row.
        binding.scrollBus.scrollTo(0, 0);
    }

    private void dibujarPlano(List<BusItemDto> itemsPiso) {
        // Old cells are removed first, so a null or empty deck leaves the container blank.
        binding.contenedorAsientos.removeAllViews();
        if (itemsPiso == null || itemsPiso.isEmpty()) {
            return;
        }
        // Clave: fila * 100 + columna
        Map<Integer, BusItemDto> mapaIndices = new HashMap<>();
        int filasMax = 0;
        int colMax = 0;
        for (BusItemDto item : itemsPiso) {
            // For example, row 3 column 2 gets key 302; keys stay distinct only while columns are
            // below 100, and a later item with the same key replaces the earlier one. Rows and
            // columns are treated as 1-based by the drawing loops below.
            mapaIndices.put(item.getFila() * 100 + item.getColumna(), item);
            filasMax = Math.max(filasMax, item.getFila());
            colMax = Math.max(colMax, item.getColumna());
        }
        // Before the first layout pass the scroll view reports width 0; the posted retry runs
        // after layout and checks binding because the view may have been destroyed by then.
        int anchoDisponible = binding.scrollBus.getWidth();
        if (anchoDisponible == 0) {
            // La vista aún no tiene tamaño: reintentar después del layout
            binding.scrollBus.post(() -> {
                if (binding != null) {
                    dibujarPlano(itemsPiso);
                }
            });
            return;
        }
        int margen = (int) dp(MARGEN_DP) * 2;
        int anchoCalculado = anchoDisponible / colMax;
        // Worked example at density 2 with 720 px and 4 columns: margen = 16, anchoCalculado =
        // 180, min(112, 164) = 112, max(64, 112) = 112 px. The margin is subtracted because
        // paramsAsiento adds MARGEN_DP on each side of every cell.
        sizeAsiento = Math.max((int) dp(32), Math.min((int) dp(SIZE_ASIENTO_DP), anchoCalculado - margen));
        // Every row gets colMax cells, seats or empty gaps, so columns line up across rows even
        // where the map has holes.
        for (int fila = 1; fila <= filasMax; fila++) {
            LinearLayout filaLayout = new LinearLayout(requireContext());
            filaLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 1; col <= colMax; col++) {
                BusItemDto item = mapaIndices.get(fila * 100 + col);
                filaLayout.addView(item != null ? crearAsiento(item) : crearEspacio());
            }
            binding.contenedorAsientos.addView(filaLayout);
        }
    }

    private View crearEspacio() {
        View espacio = new View(requireContext());
        espacio.setLayoutParams(paramsAsiento());
        return espacio;
    }

    private View crearAsiento(BusItemDto item) {
        // Only estado 0 counts as free; any other value is drawn as occupied.
        boolean libre = item.getEstado() == 0;
        String ventaId = item.getVentaId();
        boolean tieneVenta = ventaId != null && !ventaId.trim().isEmpty();
        // A card is clickable when it is free or when it is occupied with a non-blank sale id;
        // occupied seats without one get no listener.
        boolean clickable = libre || tieneVenta;

        int colorLibre = ContextCompat.getColor(requireContext(), R.color.asiento_libre_contenido);
        int colorContorno;
        int colorFondo;
        if (libre) {
            if (colorLibre != 0) {
                colorContorno = colorLibre;
                colorFondo = ContextCompat.getColor(requireContext(), R.color.asiento_libre_fondo);
            } else {
                colorContorno = color(androidx.appcompat.R.attr.colorPrimary);
                colorFondo = color(com.google.android.material.R.attr.colorPrimaryContainer);
            }
        } else {
            colorContorno = color(androidx.appcompat.R.attr.colorError);
            colorFondo = color(com.google.android.material.R.attr.colorErrorContainer);
        }

        MaterialCardView card = new MaterialCardView(requireContext());
        card.setLayoutParams(paramsAsiento());
        card.setRadius(dp(12));
        card.setCardElevation(0);
        card.setCardBackgroundColor(colorFondo);
        card.setStrokeColor(colorContorno);
        card.setStrokeWidth((int) dp(1));
        card.setClickable(clickable);
        card.setFocusable(clickable);
        // The content description lets accessibility services read the seat number and whether it
        // is free.
        card.setContentDescription("Asiento " + item.getAsiento() + (libre ? " libre" : " ocupado"));

        LinearLayout contenido = new LinearLayout(requireContext());
        contenido.setOrientation(LinearLayout.VERTICAL);
        contenido.setGravity(android.view.Gravity.CENTER);

        ImageView imagen = new ImageView(requireContext());
        imagen.setImageResource(libre ? R.drawable.ic_asiento : R.drawable.ic_pasajero);
        imagen.setImageTintList(ColorStateList.valueOf(colorContorno));
        contenido.addView(imagen, new LinearLayout.LayoutParams((int) dp(24), (int) dp(24)));

        TextView numero = new TextView(requireContext());
        numero.setText(String.valueOf(item.getAsiento()));
        numero.setTextSize(12f);
        numero.setTypeface(Typeface.DEFAULT_BOLD);
        numero.setTextColor(colorContorno);
        contenido.addView(numero);

        card.addView(contenido, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (libre) {
            card.setOnClickListener(view -> {
                Bundle result = new Bundle();
                result.putInt("asiento", item.getAsiento());
                // The seat number travels under the "asiento" key to whatever listener the parent
                // fragment manager has registered for "request_asiento".
                getParentFragmentManager().setFragmentResult("request_asiento", result);
                dismiss();
            });
        } else if (tieneVenta) {
            card.setOnClickListener(view -> {
                // The spinner is hidden again by the ticket-info observer, whichever way the
                // request ends.
                binding.waitControl.setVisibility(View.VISIBLE);
                viewModel.getInfoPasaje(ventaId);
            });
        }
        return card;
    }

    private LinearLayout.LayoutParams paramsAsiento() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeAsiento, sizeAsiento);
        int margen = (int) dp(MARGEN_DP);
        params.setMargins(margen, margen, margen, margen);
        return params;
    }

    private int color(int atributo) {
        // Resolves a theme attribute through the root view, so it works only while binding is set,
        // that is, between onCreateView and onDestroyView.
        return MaterialColors.getColor(binding.getRoot(), atributo);
    }

    private float dp(int value) {
        // Converts dp to pixels by the screen density; for example, 56 dp at density 3 gives 168
        // px.
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog takes 92% of the screen width and wraps its height; this runs in onStart
            // because the dialog window exists by then.
            int ancho = (int) (getResources().getDisplayMetrics().widthPixels * 0.92f);
            getDialog().getWindow().setLayout(ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the view be released; the posted redraw checks for this null
        // before touching views.
        binding = null;
    }
}
