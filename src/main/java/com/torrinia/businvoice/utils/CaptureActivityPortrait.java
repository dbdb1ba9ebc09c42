/*
 * Runs a barcode scan in an activity built from its own layout. The embedded scanner view is
 * handed to a CaptureManager, which reads the scan options from the launching intent and carries
 * out the decode. Every lifecycle callback is forwarded to that manager. A flash button toggles
 * the torch, and only the torch callbacks update the button icon and the on/off flag.
 */
package com.torrinia.businvoice.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.torrinia.businvoice.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CaptureActivityPortrait extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private ImageButton btnFlash;
    /**
     * Changed only in onTorchOn and onTorchOff, so it mirrors what the scanner view reports rather
     * than what was last requested.
     */
    private boolean isFlashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_capture);

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        btnFlash = findViewById(R.id.btnFlash);

        // On devices without a camera flash the button is removed from the layout, so switchFlash
        // is only reachable when a torch exists.
        if (!hasFlash()) {
            btnFlash.setVisibility(View.GONE);
        } else {
            btnFlash.setOnClickListener(view -> switchFlash());
        }

        // initializeFromIntent runs before decode so the intent extras and any state in
        // savedInstanceState are applied before scanning starts.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.setShowMissingCameraPermissionDialog(true);
        capture.decode();
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void switchFlash() {
        if (isFlashOn) {
            barcodeScannerView.setTorchOff();
        } else {
            barcodeScannerView.setTorchOn();
        }
    }

    @Override
    public void onTorchOn() {
        isFlashOn = true;
        btnFlash.setImageResource(R.drawable.ic_flash_on);
    }

    @Override
    public void onTorchOff() {
        isFlashOn = false;
        btnFlash.setImageResource(R.drawable.ic_flash_off);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees each key first; only keys it does not consume reach the default
        // activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
