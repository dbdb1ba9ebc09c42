// Stand-in for the ESC/POS Bluetooth printing library's EscPosParserException, which no registry
// here serves. Thrown for formatted text that cannot be parsed (an unclosed or malformed tag).
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String errorMessage) {
        super(errorMessage);
    }
}
