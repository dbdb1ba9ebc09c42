// Test-side stand-in (not part of the app) for the printer service of Senraise terminals, which
// runs on the device. It records what PrinterSenraise asks it to print. Register it for the intent
// PrinterSenraise binds:
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//       SenraisePrinterServiceStub.intentEnlace(), SenraisePrinterServiceStub.COMPONENTE, servicio);
package com.torrinia.businvoice.devicestub;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import recieptservice.com.recieptservice.PrinterInterface;

public class SenraisePrinterServiceStub extends PrinterInterface.Stub {

    public static final String PAQUETE = "recieptservice.com.recieptservice";
    public static final String SERVICIO = "recieptservice.com.recieptservice.service.PrinterService";
    public static final ComponentName COMPONENTE = new ComponentName(PAQUETE, SERVICIO);

    private final RegistroImpresion registro = new RegistroImpresion();
    private int trabajosTerminados = 0;

    /**
     * The intent PrinterSenraise.bindService starts and binds: its explicit component.
     */
    public static Intent intentEnlace() {
        Intent intent = new Intent();
        intent.setClassName(PAQUETE, SERVICIO);
        return intent;
    }

    public RegistroImpresion getRegistro() {
        return registro;
    }

    /**
     * Jobs closed with endWork.
     */
    public synchronized int getTrabajosTerminados() {
        return trabajosTerminados;
    }

    @Override
    public void beginWork() {
        registro.llamada("beginWork()");
        registro.iniciarTrabajo();
    }

    @Override
    public synchronized void endWork() {
        registro.llamada("endWork()");
        trabajosTerminados++;
    }

    @Override
    public void nextLine(int n) {
        registro.llamada("nextLine(" + n + ")");
        registro.avanzar(n);
    }

    @Override
    public void setAlignment(int alignment) {
        registro.llamada("setAlignment(" + alignment + ")");
        registro.alinear(alignment);
    }

    @Override
    public void setTextBold(boolean bold) {
        registro.llamada("setTextBold(" + bold + ")");
        registro.negrita(bold);
    }

    @Override
    public void printText(String text) {
        registro.llamada("printText(" + text + ")");
        registro.texto(text);
    }

    @Override
    public void printBitmap(Bitmap bitmap) {
        registro.llamada("printBitmap(" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + ")");
        registro.imagen(bitmap);
    }

    @Override
    public void printQRCode(String data, int moduleSize, int errorLevel) {
        registro.llamada("printQRCode(" + data + ", " + moduleSize + ", " + errorLevel + ")");
        registro.qr(data);
    }
}
