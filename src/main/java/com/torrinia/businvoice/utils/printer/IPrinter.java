/*
 * Common print call for printers, with a shared 32-character line width.
 */
package com.torrinia.businvoice.utils.printer;

public interface IPrinter {

    int printerNbrCharactersPerLine = 32;

    void print();

}
