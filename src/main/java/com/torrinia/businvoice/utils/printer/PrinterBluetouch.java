/*
 * Prints a ticket, written as ESC/POS markup text, on a Bluetooth printer, with the text either
 * given ready-made or built by Ticket from column strings. print lists the paired printers and
 * either picks the one matching the saved default name or shows a chooser. The choice is kept in
 * selectedDevice, and ejecutarImpresion then starts an AsyncBluetoothEscPosPrint task. The printer
 * object handed to that task comes from getAsyncEscPosPrinter, which first turns each <imgBase64>
 * image into the library's hexadecimal <img> form.
 */
package com.torrinia.businvoice.utils.printer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.torrinia.businvoice.R;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;
import com.torrinia.businvoice.utils.async.AsyncBluetoothEscPosPrint;
import com.torrinia.businvoice.utils.async.AsyncEscPosPrint;
import com.torrinia.businvoice.utils.async.AsyncEscPosPrinter;

import java.util.List;

public class PrinterBluetouch implements IPrinter {

    /**
     * These size settings, with the 32-character width from IPrinter, go into every printer object
     * built here, including the temporary one used only to convert images.
     */
    public static final int printerDpi = 203;
    public static final float printerWidthMM = 48f;

    /**
     * Ticket markup to print; when null, ejecutarImpresion shows an error toast instead of
     * printing.
     */
    private String escPosSource;

    /**
     * Printer chosen by print; null leaves the async task to connect to the first paired printer.
     */
    private BluetoothConnection selectedDevice;

    Activity activity;

    public PrinterBluetouch(Activity activity, List<String> columnasTK){
        this.activity = activity;
        Ticket ticket = new Ticket(columnasTK, true);
        this.escPosSource = ticket.getEscPosSource();
    }

    public PrinterBluetouch(Activity activity, String ticketPos){
        this.activity = activity;
        this.escPosSource = ticketPos;
    }


