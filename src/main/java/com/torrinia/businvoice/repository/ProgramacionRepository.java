/*
 * Lists trip programaciones for a route, date and start hour, and fetches the bus seat map for one
 * programacion, through ApiService.getServiceBearer(). Each public method creates a
 * MutableLiveData, enqueues its Retrofit call and returns the holder immediately; the callback
 * posts a single Result later. HTTP responses of every status are mapped by the private
 * handleResponse, while failures without a response post "Error al consumir API". Calls share no
 * state, so parallel requests each report through their own LiveData.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.BusDto;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramacionRepository {

    /**
     * origenId, destinoId, fecha and horaInicio are forwarded unchanged. No filtering or validation
     * happens on this side.
     */
    public LiveData<Result<List<Programacion>>> listarProgramacion(String origenId, String destinoId, String fecha, int horaInicio) {
        // Created per call so each search has its own observer stream.
        MutableLiveData<Result<List<Programacion>>> result = new MutableLiveData<>();
        ApiService.getServiceBearer().listarProgramacion(origenId, destinoId, fecha, horaInicio).enqueue(new Callback<List<Programacion>>() {
            @Override
            public void onResponse(Call<List<Programacion>> call, Response<List<Programacion>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<Programacion>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                // Reached for network or conversion failures only; HTTP error codes go to
                // handleResponse.
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * The seat map depends on programacionId, origenId and destinoId together, all sent as given.
     */
    public LiveData<Result<BusDto>> getMapaBus(int programacionId, String origenId, String destinoId) {
        // One holder per seat-map request, posted later from the callback.
        MutableLiveData<Result<BusDto>> result = new MutableLiveData<>();
        // The int programacionId and the two String ids are sent in one request; a success Result
        // carries the BusDto as returned.
        ApiService.getServiceBearer().getMapaBus(programacionId, origenId, destinoId).enqueue(new Callback<BusDto>() {
            @Override
            public void onResponse(Call<BusDto> call, Response<BusDto> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<BusDto> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                // Posts the generic error; the seat map stays unset for observers.
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Maps one response to one posted Result.
     */
    private <T> void handleResponse(Response<T> response, MutableLiveData<Result<T>> result) {
        String defaultError = "Error al consumir API";
        if (response.isSuccessful()) {
            // Codes 200 to 299 post the body as is, which can be null on a 2xx without content.
            result.postValue(Result.success(response.body()));
        } else {
            int code = response.code();
            if (code == 401 || code == 403) {
                // Auth failures post noAutorizado and leave the error body unread.
                result.postValue(Result.noAutorizado());
            } else {
                try {
                    // The error body stream is read once; a missing or blank body skips Gson.
                    String errorStr = response.errorBody() != null ? response.errorBody().string() : null;
                    if (errorStr != null && !errorStr.trim().isEmpty()) {
                        ApiException error = new Gson().fromJson(errorStr, ApiException.class);
                        // Example: a 404 with {"message":""} posts "Registro no encontrado"; a 400
                        // with {"message":"Fecha invalida"} posts that text and attaches the
                        // parsed ApiException.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultError);
                        result.postValue(Result.error(finalMessage, error));
                    } else {
                        // Example: a 503 with an empty body posts "Error desconocido al consumir
                        // API"; a 404 posts "Registro no encontrado".
                        String baseMsg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        result.postValue(Result.<T>error(baseMsg));
                    }
                } catch (Exception e) {
                    // Covers read errors and non-JSON bodies; only a message string is posted,
                    // using the 404 text where the code matches.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String fallbackMsg = (code == 404) ? "Registro no encontrado" : defaultError;
                    result.postValue(Result.<T>error(fallbackMsg));
                }
            }
        }
    }
}
