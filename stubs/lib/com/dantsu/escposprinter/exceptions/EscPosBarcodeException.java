// Stand-in for the ESC/POS Bluetooth printing library's EscPosBarcodeException, which no registry
// here serves. Thrown for QR code data that cannot be printed (empty or too long).
package com.dantsu.escposprinter.exceptions;

public class EscPosBarcodeException extends Exception {
    public EscPosBarcodeException(String errorMessage) {
        super(errorMessage);
    }
}
