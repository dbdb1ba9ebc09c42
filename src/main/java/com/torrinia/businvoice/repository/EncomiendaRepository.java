/*
 * Registers, queries, cancels and fetches print source for an encomienda, and lists encomienda
 * concepts, through ApiService.getServiceBearer(). Every public method follows one shape: create a
 * MutableLiveData, enqueue the Retrofit call, return the holder immediately and let a callback
 * post the outcome later. Any HTTP response, success or error, goes to the private handleResponse,
 * which maps status codes and error bodies to a Result. Network or conversion failures take
 * onFailure and post a fixed error message. Calls share no state, so each returned LiveData
 * reflects only its own request.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.ConceptoEncomiendaDto;
import com.torrinia.businvoice.models.EncomiendaDto;
import com.torrinia.businvoice.models.GenericResponseDto;
import com.torrinia.businvoice.models.InfoEncomienda;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EncomiendaRepository {

    public LiveData<Result<List<String>>> registrarEncomienda(EncomiendaDto encomienda) {
        // Created fresh per call, so two registrations never share a LiveData and each observer
        // sees only its own outcome.
        MutableLiveData<Result<List<String>>> result = new MutableLiveData<>();
        // The EncomiendaDto is serialized by Retrofit as given; the success value is the list of
        // strings the server returns, possibly null if the body is empty.
        ApiService.getServiceBearer().registrarEncomienda(encomienda).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // Only failures without an HTTP response reach here; error status codes are
                // handled by handleResponse.
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<InfoEncomienda>> getInfoEncomienda(String enco_Codigo) {
        MutableLiveData<Result<InfoEncomienda>> result = new MutableLiveData<>();
        // enco_Codigo is forwarded unchanged; an unknown code answered with a 404 and no usable
        // message ends as "Registro no encontrado".
        ApiService.getServiceBearer().getInfoEncomienda(enco_Codigo).enqueue(new Callback<InfoEncomienda>() {
            @Override
            public void onResponse(Call<InfoEncomienda> call, Response<InfoEncomienda> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<InfoEncomienda> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<GenericResponseDto>> anularEncomienda(String enco_Codigo) {
        MutableLiveData<Result<GenericResponseDto>> result = new MutableLiveData<>();
        // The server's answer to the cancellation arrives as a GenericResponseDto inside a success
        // Result; a non-2xx code becomes an error Result instead.
        ApiService.getServiceBearer().anularEncomienda(enco_Codigo).enqueue(new Callback<GenericResponseDto>() {
            @Override
            public void onResponse(Call<GenericResponseDto> call, Response<GenericResponseDto> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<GenericResponseDto> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<List<String>>> getSourcePrint(String enco_Codigo) {
        MutableLiveData<Result<List<String>>> result = new MutableLiveData<>();
        // Goes to getSourcePrintEncomienda; the returned strings are passed to observers in server
        // order, untouched.
        ApiService.getServiceBearer().getSourcePrintEncomienda(enco_Codigo).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<List<ConceptoEncomiendaDto>>> listarConceptos() {
        MutableLiveData<Result<List<ConceptoEncomiendaDto>>> result = new MutableLiveData<>();
        // Takes no arguments and caches nothing, so each call issues a new request and returns a
        // new LiveData.
        ApiService.getServiceBearer().listarConceptosEncomienda().enqueue(new Callback<List<ConceptoEncomiendaDto>>() {
            @Override
            public void onResponse(Call<List<ConceptoEncomiendaDto>> call, Response<List<ConceptoEncomiendaDto>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<ConceptoEncomiendaDto>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Converts one Retrofit response into a single posted Result.
     */
    private <T> void handleResponse(Response<T> response, MutableLiveData<Result<T>> result) {
        String defaultError = "Error al consumir API";
        if (response.isSuccessful()) {
            // The body may be null on a 2xx with no content, and it is posted without a check.
            result.postValue(Result.success(response.body()));
        } else {
            int code = response.code();
            if (code == 401 || code == 403) {
                // 401 and 403 skip body parsing and post noAutorizado.
                result.postValue(Result.noAutorizado());
            } else {
                try {
                    // The error body stream is read once here; a missing or blank body bypasses
                    // Gson.
                    String errorStr = response.errorBody() != null ? response.errorBody().string() : null;
                    if (errorStr != null && !errorStr.trim().isEmpty()) {
                        ApiException error = new Gson().fromJson(errorStr, ApiException.class);
                        // Example: a 404 with {"message":""} falls back to "Registro no
                        // encontrado"; a 400 with {"message":"X"} posts X together with the parsed
                        // ApiException.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultError);
                        result.postValue(Result.error(finalMessage, error));
                    } else {
                        String baseMsg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        // Example: a 500 with an empty body posts "Error desconocido al consumir
                        // API".
                        result.postValue(Result.<T>error(baseMsg));
                    }
                } catch (Exception e) {
                    // Covers read errors and bodies Gson cannot turn into ApiException, such as
                    // HTML or plain text; only the message string is posted.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String fallbackMsg = (code == 404) ? "Registro no encontrado" : defaultError;
                    result.postValue(Result.<T>error(fallbackMsg));
                }
            }
        }
    }
}
