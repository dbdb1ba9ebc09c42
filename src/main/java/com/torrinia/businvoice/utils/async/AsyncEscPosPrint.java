/*
 * Runs one print job off the main thread with AsyncTask. doInBackground connects through the
 * printer data's DeviceConnection, sends every formatted text and returns a PrinterStatus that
 * carries a FINISH_ code. The PROGRESS_ codes it publishes on the way drive a horizontal progress
 * dialog built in onPreExecute; its maximum is PROGRESS_PRINTED, so each step fills a quarter of
 * the bar. onPostExecute closes that dialog, maps the code to a pair of title and message string
 * resources, shows them, and then calls the optional OnPrintFinished. AsyncTask runs these
 * callbacks on the main thread, so the task must be executed from there.
 */
package com.torrinia.businvoice.utils.async;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.torrinia.businvoice.R;

/**
 * Prints the texts of an AsyncEscPosPrinter in the background. A progress dialog follows the
 * steps, a dialog shows the result, and OnPrintFinished gets it last.
 */
public class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, AsyncEscPosPrint.PrinterStatus> {
    /**
     * Result codes carried by PrinterStatus and passed to OnPrintFinished.onError. onPostExecute
     * maps each code to its own dialog texts, and any unknown value is shown as FINISH_NO_PRINTER.
     */
    public final static int FINISH_SUCCESS = 1;
    public final static int FINISH_NO_PRINTER = 2;
    public final static int FINISH_PRINTER_DISCONNECTED = 3;
    public final static int FINISH_PARSER_ERROR = 4;
    public final static int FINISH_ENCODING_ERROR = 5;
    public final static int FINISH_BARCODE_ERROR = 6;

    /**
     * Steps published from doInBackground. Their values double as the position of the progress
     * bar, so they must stay 1 to 4 in order, with PROGRESS_PRINTED the largest, because
     * onPreExecute uses it as the maximum.
     */
    protected final static int PROGRESS_CONNECTING = 1;
    protected final static int PROGRESS_CONNECTED = 2;
    protected final static int PROGRESS_PRINTING = 3;
    protected final static int PROGRESS_PRINTED = 4;

    /**
     * The dialog is created in onPreExecute only while this field is null, and onPostExecute
     * dismisses it and sets it back to null.
     */
    protected ProgressDialog dialog;
    protected Context context;
    protected OnPrintFinished onPrintFinished;

    public AsyncEscPosPrint(Context context) {
        this(context, null);
    }

