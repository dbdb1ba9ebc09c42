/*
 * Returns input repeated count times; the liquidation printout uses it to draw dash rules, so
 * repeat("-", 32) gives 32 dashes.
 */
package com.torrinia.businvoice.fragments;

/**
 * Repetidor de strings.
 */
public final class StringRepeater {
    /**
     * Repite {@code input} {@code count} veces.
     */
    public static String repeat(String input, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count is negative: " + count);
        }
        int length = input.length();
        if (count == 0 || length == 0) {
            return "";
        }
        if (count == 1) {
            return input;
        }
        // The product is checked before multiplying so that length * count cannot overflow int.
        // Negative counts were already rejected above, and an empty input or a zero count returns
        // "".
        if (input.length() > Integer.MAX_VALUE / count) {
            throw new OutOfMemoryError("Repeating " + input.length()
                    + " bytes String " + count + " times will produce a String"
                    + " exceeding maximum size.");
        }
        StringBuilder sb = new StringBuilder(length * count);
        for (int i = 0; i < count; i++) {
            sb.append(input);
        }
        return sb.toString();
    }

    private StringRepeater() {
    }
}
