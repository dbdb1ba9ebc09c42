/*
 * Static helpers shared across the app. A private SharedPreferences file holds the default printer
 * and the login and token objects; the latter two are serialized to JSON with Gson, encrypted with
 * Triple DES and Base64-encoded before storage, then decrypted on the way back. Other helpers hide
 * the keyboard on the search action, validate a RUC by its check digit, build the printer chosen
 * by SessionManager's printer number, and turn Base64 text into a Bitmap.
 */
package com.torrinia.businvoice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrinia.businvoice.R;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.utils.printer.IPrinter;
import com.torrinia.businvoice.utils.printer.PrinterBluetouch;
import com.torrinia.businvoice.utils.printer.PrinterSenraise;
import com.torrinia.businvoice.utils.printer.PrinterSunmi;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Metodos {
    public static final int MAGNET_BASE64_FLAGS = Base64.NO_WRAP;
    private static final String PREF_NAME = "PREF_NAME";
    private static final String KEY_LOGIN = "KEY_LOGIN";
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_PRINTER_DEFAULT = "KEY_PRINTER_DEFAULT";
    private static final String KEY_PRINTER_DEFAULT_NAME = "KEY_PRINTER_DEFAULT_NAME";
    /**
     * Key material for encrypt and decrypt; both derive the key from it in the same way, so data
     * saved under a different value will not be recovered.
     */
    private static final String keyEncrypt = "REPLACE_WITH_ENCRYPTION_KEY";

    public static void guardarPrinterDefault(Context context, int printer) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PRINTER_DEFAULT, printer);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        editor.apply();
    }

    public static int leerPrinterDefault(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved; 0 matches no case in crearImpresora, which treats it
        // as no printer configured.
        return prefs.getInt(KEY_PRINTER_DEFAULT, 0);
    }

    public static void guardarPrinterDefaultName(Context context, String printerName) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PRINTER_DEFAULT_NAME, printerName);
        editor.apply();
    }

    public static String leerPrinterDefaultName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no name was saved.
        return prefs.getString(KEY_PRINTER_DEFAULT_NAME, "");
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static void guardarTokenDto(Context context, TokenDto tokenDto) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Stored as Base64 of the Triple DES encryption of the Gson JSON; leerTokenDto undoes
        // these steps in reverse, also with md5 set to true.
        String tokenDtoStr = encrypt(toJson(tokenDto), true);
        editor.putString(KEY_TOKEN, tokenDtoStr);
        editor.apply();
    }

    public static TokenDto leerTokenDto(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String tokenDtoStr = prefs.getString(KEY_TOKEN, "");
        TokenDto tokenDto = null;
        // An empty string covers both a key never written and one cleared by limpiarTokenDto, and
        // yields null without a decryption attempt.
        if (!tokenDtoStr.isEmpty()) {
            String jsonStr = decrypt(tokenDtoStr, true);
            tokenDto = fromJson(jsonStr, TokenDto.class);
        }
        return tokenDto;
    }

    public static void limpiarTokenDto(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes an empty string instead of removing the key; leerTokenDto treats empty as absent
        // and returns null.
        editor.putString(KEY_TOKEN, "");
        editor.apply();
    }

    // Oculta el teclado virtual cuando se pulsa la acción de búsqueda del teclado
    public static Boolean ocultarTeclado(TextView v, int actionId, KeyEvent event) {
        // Its parameters match TextView.OnEditorActionListener, so it can serve as that listener:
        // returning true consumes the search action, while every other action returns false and is
        // left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Obtiene el mensaje de error asociado al Throwable o null si es nulo.
     * También imprime stacktrace.
     *
     * @param error Throwable del error
     * @return Mensaje de error o null
     */
    @Nullable
    public static String getStrError(@Nullable Throwable error) {
        if (error != null) {
            // May still be null when the Throwable carries no message.
            String errMsg = error.getMessage();
            error.printStackTrace();
            return errMsg;
        }
        return null;
    }

    public static void guardarLoginDto(Context context, LoginDto loginDto) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Same scheme as the token: Gson JSON, encrypted with md5 set to true, then Base64;
        // leerLoginDto must decrypt with the same flag.
        String loginDtoStr = encrypt(toJson(loginDto), true);
        editor.putString(KEY_LOGIN, loginDtoStr);
        editor.apply();
    }

    public static LoginDto leerLoginDto(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String loginDtoStr = prefs.getString(KEY_LOGIN, "");
        LoginDto loginDto = null;
        if (!loginDtoStr.isEmpty()) {
            String jsonStr = decrypt(loginDtoStr, true);
            loginDto = fromJson(jsonStr, LoginDto.class);
        }
        return loginDto;
    }

    public static void limpiarLoginDto(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_LOGIN, "");
        editor.apply();
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    // Se codifica y decodifica con "UTF-8"
    public static String encrypt(String plainStr, boolean md5) throws Exception {
        byte[] plainByte = plainStr.getBytes("UTF-8");
        // With md5 true the key bytes are the 16-byte MD5 digest of keyEncrypt, with false its raw
        // UTF-8 bytes, so the flag must match between encrypt and decrypt.
        byte[] keyb = (md5) ? MessageDigest.getInstance("MD5").digest(keyEncrypt.getBytes("UTF-8")) : keyEncrypt.getBytes("UTF-8");

        SecretKeySpec key = new SecretKeySpec(keyb, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedBytes = cipher.doFinal(plainByte);

        // Base64.DEFAULT inserts line breaks into long output; decrypt decodes with the same flag,
        // which accepts them.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    public static String decrypt(@NonNull String s, boolean md5) throws Exception {
        // Throws if s is not valid Base64, and doFinal below throws when key or padding do not
        // match, so callers get an exception rather than null.
        byte[] data = Base64.decode(s, Base64.DEFAULT);
        byte[] keyb = (md5) ? MessageDigest.getInstance("MD5").digest(keyEncrypt.getBytes("UTF-8")) : keyEncrypt.getBytes("UTF-8");

        SecretKeySpec key = new SecretKeySpec(keyb, "DESede");

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decrypted = cipher.doFinal(data);
        return new String(decrypted, "UTF-8");
    }

    public static boolean isNullOrEmpty(String toCheck) {
        return toCheck == null || toCheck.isEmpty();
    }

    public static boolean isNullOrBlank(String str) {
        // Unlike isNullOrEmpty, a string holding only whitespace also returns true.
        return str == null || str.trim().isEmpty();
    }

    public static String recortar(String str) {
        // Never returns null: null becomes an empty string.
        return (str == null) ? "" : str.trim();
    }

    public static boolean isRUCValid(long ruc) {
        // A negative value produces a leading minus sign, which no prefix matches, so it returns
        // false.
        return isRUCValid(String.valueOf(ruc));
    }

    public static boolean isRUCValid(String ruc) {
        if (ruc == null || ruc.equals("")) return false;
        // One weight for each of the first ten digits; the eleventh character is the check digit.
        int[] coeficientes = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        String[] tipoRuc = getRucPrefixes();
        if (ruc.length() != 11) return false;
        // A string whose first two characters are not one of getRucPrefixes fails without any sum
        // being computed.
        for (String prefijo : tipoRuc) {
            if (ruc.substring(0, 2).equals(prefijo)) {
                int suma = 0;
                // Weighted sum of the first ten characters, rejecting any non-digit. Example for
                // 20100070970: 2·5 + 1·3 + 7·5 + 9·3 + 7·2 = 89.
                for (int i = 0; i < (ruc.length() - 1); i++) {
                    if (Character.isDigit(ruc.charAt(i))) {
                        suma += (Character.getNumericValue(ruc.charAt(i))) * coeficientes[i];
                    } else {
                        return false;
                    }
                }
                // 11 minus the remainder gives 1 to 11, and only its last digit is compared, so 10
                // checks against 0 and 11 against 1. Continuing the example: 89 % 11 = 1, 11 − 1 =
                // 10, last digit '0' equals the eleventh character, so 20100070970 is valid.
                String digitoVerificacion = String.valueOf(11 - (suma % 11));
                return digitoVerificacion.charAt(digitoVerificacion.length() - 1) == ruc.charAt(ruc.length() - 1);
            }
        }
        return false;
    }

    public static String[] getRucPrefixes() {
        return new String[]{"10", "15", "17", "20"};
    }

    /**
     * Callers must check for null: any printer number other than 1, 2 or 3, including the unset 0,
     * gives null and, when an Activity is given, a short toast.
     */
    public static IPrinter crearImpresora(Activity _activity, List<String> _textLines) {
        IPrinter printer;
        int printerDefault = SessionManager.getInstance().getPrinterDefault();
        switch (printerDefault) {
            case 1: //TOUTCH BLUETOOTH
                printer = new PrinterBluetouch(_activity, _textLines);
                break;
            case 2: //SUNMI
                printer = new PrinterSunmi(_activity, _textLines);
                break;
            case 3://SENRAISE
                printer = new PrinterSenraise(_activity, _textLines);
                break;
            default:
                printer = null;
                if (_activity != null) {
                    Toast.makeText(_activity, R.string.impresora_no_configurada, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return printer;
    }

    /**
     * Same selection as the list overload, passing a single text line to the chosen printer.
     */
    public static IPrinter crearImpresora(Activity _activity, String _textLine) {
        IPrinter printer;
        int printerDefault = SessionManager.getInstance().getPrinterDefault();
        switch (printerDefault) {
            case 1: //TOUTCH BLUETOOTH
                printer = new PrinterBluetouch(_activity, _textLine);
                break;
            case 2: //SUNMI
                printer = new PrinterSunmi(_activity, _textLine);
                break;
            case 3://SENRAISE
                printer = new PrinterSenraise(_activity, _textLine);
                break;
            default:
                printer = null;
                if (_activity != null) {
                    Toast.makeText(_activity, R.string.impresora_no_configurada, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return printer;
    }

    public static Bitmap decodeBase64ToBitmap(@Nullable String base64) {
        if (isNullOrBlank(base64)) return null;
        try {
            String s = base64.trim();
            // Si tiene data URI, quitar prefijo
            if (s.contains(",")) s = s.substring(s.indexOf(",") + 1);
            // Quitar espacios y saltos de línea
            s = s.replaceAll("\\s+", "");
            byte[] bytes;
            try {
                // Android's decoder throws IllegalArgumentException on characters outside its
                // alphabet, so text using - and _ falls through to the URL-safe retry.
                bytes = Base64.decode(s, Base64.DEFAULT); // con saltos/padding
            } catch (Exception e1) {
                bytes = Base64.decode(s, Base64.URL_SAFE); // variante URL-safe
            }
            if (bytes == null || bytes.length <= 0) return null;
            // BitmapFactory returns null when the bytes are not a supported image, so the result
            // may be null even after a successful Base64 decode.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null; // si la base64 viene mal, no truena la app
        }
    }
}
