// Stand-in for the ESC/POS Bluetooth printing library's BluetoothPrintersConnections, which no
// registry here serves. Lists the paired (bonded) devices of the default Bluetooth adapter, each
// as a connection that is not yet open. Every bonded device is listed; the callers pick by name.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothPrintersConnections {

    /**
     * The first paired device, or null when there is none. The connection is not opened here.
     */
    public static BluetoothConnection selectFirstPaired() {
        // Unlike the library, which tries connect() on each listed printer and returns the first
        // one that succeeds, this returns the first entry unopened.
        BluetoothConnection[] lista = new BluetoothPrintersConnections().getList();
        if (lista == null || lista.length == 0) {
            return null;
        }
        return lista[0];
    }

    /**
     * The paired devices in the adapter's order, or null when the device has no Bluetooth adapter.
     * Reading the bonded devices needs BLUETOOTH_CONNECT from Android 12 on.
     */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> emparejados = adapter.getBondedDevices();
        if (emparejados == null) {
            return null;
        }
        BluetoothConnection[] lista = new BluetoothConnection[emparejados.size()];
        int i = 0;
        for (BluetoothDevice device : emparejados) {
            lista[i++] = new BluetoothConnection(device);
        }
        return lista;
    }
}
