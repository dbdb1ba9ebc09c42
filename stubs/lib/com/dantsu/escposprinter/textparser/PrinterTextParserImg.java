// Stand-in for the ESC/POS Bluetooth printing library's PrinterTextParserImg, which no registry
// here serves. Turns a bitmap into the hexadecimal text that goes between <img> and </img> in the
// formatted text: an ESC/POS raster image command (GS v 0) of the bitmap, scaled down to the
// paper width when wider, one bit per dot (dark, opaque pixels print).
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dantsu.escposprinter.EscPosPrinterSize;

public class PrinterTextParserImg {

    public static String bitmapToHexadecimalString(EscPosPrinterSize printerSize, Bitmap bitmap) {
        return bytesToHexadecimalString(bitmapToBytes(printerSize, bitmap));
    }

    /**
     * GS v 0 m xL xH yL yH followed by the rows, x bytes a row (8 dots a byte, leftmost dot in the
     * high bit) and y rows.
     */
    public static byte[] bitmapToBytes(EscPosPrinterSize printerSize, Bitmap bitmap) {
        int anchoMaximo = printerSize.getPrinterWidthPx();
        if (bitmap.getWidth() > anchoMaximo) {
            int alto = Math.max(1, Math.round(bitmap.getHeight() * (float) anchoMaximo / bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, anchoMaximo, alto, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesByLine = (width + 7) / 8;

        byte[] imageBytes = new byte[8 + bytesByLine * height];
        imageBytes[0] = 0x1D;
        imageBytes[1] = 0x76;
        imageBytes[2] = 0x30;
        imageBytes[3] = 0x00;
        imageBytes[4] = (byte) (bytesByLine & 0xFF);
        imageBytes[5] = (byte) ((bytesByLine >> 8) & 0xFF);
        imageBytes[6] = (byte) (height & 0xFF);
        imageBytes[7] = (byte) ((height >> 8) & 0xFF);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int luminancia = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && luminancia < 128) {
                    imageBytes[8 + y * bytesByLine + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return imageBytes;
    }

    public static String bytesToHexadecimalString(byte[] bytes) {
        final char[] digitos = "0123456789ABCDEF".toCharArray();
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = digitos[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = digitos[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * Throws NumberFormatException for an odd length or a character that is no hexadecimal digit.
     */
    public static byte[] hexadecimalStringToBytes(String hex) throws NumberFormatException {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("Odd number of hexadecimal digits");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int alto = Character.digit(hex.charAt(i * 2), 16);
            int bajo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (alto == -1 || bajo == -1) {
                throw new NumberFormatException("Invalid hexadecimal digit at " + (i * 2));
            }
            bytes[i] = (byte) ((alto << 4) | bajo);
        }
        return bytes;
    }
}
