/*
 * Wraps an operation's outcome as either data or an error message, optionally with an ApiException
 * or an unauthorized flag; instances come only from the static factories.
 */
package com.torrinia.businvoice.utils;

import com.torrinia.businvoice.models.ApiException;

public class Result<T> {
    public final T data;
    public final String error;
    public final Boolean noAutorizado;
    private ApiException excepcion;

    private Result(T data, String error, ApiException excepcion) {
        this.data = data;
        this.error = error;
        this.noAutorizado = false;
        this.excepcion = excepcion;
    }

    public ApiException getApiException() {
        return this.excepcion;
    }

    // Constructor privado para caso especial noAutorizado
    private Result(T data, String error, boolean noAutorizado) {
        this.data = data;
        this.error = error;
        this.noAutorizado = noAutorizado;
    }

    public static <T> Result<T> success(T data) {
        // A null third argument cannot bind to the boolean parameter, so success and both error
        // factories use the ApiException constructor, which sets noAutorizado to false.
        return new Result<>(data, null, null);
    }

    public static <T> Result<T> error(String message) {
        return new Result<>(null, message, null);
    }

    public static <T> Result<T> error(String message, ApiException excep) {
        return new Result<>(null, message, excep);
    }

    // Método especial para noAutorizado
    public static <T> Result<T> noAutorizado() {
        // The boolean constructor leaves excepcion null, so getApiException returns null for this
        // result.
        return new Result<>(null, "No autorizado", true);
    }

    public boolean isSuccess() {
        // success(null) is not a success, since data must be non-null as well as error null.
        return data != null && error == null;
    }
}
