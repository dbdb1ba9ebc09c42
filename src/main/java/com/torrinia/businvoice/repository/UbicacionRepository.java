/*
 * Fetches the list of origins, and the destinations for one origin code, from the
 * bearer-authenticated API service. Each public method creates a fresh MutableLiveData, enqueues
 * the Retrofit call and returns at once, so the LiveData stays empty until a callback posts
 * exactly one Result. HTTP responses, whether success or error, go through handleResponse, which
 * turns status codes and error bodies into Result values. Transport failures skip it and post a
 * fixed message. No state is kept between calls, so each caller observes only its own LiveData.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UbicacionRepository {

    public LiveData<Result<List<Origen>>> listarOrigenes() {
        MutableLiveData<Result<List<Origen>>> data = new MutableLiveData<>();

        // enqueue runs the request asynchronously, so data is still empty when returned; postValue
        // is used because it may be called from any thread.
        ApiService.getServiceBearer().listarOrigenes()
                .enqueue(new Callback<List<Origen>>() {
                    @Override
                    public void onResponse(Call<List<Origen>> call, Response<List<Origen>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<Origen>> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        // Connection or conversion failures never reach handleResponse, so they
                        // carry only this generic text and no ApiException.
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<List<Destino>>> listarDestino(String codOrigen) {
        MutableLiveData<Result<List<Destino>>> data = new MutableLiveData<>();

        // codOrigen is passed to the service unchanged; an unknown code is reported through the
        // error path in handleResponse, for example as "Registro no encontrado" on a 404 with no
        // body.
        ApiService.getServiceBearer().listarDestino(codOrigen)
                .enqueue(new Callback<List<Destino>>() {
                    @Override
                    public void onResponse(Call<List<Destino>> call, Response<List<Destino>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<Destino>> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    /**
     * Manejo de respuestas sin bloqueo (usa response.errorBody())
     */
    private <T> void handleResponse(Response<T> response, MutableLiveData<Result<T>> data) {
        // Any 2xx counts as success, even when the body is null, such as a 204, so observers can
        // receive a success Result holding null.
        if (response.isSuccessful()) {
            data.postValue(Result.success(response.body()));
        } else {
            int code = response.code();

            // Authorization codes are checked before the error body is read, so a 401 or 403 posts
            // noAutorizado whatever the server sent.
            if (code == 401 || code == 403) {
                data.postValue(Result.noAutorizado());
            } else {
                String defaultMessage = "Error al consumir API";
                try {
                    String errorBody = null;
                    if (response.errorBody() != null) {
                        // string() reads the whole error stream once; a second call could not
                        // re-read it, which is why the text is kept in a local.
                        errorBody = response.errorBody().string();
                    }

                    if (errorBody != null && !errorBody.trim().isEmpty()) {
                        Gson gson = new Gson();
                        ApiException error = gson.fromJson(errorBody, ApiException.class);

                        // The server's message wins when it is non-empty. Otherwise a 404 with a
                        // body such as {"message":""} becomes "Registro no encontrado" and a 500
                        // becomes "Error al consumir API", with the parsed object still attached.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultMessage);

                        data.postValue(Result.error(finalMessage, error));
                    } else {
                        String msg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        data.postValue(Result.error(msg));
                    }
                } catch (Exception e) {
                    // Reached when reading the body fails or Gson rejects it as JSON; the message
                    // then depends only on whether the status was 404.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String msg = (code == 404) ? "Registro no encontrado" : defaultMessage;
                    data.postValue(Result.error(msg));
                }
            }
        }
    }
}
