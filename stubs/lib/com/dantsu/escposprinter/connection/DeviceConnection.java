// Stand-in for the ESC/POS Bluetooth printing library's DeviceConnection, which no registry here
// serves. A connection buffers the bytes written to it and sends them to the device's stream.
package com.dantsu.escposprinter.connection;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DeviceConnection {

    protected OutputStream outputStream;
    protected ByteArrayOutputStream data = new ByteArrayOutputStream();

    /**
     * Opens the device's stream. Does nothing when already connected.
     */
    public abstract DeviceConnection connect() throws EscPosConnectionException;

    public abstract DeviceConnection disconnect();

    public boolean isConnected() {
        return this.outputStream != null;
    }

    /**
     * Adds bytes to the buffer; nothing reaches the device before send().
     */
    public void write(byte[] bytes) {
        this.data.write(bytes, 0, bytes.length);
    }

    /**
     * Writes the buffered bytes to the device and empties the buffer.
     */
    public void send() throws EscPosConnectionException {
        if (!this.isConnected()) {
            throw new EscPosConnectionException("Unable to send data to device.");
        }
        try {
            // Writes and returns at once, unlike the library's send, which also sleeps about
            // data.length / 16 milliseconds after flushing.
            this.outputStream.write(this.data.toByteArray());
            this.outputStream.flush();
            this.data.reset();
        } catch (IOException e) {
            throw new EscPosConnectionException(e.getMessage());
        }
    }
}
