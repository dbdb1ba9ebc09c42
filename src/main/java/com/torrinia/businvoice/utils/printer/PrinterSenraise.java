/*
 * Prints a ticket through the Senraise receipt service, a separate app reached as an Android bound
 * service through PrinterInterface. The service handle, the connecting flag and one pending print
 * are static, so every instance shares one connection. The constructors start binding, and print
 * runs at once when the service is bound. Otherwise print stores the job as pending for
 * onServiceConnected to run, with a two-second check that runs it or gives up. executePrint wraps
 * parseAndPrintEscPos in beginWork and endWork, and the parser turns each markup line into
 * alignment, bitmap, QR code or text calls.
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

import recieptservice.com.recieptservice.PrinterInterface;

public class PrinterSenraise implements IPrinter {
    private static PrinterInterface printerService;
    /**
     * Only one print can wait: a second print while unbound replaces the first, so only the last
     * instance prints.
     */
    private static Runnable pendingPrintAction;
    /**
     * Keeps bindService from binding twice while a bind is in flight; it is cleared on connect,
     * disconnect and a failed bind.
     */
    private static boolean isConnecting = false;
    private Activity activity;
    private String escPosSource;
    // Conexión al servicio que maneja la impresora Senraise
    private static final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cuando se conecta el servicio, lo asigno al PrinterInterface
            printerService = PrinterInterface.Stub.asInterface(service);
            isConnecting = false;

            // Ejecuto la acción pendiente si existe
            if (pendingPrintAction != null) {
                // Android calls this on the main thread, so a waiting print runs there; it is
                // cleared after running so the timer in print does not run it again.
                pendingPrintAction.run();
                pendingPrintAction = null;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the handle makes the next print call bind again.
            printerService = null;
            isConnecting = false;
        }
    };

    /**
     * Conecta el servicio senraise, indispensable realizarlo para utilizar la impresora
     */
    public static void bindService(Context context) {
        //Cuando ya se conecto o esta en proceso de conexion, salir
        if (printerService != null || isConnecting) return;

        isConnecting = true;

        try {
            Intent intent = new Intent();
            intent.setClassName("recieptservice.com.recieptservice",
                    "recieptservice.com.recieptservice.service.PrinterService");
            // Iniciar el servicio explícitamente primero
            context.startService(intent);

            // Luego vincular, desde la aplicación para no retener la actividad. A bind that fails
            // leaves no connection pending, so a later call binds again.
            isConnecting = context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            isConnecting = false;
            e.printStackTrace();
        }
    }

    /**
     * Construcctor de la clase impresora desde texto columnas tramatuk
     */
    public PrinterSenraise(Activity activity, List<String> columnasTK){
        this.activity = activity;
        Ticket ticket = new Ticket(columnasTK, false);
        this.escPosSource = ticket.getEscPosSource();
        // Binding starts at construction so the service may already be connected when print is
        // called.
        bindService(this.activity);
    }
    public PrinterSenraise(Activity activity, String ticketPos){
        this.activity = activity;
        this.escPosSource = ticketPos;
        bindService(this.activity);
    }
    /**
     * Metodo global print para ejecutar la impresora
     */

    @Override
    public void print() {
        if (printerService != null) {
            executePrint();
            return;
        }
       //Guardo la accion pendiente
        pendingPrintAction = this::executePrint;
        bindService(this.activity);
        Toast.makeText(activity, "Conectando con impresora Senraise...", Toast.LENGTH_SHORT).show();

        // After two seconds, a print that is still pending runs here if the service is connected.
        // If onServiceConnected already ran it, nothing happens; otherwise the user is told and
        // the pending print dropped.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (printerService != null) {
                if(pendingPrintAction != null){
                    pendingPrintAction.run();
                    pendingPrintAction = null;
                    return;
                }
            }

            if(printerService != null || pendingPrintAction == null){
                return;
            }
            Toast.makeText(activity, "Servicio Senraise no disponible", Toast.LENGTH_SHORT).show();
            pendingPrintAction = null;
        }, 2000);
    }

    /**
     * envia a imprimir el ticket
     */
    private void executePrint() {
        if (printerService != null) {
            try {
                // An exception from any call skips the rest, including endWork, and shows an error
                // toast.
                printerService.beginWork();
                parseAndPrintEscPos(this.escPosSource);
                printerService.nextLine(3);
                printerService.endWork();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.error_conectar_impresora, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Servicio Senraise no disponible", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseAndPrintEscPos(String escPos) {
        // Empty or null markup prints nothing, though executePrint still calls beginWork,
        // nextLine(3) and endWork.
        if (escPos == null || escPos.isEmpty()) return;

        String[] lines = escPos.split("\n");
        for (String line : lines) {
            try {
                int align = 0; // left
                String cleanLine = line;

                // Determinar alineación según prefijo [C], [L], [R]
                if (line.startsWith("[C]")) {
                    align = 1; // center
                    cleanLine = line.substring(3);
                } else if (line.startsWith("[L]")) {
                    align = 0; // left
                    cleanLine = line.substring(3);
                } else if (line.startsWith("[R]")) {
                    align = 2; // right
                    cleanLine = line.substring(3);
                }

                // Alignment is set on every line, so a line without a prefix goes back to left.
                printerService.setAlignment(align);

                // 1. Procesar imágenes Base64

                if (cleanLine.contains("<imgBase64>")) {
                    int startTag = cleanLine.indexOf("<imgBase64>");
                    int endTag = cleanLine.indexOf("</imgBase64>");
                    if (startTag != -1 && endTag != -1 && endTag > startTag) {
                        // 11 is the length of "<imgBase64>". Unlike the Bluetooth path, text
                        // around the tag is ignored, and a line whose image fails to decode prints
                        // nothing because continue sits outside the null check.
                        String base64Image = cleanLine.substring(startTag + 11, endTag);
                        Bitmap imageBitmap = Metodos.decodeBase64ToBitmap(base64Image);
                        if (imageBitmap != null) {
                            printerService.printBitmap(imageBitmap);
                            printerService.nextLine(1);
                        }
                        continue;
                    }
                }

                // 2. Procesar QR codes
                if (cleanLine.contains("<qrcode")) {

                    // The data starts after the first ">" in the line, so no other tag may come
                    // before the QR tag: "<qrcode size='20'>ABC</qrcode>" gives "ABC", and any
                    // size attribute is ignored in favour of the fixed 6 and 3.
                    int startTag = cleanLine.indexOf(">");
                    int endTag = cleanLine.indexOf("</qrcode>");
                    // A malformed QR line falls through and is printed as text.
                    if (startTag != -1 && endTag != -1 && endTag > startTag) {
                        String qrData = cleanLine.substring(startTag + 1, endTag);
                        printerService.printQRCode(qrData, 6, 3);
                        continue;
                    }

                }

                boolean esNegrita = false;
                // A <b> anywhere makes the whole line bold; both <b> and </b> are removed.
                if (cleanLine.contains("<b>")) {
                    esNegrita = true;
                    cleanLine = cleanLine.replace("<b>", "").replace("</b>", "");
                }

                // Bold is set on every line so it does not carry over; any other markup left in
                // the line is printed as literal text.
                printerService.setTextBold(esNegrita);
                printerService.printText(cleanLine + "\n");

            } catch (Exception e) {
                // A failing line is logged and skipped, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

}