    @Override
    public void print(){
        BluetoothPrintersConnections listaImpresoras = new BluetoothPrintersConnections();
        BluetoothConnection[] listaBluetouch = listaImpresoras.getList();
        // If the library returns no list, print ends without any message.
        if (listaBluetouch != null) {

            String defecto = SessionManager.getInstance().getPrinterDefaultName();
            // When a default name is saved the chooser is never shown. Only an exact,
            // case-sensitive name match prints, and the first match wins. A device that reports no
            // name is listed, and so saved, by its address.
            if(!Metodos.isNullOrEmpty(defecto)){
                for(BluetoothConnection printer: listaBluetouch){
                    // The connect permission is needed before reading device names; without it the
                    // whole print stops with a toast.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String nombre = printer.getDevice().getName();
                    if(defecto.equals(nombre != null ? nombre : printer.getDevice().getAddress())){
                        this.selectedDevice = printer;
                        ejecutarImpresion();
                        return;
                    }

                }

                Toast.makeText(activity, "Impresora " + defecto +" no encontrada", Toast.LENGTH_SHORT).show();
                return;
            }

            //Sin predeterminada, mostrar selector
            String[] listaNombres = new String[listaBluetouch.length + 1];
            listaNombres[0] = activity.getString(R.string.impresora_predeterminada); //Opcion para predeterminada
            int opcionesAdaptadas = 0;

            for(BluetoothConnection printer: listaBluetouch){
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                    return;
                }
                String nombre = printer.getDevice().getName();
                // Pre-increment makes the first device land in slot 1, keeping slot 0 for the
                // default option.
                listaNombres[++opcionesAdaptadas] = nombre != null ? nombre : printer.getDevice().getAddress();
            }

            AlertDialog.Builder selectorBuilder = new AlertDialog.Builder(activity);
            selectorBuilder.setTitle(R.string.seleccion_impresora_bluetooth);
            selectorBuilder.setItems(listaNombres, (dialog, itemSeleccionado) -> {
                int indiceReal = itemSeleccionado - 1; // Índice real en la lista original.
                // Entry 0 clears the selection, so the first paired printer prints.
                if (indiceReal == -1) {
                    //Opcion predeterminada
                    this.selectedDevice = null;
                    ejecutarImpresion();
                    return;
                }
                // Choosing the third entry gives itemSeleccionado 2, so indiceReal 1 picks
                // listaBluetouch[1].
                this.selectedDevice = listaBluetouch[indiceReal];
                ejecutarImpresion();
            });

            AlertDialog selectorAlertDialog = selectorBuilder.create();
            // A touch outside the dialog does not dismiss it.
            selectorAlertDialog.setCanceledOnTouchOutside(false);
            selectorAlertDialog.show();


        }
    }


    private void ejecutarImpresion() {
        if (this.escPosSource != null) {
            // Both callbacks only write to the log, so the user sees no message when the print
            // succeeds or fails.
            new AsyncBluetoothEscPosPrint(
                    activity,
                    new AsyncEscPosPrint.OnPrintFinished() {
                        @Override
                        public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                            Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                        }

                        @Override
                        public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                            Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                        }
                    }
            )
                    .execute(this.getAsyncEscPosPrinter(selectedDevice));
        } else {
            Toast.makeText(activity, R.string.error_procesar_impresion, Toast.LENGTH_SHORT).show();
        }
    }

    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        // Images are converted with the same 32-character width the printer object is built with.
        String ticketProcesado = procesarImagenesParaDantSu(this.escPosSource, printerNbrCharactersPerLine);
        return new AsyncEscPosPrinter(printerConnection, printerDpi, printerWidthMM, printerNbrCharactersPerLine)
                .addTextToPrint(ticketProcesado);
    }

    private String procesarImagenesParaDantSu(String plainText, int maxCharsPerLine) {
        // Text without any image tag, or null, is returned unchanged.
        if (plainText == null || !plainText.contains("<imgBase64>")) {
            return plainText;
        }

        try {
            StringBuilder result = new StringBuilder();
            // Splitting drops trailing empty lines, and every kept line gets a newline back, so
            // the result ends with one.
            String[] lines = plainText.split("\n");

            for (String line : lines) {
                if (line.contains("<imgBase64>")) {
                    int startTag = line.indexOf("<imgBase64>");
                    int endTag = line.indexOf("</imgBase64>");

                    // Only the first tag pair in a line is used; when the image converts, text
                    // after the closing tag on that line is not carried over.
                    if (startTag != -1 && endTag != -1 && endTag > startTag) {
                        // 11 is the length of "<imgBase64>": for "[C]<imgBase64>AAA</imgBase64>"
                        // the tag starts at 3 and the data at 14.
                        String base64Image = line.substring(startTag + 11, endTag);
                        Bitmap imageBitmap = Metodos.decodeBase64ToBitmap(base64Image);

                        if (imageBitmap != null) {
                            // Obtiene el prefijo de alineación y el texto que lo sigue
                            String prefix = line.substring(0, startTag);

                            // Usa el printer para convertir la imagen a formato hexadecimal ESC/POS
                            AsyncEscPosPrinter tempPrinter = new AsyncEscPosPrinter(null, printerDpi, printerWidthMM, maxCharsPerLine);
                            // The temporary printer has no connection; it only supplies the dpi,
                            // width and characters per line the conversion needs.
                            String hexImage = PrinterTextParserImg.bitmapToHexadecimalString(tempPrinter, imageBitmap);

                            // Reemplaza la etiqueta con el formato de imagen de DantSu
                            result.append(prefix).append("<img>").append(hexImage).append("</img>");
                            result.append("\n");
                            continue;
                        }
                    }
                }

                // Si no hay imagen o falla la conversión, mantén la línea original
                result.append(line).append("\n");
            }

            return result.toString();
        } catch (Exception e) {
            // Any exception discards the partial result and returns the whole original text.
            return plainText; // Devuelve el texto original si hay error
        }
    }
}
