/*
 * Loads the payment method list and the identity document type list through
 * ApiService.getServiceBearer(). Both public methods create a MutableLiveData, enqueue their
 * Retrofit call and return the holder at once, leaving the callback to post a Result. HTTP
 * responses of any status go to the private handleResponse for mapping; failures without a
 * response post a generic error from onFailure. Nothing is cached, so each call makes a fresh
 * request.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.FormaPago;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaestroRepository {

    public LiveData<Result<List<FormaPago>>> listarFormaPago() {
        // A new holder per call, filled later through postValue from the callback.
        MutableLiveData<Result<List<FormaPago>>> result = new MutableLiveData<>();
        // Takes no arguments; the success value is the server's list of FormaPago, passed through
        // as returned.
        ApiService.getServiceBearer().listarFormaPago().enqueue(new Callback<List<FormaPago>>() {
            @Override
            public void onResponse(Call<List<FormaPago>> call, Response<List<FormaPago>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<FormaPago>> call, Throwable t) {
                // Logs through Metodos.getStrError and posts the generic error, with no retry.
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<List<TipoDocumentoIdentidad>>> listarTipoDocumentoIdentidad() {
        MutableLiveData<Result<List<TipoDocumentoIdentidad>>> result = new MutableLiveData<>();
        // Same flow as listarFormaPago, typed for TipoDocumentoIdentidad.
        ApiService.getServiceBearer().listarTipoDocumentoIdentidad().enqueue(new Callback<List<TipoDocumentoIdentidad>>() {
            @Override
            public void onResponse(Call<List<TipoDocumentoIdentidad>> call, Response<List<TipoDocumentoIdentidad>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<TipoDocumentoIdentidad>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Turns one Retrofit response into one posted Result.
     */
    private <T> void handleResponse(Response<T> response, MutableLiveData<Result<T>> result) {
        String defaultError = "Error al consumir API";
        // isSuccessful covers codes 200 to 299; a null body is posted as the success value
        // unchanged.
        if (response.isSuccessful()) {
            result.postValue(Result.success(response.body()));
        } else {
            int code = response.code();
            // 401 and 403 map to noAutorizado without reading the error body.
            if (code == 401 || code == 403) {
                result.postValue(Result.noAutorizado());
            } else {
                try {
                    // The error body is consumed once here; a missing or blank body avoids Gson
                    // entirely.
                    String errorStr = response.errorBody() != null ? response.errorBody().string() : null;
                    if (errorStr != null && !errorStr.trim().isEmpty()) {
                        ApiException error = new Gson().fromJson(errorStr, ApiException.class);
                        // Example: a 404 with {"message":null} posts "Registro no encontrado"; a
                        // 409 with {"message":"Duplicado"} posts "Duplicado" and attaches the
                        // parsed ApiException.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultError);
                        result.postValue(Result.error(finalMessage, error));
                    } else {
                        // Example: a 500 with a blank body posts "Error desconocido al consumir
                        // API".
                        String baseMsg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        result.postValue(Result.<T>error(baseMsg));
                    }
                } catch (Exception e) {
                    // Catches read errors and bodies Gson cannot map to ApiException; the 404
                    // special case still applies, and no error object is attached.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String fallbackMsg = (code == 404) ? "Registro no encontrado" : defaultError;
                    result.postValue(Result.<T>error(fallbackMsg));
                }
            }
        }
    }
}