    /**
     * onPrintFinished may be null; onPostExecute then only shows the result dialog.
     */
    public AsyncEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        this.context = context;
        this.onPrintFinished = onPrintFinished;
    }

    /**
     * Every text goes to the printer as its own job. The connection is closed at the end, so a
     * later print connects again.
     */
    @Override
    protected PrinterStatus doInBackground(AsyncEscPosPrinter... printersData) {
        // Called with no arguments there is nothing to print, and the status carries a null
        // printer.
        if (printersData.length == 0) {
            return new PrinterStatus(null, AsyncEscPosPrint.FINISH_NO_PRINTER);
        }

        this.publishProgress(AsyncEscPosPrint.PROGRESS_CONNECTING);

        // Only the first argument is printed; any further ones are ignored.
        AsyncEscPosPrinter printerData = printersData[0];
        DeviceConnection deviceConnection = printerData.getPrinterConnection();

        // Sin impresora emparejada no hay conexion
        if (deviceConnection == null) {
            return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_NO_PRINTER);
        }

        try {
            // Both construction and printing report a lost connection as
            // EscPosConnectionException, and both cases end as FINISH_PRINTER_DISCONNECTED.
            EscPosPrinter printer = new EscPosPrinter(
                    deviceConnection,
                    printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(),
                    printerData.getPrinterNbrCharactersPerLine()
            );

            // CONNECTED and PRINTING are published back to back, so the first message is replaced
            // almost at once.
            this.publishProgress(AsyncEscPosPrint.PROGRESS_CONNECTED);
            this.publishProgress(AsyncEscPosPrint.PROGRESS_PRINTING);

            // Each text is one printFormattedText call. An exception on any text stops the loop,
            // so earlier texts have already printed and later ones never are.
            for (String textToPrint : printerData.getTextsToPrint()) {
                printer.printFormattedText(textToPrint);
            }

            this.publishProgress(AsyncEscPosPrint.PROGRESS_PRINTED);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
            return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_PRINTER_DISCONNECTED);
        } catch (EscPosParserException e) {
            e.printStackTrace();
            return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_PARSER_ERROR);
        } catch (EscPosEncodingException e) {
            e.printStackTrace();
            return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_ENCODING_ERROR);
        } catch (EscPosBarcodeException e) {
            e.printStackTrace();
            return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_BARCODE_ERROR);
        } finally {
            // Runs on success and after every caught failure, so the connection is closed either
            // way. The success return below is reached only when nothing was thrown.
            deviceConnection.disconnect();
        }
        return new PrinterStatus(printerData, AsyncEscPosPrint.FINISH_SUCCESS);
    }

    @Override
    protected void onPreExecute() {
        // Builds the dialog once. The number format shows the current step over the maximum, for
        // example 2 / 4 after PROGRESS_CONNECTED.
        if (this.dialog == null) {
            this.dialog = new ProgressDialog(this.context);
            this.dialog.setTitle(R.string.impresion_en_proceso);
            this.dialog.setMessage(this.context.getString(R.string.progreso_impresion));
            this.dialog.setProgressNumberFormat("%1$d / %2$d");
            // Not cancelable, so the user cannot close it while the job runs.
            this.dialog.setCancelable(false);
            this.dialog.setIndeterminate(false);
            this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.dialog.setMax(AsyncEscPosPrint.PROGRESS_PRINTED);
            this.dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The step number selects the message and also sets the bar position; for
        // PROGRESS_PRINTING the bar stands at 3 of 4.
        switch (progress[0]) {
            case AsyncEscPosPrint.PROGRESS_CONNECTING:
                this.dialog.setMessage(this.context.getString(R.string.conectando_impresora));
                break;
            case AsyncEscPosPrint.PROGRESS_CONNECTED:
                this.dialog.setMessage(this.context.getString(R.string.impresora_conectada));
                break;
            case AsyncEscPosPrint.PROGRESS_PRINTING:
                this.dialog.setMessage(this.context.getString(R.string.impresora_imprimiendo));
                break;
            case AsyncEscPosPrint.PROGRESS_PRINTED:
                this.dialog.setMessage(this.context.getString(R.string.impresion_terminada));
                break;
        }
        this.dialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(PrinterStatus result) {
        // Closed before the result dialog appears, and the field is cleared so no finished dialog
        // stays referenced.
        this.dialog.dismiss();
        this.dialog = null;

        int titulo;
        int mensaje;
        // FINISH_NO_PRINTER and any unknown code share the printer-not-found texts.
        switch (result.getPrinterStatus()) {
            case AsyncEscPosPrint.FINISH_SUCCESS:
                titulo = R.string.impresion_exitosa_titulo;
                mensaje = R.string.impresion_exitosa_mensaje;
                break;
            case AsyncEscPosPrint.FINISH_PRINTER_DISCONNECTED:
                titulo = R.string.impresora_conexion_error_titulo;
                mensaje = R.string.impresora_conexion_error_mensaje;
                break;
            case AsyncEscPosPrint.FINISH_PARSER_ERROR:
                titulo = R.string.impresion_formato_error_titulo;
                mensaje = R.string.impresion_formato_error_mensaje;
                break;
            case AsyncEscPosPrint.FINISH_ENCODING_ERROR:
                titulo = R.string.impresion_codificacion_error_titulo;
                mensaje = R.string.impresion_codificacion_error_mensaje;
                break;
            case AsyncEscPosPrint.FINISH_BARCODE_ERROR:
                titulo = R.string.impresion_codigo_barras_error_titulo;
                mensaje = R.string.impresion_codigo_barras_error_mensaje;
                break;
            case AsyncEscPosPrint.FINISH_NO_PRINTER:
            default:
                titulo = R.string.impresora_no_encontrada_titulo;
                mensaje = R.string.impresora_no_encontrada_mensaje;
                break;
        }
        // AlertDialog needs an activity context that is still showing; this same context also
        // built the progress dialog.
        new AlertDialog.Builder(this.context)
                .setTitle(titulo)
                .setMessage(mensaje)
                .show();

        // The callback runs after the result dialog is shown. It receives the printer from the
        // status, which is null only when execute got no arguments.
        if (this.onPrintFinished != null) {
            if (result.getPrinterStatus() == AsyncEscPosPrint.FINISH_SUCCESS) {
                this.onPrintFinished.onSuccess(result.getAsyncEscPosPrinter());
            } else {
                this.onPrintFinished.onError(result.getAsyncEscPosPrinter(), result.getPrinterStatus());
            }
        }
    }

    /**
     * The printer that was printed on, or null when there was none, and one of the FINISH_ codes.
     */
    public static class PrinterStatus {
        private AsyncEscPosPrinter asyncEscPosPrinter;
        private int printerStatus;

        public PrinterStatus(AsyncEscPosPrinter asyncEscPosPrinter, int printerStatus) {
            this.asyncEscPosPrinter = asyncEscPosPrinter;
            this.printerStatus = printerStatus;
        }

        public AsyncEscPosPrinter getAsyncEscPosPrinter() {
            return asyncEscPosPrinter;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }
    }

    /**
     * Called on the main thread after the result dialog is shown. codeException is one of the
     * FINISH_ codes other than FINISH_SUCCESS.
     */
    public static abstract class OnPrintFinished {
        public abstract void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException);

        public abstract void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter);
    }
}
