/*
 * Full-screen dialog that turns one preview frame into a Base64 JPEG. onViewCreated wires the
 * buttons; capturar grabs the frame, scales and compresses it with VentaPasajeFragment's limits,
 * posts it as a fragment result and closes. The binding is shared by these methods and lives only
 * while the view exists.
 */
package com.torrinia.businvoice.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.DialogCamaraRapidaBinding;
import com.torrinia.businvoice.utils.Metodos;

import java.io.ByteArrayOutputStream;

/**
 * Quick camera for the payment photo. The capture is taken from the preview, scaled and
 * JPEG-compressed, and returned Base64-encoded through the parent fragment manager under the
 * "request_camara_rapida" key, as the "foto_base64" string. The caller must hold the CAMERA
 * permission before showing it.
 */
public class CamaraRapidaDialog extends DialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the click handlers only run while it is
     * set.
     */
    private DialogCamaraRapidaBinding binding;

    public static CamaraRapidaDialog newInstance() {
        return new CamaraRapidaDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogCamaraRapidaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview gives no torch control, so the flash button is hidden, as
        // CaptureActivityPortrait does on devices without a flash.
        binding.btnFlash.setVisibility(View.GONE);
        // The progress indicator stays hidden until a capture starts.
        binding.waitControl.setVisibility(View.GONE);

        binding.btnCapturar.setOnClickListener(v -> capturar());
        binding.btnCerrar.setOnClickListener(v -> dismiss());
    }

    private void capturar() {
        binding.waitControl.setVisibility(View.VISIBLE);
        // Disabling the button blocks a second tap while encoding; it is re-enabled only on the
        // null path, since success closes the dialog.
        binding.btnCapturar.setEnabled(false);

        // getBitmap is null while the preview has no frame yet; the dialog stays open to retry.
        Bitmap captura = binding.previewView.getBitmap();
        if (captura == null) {
            binding.waitControl.setVisibility(View.GONE);
            binding.btnCapturar.setEnabled(true);
            Toast.makeText(getContext(), R.string.foto_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Same limits as the photos picked from the gallery in VentaPasajeFragment
        Bitmap redimensionado = VentaPasajeFragment.redimensionar(captura, VentaPasajeFragment.FOTO_LADO_MAXIMO);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed after scaling, so the JPEG size follows the scaled bitmap, not the preview.
        redimensionado.compress(Bitmap.CompressFormat.JPEG, VentaPasajeFragment.FOTO_CALIDAD_JPEG, out);
        // NO_WRAP produces one line with no embedded newlines.
        String base64 = Base64.encodeToString(out.toByteArray(), Metodos.MAGNET_BASE64_FLAGS);

        // The result is sent to the parent fragment manager before the dialog closes.
        Bundle result = new Bundle();
        result.putString("foto_base64", base64);
        getParentFragmentManager().setFragmentResult("request_camara_rapida", result);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both are checked because either may be null, e.g. when the fragment is not shown as a
        // dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The camera takes the whole screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null;
    }
}
