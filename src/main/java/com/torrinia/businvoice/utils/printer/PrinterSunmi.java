/*
 * Prints a ticket on a Sunmi device through its bound printer service, turning a small line-based
 * markup into service calls. Both constructors end up with a markup string and start binding; the
 * list form builds that string with Ticket, without native ESC/POS. print either runs executePrint
 * at once or stores it as the pending action, which onServiceConnected or a two-second main-thread
 * check later runs and clears. The service, the connecting flag and the pending action are static,
 * so all instances share one binding and one waiting print.
 */
package com.torrinia.businvoice.utils.printer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.utils.Metodos;

import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrinterSunmi implements IPrinter {

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; a null value means every
     * print has to wait for a connection.
     */
    private static IWoyouService printerService;
    /**
     * Blocks a second bind while one is in progress; it is cleared on connect, on disconnect, or
     * when the bind returns false or throws.
     */
    private static boolean isConnecting = false;
    /**
     * Holds at most one waiting print, so a later print made before the connection arrives
     * replaces an earlier one.
     */
    private static Runnable pendingPrintAction = null;
    private Activity activity;
    private String escPosSource;

    public static void bindService(Context context) {
        if (printerService != null || isConnecting) {
            return;
        }

        isConnecting = true;

        try {
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            // Binding through the application context means the connection is not tied to the
            // activity that was passed in.
            Context appContext = context.getApplicationContext();
            // A bind that fails leaves no connection pending, so a later call binds again.
            isConnecting = appContext.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            isConnecting = false;
            e.printStackTrace();
        }
    }

    private static final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            printerService = IWoyouService.Stub.asInterface(iBinder);
            isConnecting = false;

            // A print that arrived before the connection runs here and is then cleared, so the
            // delayed check in print finds nothing left to run.
            if (pendingPrintAction != null) {
                pendingPrintAction.run();
                pendingPrintAction = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            printerService = null;
            isConnecting = false;
        }
    };

    public PrinterSunmi(Activity _actividad, List<String> lineas){
        activity = _actividad;
        // Convertir a EscPos
        Ticket ticket = new Ticket(lineas, false);
        escPosSource = ticket.getEscPosSource();
        bindService(_actividad);
    }

    public PrinterSunmi(Activity _actividad, String escPos){
        activity = _actividad;
        escPosSource = escPos;
        bindService(_actividad);
    }

    @Override
    public void print() {
        if (printerService != null) {
            executePrint();
        } else {
            bindService(activity);
            Toast.makeText(activity, "Conectando con impresora Sunmi...", Toast.LENGTH_SHORT).show();
            // The action is stored before the delayed check is scheduled, so the connection
            // callback and the check can both see it; whichever runs first clears it, and the
            // ticket prints only once.
            pendingPrintAction = this::executePrint;

            // After 2000 ms the print runs if the service has connected by then; otherwise the
            // user is told and the request is dropped.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (printerService != null && pendingPrintAction != null) {
                    pendingPrintAction.run();
                    pendingPrintAction = null;
                } else if (printerService == null && pendingPrintAction != null) {
                    Toast.makeText(activity, "Servicio Sunmi no disponible", Toast.LENGTH_SHORT).show();
                    pendingPrintAction = null;
                }
            }, 2000);
        }
    }

    private void executePrint() {
        if (printerService != null) {
            try {
                // The printer is initialised first, then the markup is printed, then three blank
                // lines are fed at the end.
                printerService.printerInit(null);

                if (escPosSource != null) {
                    parseAndPrintEscPos(escPosSource);
                }

                printerService.lineWrap(3, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.error_conectar_impresora, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Servicio Sunmi no disponible", Toast.LENGTH_SHORT).show();
        }
    }

    // Interpreta el texto línea a línea: alineación, imágenes, QR, negrita y texto
    private void parseAndPrintEscPos(String escPos) {
        if (escPos == null || escPos.isEmpty()) return;

        String[] lines = escPos.split("\n");

        // Each line is handled on its own, so an exception skips only that line and printing goes
        // on.
        for (String line : lines) {
            try {
                boolean isBold = false;

                int alignment = 0;
                // The prefix is read only at the start of a line and is then removed. For example,
                // "[C]TOTAL" gives alignment 1 and the text "TOTAL". A line with no prefix prints
                // left-aligned, because alignment starts at 0.
                if (line.startsWith("[C]")) {
                    alignment = 1;
                    line = line.substring(3);
                } else if (line.startsWith("[L]")) {
                    alignment = 0;
                    line = line.substring(3);
                } else if (line.startsWith("[R]")) {
                    alignment = 2;
                    line = line.substring(3);
                }
                printerService.setAlignment(alignment, null);

                if (line.contains("<imgBase64>")) {
                    int start = line.indexOf("<imgBase64>");
                    int end = line.indexOf("</imgBase64>");
                    // Without a closing tag the image branch is skipped and the line falls through
                    // to be printed as text. An image that does not decode prints nothing, but the
                    // line is still consumed.
                    if (start != -1 && end != -1 && end > start) {
                        String base64 = line.substring(start + "<imgBase64>".length(), end);
                        Bitmap bitmap = Metodos.decodeBase64ToBitmap(base64);
                        if (bitmap != null) {
                            printerService.printBitmap(bitmap, null);
                            printerService.lineWrap(1, null);
                        }
                        continue;
                    }
                }

                if (line.contains("<qrcode")) {
                    // The data starts after the first '>', which skips the opening tag's
                    // attribute. For example, "<qrcode size='25'>ABC</qrcode>" gives "ABC". The
                    // size attribute is never read; fixed values 6 and 3 go to the service.
                    int start = line.indexOf('>');
                    int end = line.indexOf("</qrcode>");
                    if (start != -1 && end != -1 && end > start) {
                        String qrData = line.substring(start + 1, end);
                        printerService.printQRCode(qrData, 6, 3, null);
                        continue;
                    }
                }

                // Any bold tag makes the whole line bold, and every tag is stripped from it.
                if (line.contains("<b>")) {
                    isBold = true;
                    line = line.replace("<b>", "");
                    line = line.replace("</b>", "");
                }

                // The bold state is written on every line, so a bold line never leaves the lines
                // after it bold.
                printerService.setPrinterStyle(1, isBold ? 1 : 0);

                printerService.printText(line + "\n", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
