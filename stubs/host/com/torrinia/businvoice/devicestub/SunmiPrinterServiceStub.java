// Test-side stand-in (not part of the app) for the printer service of Sunmi terminals, which runs
// on the device. It records what PrinterSunmi asks it to print. Register it for the intent
// PrinterSunmi binds:
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//       SunmiPrinterServiceStub.intentEnlace(), SunmiPrinterServiceStub.COMPONENTE, servicio);
package com.torrinia.businvoice.devicestub;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * No method here ever calls the ICallback it is given. Sunmi's service reports each command's
 * result through that callback.
 */
public class SunmiPrinterServiceStub extends IWoyouService.Stub {

    public static final String PAQUETE = "woyou.aidlservice.jiuiv5";
    public static final String ACCION = "woyou.aidlservice.jiuiv5.IWoyouService";
    /**
     * Only handed to onServiceConnected; PrinterSunmi does not read it.
     */
    public static final ComponentName COMPONENTE = new ComponentName(PAQUETE, ACCION);

    /**
     * Style key that PrinterSunmi uses for bold.
     */
    public static final int ESTILO_NEGRITA = 1;

    private final RegistroImpresion registro = new RegistroImpresion();

    /**
     * The intent PrinterSunmi.bindService binds: package and action, no class.
     */
    public static Intent intentEnlace() {
        Intent intent = new Intent();
        intent.setPackage(PAQUETE);
        intent.setAction(ACCION);
        return intent;
    }

    public RegistroImpresion getRegistro() {
        return registro;
    }

    @Override
    public void printerInit(ICallback callback) {
        registro.llamada("printerInit()");
        registro.iniciarTrabajo();
    }

    @Override
    public void lineWrap(int n, ICallback callback) {
        registro.llamada("lineWrap(" + n + ")");
        registro.avanzar(n);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) {
        registro.llamada("setAlignment(" + alignment + ")");
        registro.alinear(alignment);
    }

    @Override
    public void printText(String text, ICallback callback) {
        registro.llamada("printText(" + text + ")");
        registro.texto(text);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) {
        registro.llamada("printBitmap(" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + ")");
        registro.imagen(bitmap);
    }

    @Override
    public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) {
        registro.llamada("printQRCode(" + data + ", " + moduleSize + ", " + errorLevel + ")");
        registro.qr(data);
    }

    @Override
    public void setPrinterStyle(int key, int value) {
        registro.llamada("setPrinterStyle(" + key + ", " + value + ")");
        // Only the bold key changes state. Any other key is only recorded and has no effect here,
        // whereas Sunmi's service applies it.
        if (key == ESTILO_NEGRITA) {
            registro.negrita(value != 0);
        }
    }
}
