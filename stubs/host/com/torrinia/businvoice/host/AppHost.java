// The app's start on this machine, where Robolectric is the Android host (not part of the app).
// It starts the API stand-in in this process and points ApiService at it through its setting,
// gives the device what a ticket office's terminal has (a paired Bluetooth printer, the Sunmi and
// Senraise printer services, the permissions granted), then launches MainActivity as the launcher
// does. Runs and tests begin here.
package com.torrinia.businvoice.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;


import com.torrinia.businvoice.activities.MainActivity;
import com.torrinia.businvoice.apistub.ApiStub;
import com.torrinia.businvoice.devicestub.SenraisePrinterServiceStub;
import com.torrinia.businvoice.devicestub.SunmiPrinterServiceStub;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.printer.PrinterSenraise;
import com.torrinia.businvoice.utils.printer.PrinterSunmi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

public class AppHost {

    public static final String IMPRESORA_BLUETOOTH = "PRINTER-BT";

    private static ApiStub api;

    public static SunmiPrinterServiceStub sunmi;
    public static SenraisePrinterServiceStub senraise;
    /** The bytes that reached the paired Bluetooth printer. */
    public static ByteArrayOutputStream bluetooth;

    public static synchronized ApiStub api() throws Exception {
        if (api == null) {
            api = ApiStub.start(Integer.getInteger("apistub.port", 0));
            System.setProperty(ApiService.PROPIEDAD_URL, api.url());
        }
        return api;
    }

    /** Launches the app: MainActivity, which sends a user without a saved token to login. */
    public static Activity start() throws Exception {
        api();
        // A new process starts without a session and with the printer services unbound.
        limpiar(SessionManager.class, "instance", null);
        for (Class<?> impresora : new Class<?>[]{PrinterSunmi.class, PrinterSenraise.class}) {
            limpiar(impresora, "printerService", null);
            limpiar(impresora, "pendingPrintAction", null);
            limpiar(impresora, "isConnecting", false);
        }

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.CAMERA);
        emparejarImpresora();
        sunmi = new SunmiPrinterServiceStub();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                SunmiPrinterServiceStub.intentEnlace(), SunmiPrinterServiceStub.COMPONENTE, sunmi);
        senraise = new SenraisePrinterServiceStub();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                SenraisePrinterServiceStub.intentEnlace(), SenraisePrinterServiceStub.COMPONENTE, senraise);

        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static void limpiar(Class<?> clase, String campo, Object valor) throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }

    // Pairs a Bluetooth printer whose socket keeps what it receives.
    private static void emparejarImpresora() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice impresora = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(impresora).setName(IMPRESORA_BLUETOOTH);
        shadowOf(adapter).setBondedDevices(Collections.singleton(impresora));
        bluetooth = new ByteArrayOutputStream();
        shadowOf(impresora.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream() {
                    @Override
                    public void write(int b) {
                        bluetooth.write(b);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        bluetooth.write(b, off, len);
                    }
                });
    }
}
