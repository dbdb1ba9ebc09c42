/*
 * Holds the current session in one process-wide instance. setTokenDto stores the token and reads
 * branch, user, user type and the reprint and void permissions from its JWT payload, while a null
 * token resets them. It also keeps the chosen printer number and name in memory. A session-expired
 * flag is published as LiveData so screens can observe it.
 */
package com.torrinia.businvoice.utils;

import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.network.ApiService;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    private static SessionManager instance;

    private final String PREF_NAME = "MyAppPrefs";
    private final String KEY_TOKEN = "authToken";

    private TokenDto tokenDto;
    private String sucursal;
    private String usuario;
    private String tipoUsuario;
    private Boolean anularPasaje;
    private Boolean reimprimirPasaje;
    private int printerDefault;
    private String printerDefaultName;

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Starts at false; an observer receives the latest value when it becomes active.
     */
    private final MutableLiveData<Boolean> sesionExpirada = new MutableLiveData<>(false);

    public void setSesionExpirada(boolean expirada) {
        sesionExpirada.postValue(expirada); // postValue permite llamarlo desde hilos de fondo
    }

    public LiveData<Boolean> getSesionExpirada() {
        return sesionExpirada;
    }

    public void setTokenDto(TokenDto tokenDto) {
        if (tokenDto != null) {
            this.tokenDto = tokenDto;

            // Parsear el payload del JWT
            String[] parts = tokenDto.getAccessToken().split("\\.");
            if (parts.length < 2) {
                throw new IllegalArgumentException("El token no contiene datos correctos: formato JWT inválido");
            }

            byte[] payloadBytes = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            String payloadJson = new String(payloadBytes, StandardCharsets.UTF_8);

            try {
                JSONObject json = new JSONObject(payloadJson);
                sucursal = json.optString("sucursal", "");
                usuario = json.optString("usuario", "");
                tipoUsuario = json.optString("tipoUsuario", "");
                // optString turns a JSON boolean into its text, so true as a boolean or as the
                // string "true" both enable the permission; anything else gives false.
                reimprimirPasaje = Boolean.parseBoolean(json.optString("reimprimirPasaje", "false"));
                anularPasaje = Boolean.parseBoolean(json.optString("anularPasaje", "false"));
            } catch (JSONException e) {
                throw new RuntimeException("No se pudo parsear el payload del token", e);
            }
        } else {
            this.tokenDto = null;
            sucursal = "";
            usuario = "";
            tipoUsuario = "";
            reimprimirPasaje = false;
            anularPasaje = false;
        }
        ApiService.clearServiceBearer();
    }

    public TokenDto getTokenDto() {
        return tokenDto;
    }

    public void limpiarSesion() {
        setTokenDto(null);
    }

    public String getTokenBearer() {
        // Null when there is no token; otherwise the access token with the Bearer scheme prefix
        // used in an Authorization header.
        if (this.tokenDto != null) return "Bearer " + this.tokenDto.getAccessToken();
        return null;
    }

    /**
     * Null until setTokenDto is first called; afterwards an empty string when the claim is
     * missing.
     */
    public String getSucursal() {
        return this.sucursal;
    }

    public String getUsuario() {
        return this.usuario;
    }

    public String getTipoUsuario() {
        return this.tipoUsuario;
    }

    public boolean getReimprimirPasaje() {
        // The Boolean fields are null until setTokenDto runs, so both permission getters treat
        // null as false.
        return reimprimirPasaje != null && reimprimirPasaje;
    }

    public boolean getAnularPasaje() {
        return anularPasaje != null && anularPasaje;
    }

    public void setPrinterDefault(int printer) {
        this.printerDefault = printer;
    }

    public int getPrinterDefault() {
        // 0 until setPrinterDefault is called; crearImpresora in Metodos turns 0 into a null
        // printer.
        return this.printerDefault;
    }

    public void setPrinterDefaultName(String printerName) {
        this.printerDefaultName = printerName;
    }

    public String getPrinterDefaultName() {
        return this.printerDefaultName;
    }

}
