/*
 * Runs the background step of a Bluetooth ESC/POS print job. It reports the connecting stage and
 * makes sure the first printer entry has a usable connection. An entry without a connection is
 * replaced by one bound to the first paired Bluetooth printer, while an existing connection is
 * opened here. The array then goes to the parent class's background step.
 */
package com.torrinia.businvoice.utils.async;

import android.content.Context;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {
    public AsyncBluetoothEscPosPrint(Context context) {
        super(context);
    }

    public AsyncBluetoothEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(context, onPrintFinished);
    }

    @Override
    protected PrinterStatus doInBackground(AsyncEscPosPrinter... printersData) {
        // With no printer data there is nothing to print, so FINISH_NO_PRINTER is returned before
        // any connection is touched.
        if (printersData.length == 0) {
            return new PrinterStatus(null, AsyncEscPosPrint.FINISH_NO_PRINTER);
        } else {
            AsyncEscPosPrinter printerData = printersData[0];
            DeviceConnection printerConnection = printerData.getPrinterConnection();
            this.publishProgress(AsyncEscPosPrint.PROGRESS_CONNECTING);
            if (printerConnection == null) {
                DeviceConnection bluetoothPrinter = BluetoothPrintersConnections.selectFirstPaired();
                // The array slot is overwritten so the parent step sees the new connection; the
                // texts must be copied because a new printer object starts with none.
                printersData[0] = new AsyncEscPosPrinter(bluetoothPrinter, printerData.getPrinterDpi(), printerData.getPrinterWidthMM(), printerData.getPrinterNbrCharactersPerLine());
                printersData[0].setTextsToPrint(printerData.getTextsToPrint());
            } else {
                try {
                    printerConnection.connect();
                } catch (EscPosConnectionException e) {
                    // A failed connect is only logged; the parent step still runs with this
                    // connection.
                    e.printStackTrace();
                }
            }

            return super.doInBackground(printersData);
        }
    }
}
