/*
 * Contract for screens that handle the back button themselves; the return value decides whether
 * the current screen may close.
 */
package com.torrinia.businvoice.utils;

public interface OnBackPressedListener {
    /**
     * Llamado cuando se presiona el botón atrás.
     * Retorna:
     * - true: si el fragmento/actividad ya manejó el evento y no debe cerrarse.
     * - false: si debe permitir cerrar la pantalla actual.
     */
    boolean onBackPressed();

}
