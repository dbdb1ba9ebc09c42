package com.torrinia.businvoice.utils.printer;

/**
 * Alignment choices for a ticket column; unknown codes read by ColumnTK map to Default.
 */
public enum Align {
    Default,
    Left,
    Right,
    Center
}
