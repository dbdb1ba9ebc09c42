/*
 * Loads the user list, and the branches for a set of login data, from the bearer-authenticated API
 * service, exposing each outcome as LiveData. A public method builds its own MutableLiveData,
 * enqueues the Retrofit call and returns before any result exists. The callback then posts a
 * single Result: handleResponse maps HTTP responses by status and error body, while onFailure logs
 * the throwable and posts a generic error. Calls share no state, so observers must attach to the
 * LiveData each call returns.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.Sucursal;
import com.torrinia.businvoice.models.Usuario;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsuarioRepository {

    public LiveData<Result<List<Usuario>>> listarUsuarios() {
        MutableLiveData<Result<List<Usuario>>> data = new MutableLiveData<>();

        // The request runs on Retrofit's background executor via enqueue; the LiveData returned
        // below receives its value later through postValue.
        ApiService.getServiceBearer().listarUsuarios()
                .enqueue(new Callback<List<Usuario>>() {
                    @Override
                    public void onResponse(Call<List<Usuario>> call, Response<List<Usuario>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<Usuario>> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        // Only transport-level failures, such as no network or an unparseable
                        // success body, land here; they never produce noAutorizado or a server
                        // message.
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<List<Sucursal>>> listarSucursalesUsuario(LoginDto logDto) {
        MutableLiveData<Result<List<Sucursal>>> data = new MutableLiveData<>();

        // logDto is handed to the service as the request argument; the response is the list of
        // branches tied to those credentials.
        ApiService.getServiceBearer().listarSucursalesUsuario(logDto)
                .enqueue(new Callback<List<Sucursal>>() {
                    @Override
                    public void onResponse(Call<List<Sucursal>> call, Response<List<Sucursal>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<Sucursal>> call, Throwable t) {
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
        // A 2xx is posted as success with body() as is, which can be null when the server sends no
        // content.
        if (response.isSuccessful()) {
            data.postValue(Result.success(response.body()));
        } else {
            int code = response.code();

            // 401 and 403 short-circuit to noAutorizado without touching the error body, letting
            // observers tell an expired session apart from other failures.
            if (code == 401 || code == 403) {
                data.postValue(Result.noAutorizado());
            } else {
                String defaultMessage = "Error al consumir API";
                try {
                    String errorBody = null;
                    if (response.errorBody() != null) {
                        // string() consumes the error stream, so it is read once into errorBody
                        // and used only from there.
                        errorBody = response.errorBody().string();
                    }

                    if (errorBody != null && !errorBody.trim().isEmpty()) {
                        Gson gson = new Gson();
                        ApiException error = gson.fromJson(errorBody, ApiException.class);

                        // Example: a 400 whose body parses to an ApiException with message "Datos
                        // invalidos" posts that text; the same body with an empty message posts
                        // "Error al consumir API", or "Registro no encontrado" if the code were
                        // 404.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultMessage);

                        data.postValue(Result.error(finalMessage, error));
                    } else {
                        // A blank or absent error body gives no server detail, so only the status
                        // decides: 404 maps to "Registro no encontrado", and anything else to
                        // "Error desconocido al consumir API".
                        String msg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        data.postValue(Result.error(msg));
                    }
                } catch (Exception e) {
                    // Covers I/O errors while reading the body and Gson syntax errors on non-JSON
                    // text; no ApiException is attached in this case.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String msg = (code == 404) ? "Registro no encontrado" : defaultMessage;
                    data.postValue(Result.error(msg));
                }
            }
        }
    }

}
