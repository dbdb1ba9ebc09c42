// Stand-in for the ESC/POS Bluetooth printing library's EscPosEncodingException, which no registry
// here serves. Thrown for text that the printer's code page (windows-1252) cannot encode.
package com.dantsu.escposprinter.exceptions;

public class EscPosEncodingException extends Exception {
    public EscPosEncodingException(String errorMessage) {
        super(errorMessage);
    }
}
