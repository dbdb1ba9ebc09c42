// Stand-in for the ESC/POS Bluetooth printing library's EscPosConnectionException, which no registry
// here serves. Thrown for the printer cannot be reached or written to.
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String errorMessage) {
        super(errorMessage);
    }
}
