/*
 * Fetches a person record by DNI and a company record by RUC through ApiService.getServiceBearer()
 * and exposes each answer as LiveData. Each public method creates its own MutableLiveData,
 * enqueues the Retrofit call and returns at once, so observers see no value until a callback posts
 * one. HTTP responses of any status go through handleResponse, which turns them into a single
 * Result. Transport failures post a generic error from onFailure. No state is shared between
 * calls.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultaDocumentoRepository {

    public LiveData<Result<PasajeroDto>> getPersonaPorDni(String dni) {
        // A new holder per call; postValue accepts calls from any thread and hands the value to
        // observers on the main thread.
        MutableLiveData<Result<PasajeroDto>> result = new MutableLiveData<>();
        ApiService.getServiceBearer().getPersonaPorDni(dni).enqueue(new Callback<PasajeroDto>() {
            @Override
            public void onResponse(Call<PasajeroDto> call, Response<PasajeroDto> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<PasajeroDto> call, Throwable t) {
                // Retrofit calls this for failures that produce no HTTP response, such as no
                // connection, a timeout or a body that cannot be converted. Error status codes
                // arrive in onResponse instead.
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<ResponseConsultarRuc>> getEmpresa(String ruc) {
        MutableLiveData<Result<ResponseConsultarRuc>> result = new MutableLiveData<>();
        ApiService.getServiceBearer().getEmpresa(ruc).enqueue(new Callback<ResponseConsultarRuc>() {
            @Override
            public void onResponse(Call<ResponseConsultarRuc> call, Response<ResponseConsultarRuc> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<ResponseConsultarRuc> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Posts exactly one Result for any response; there are four outcomes: success, noAutorizado,
     * error with parsed ApiException, or error with a fixed message.
     */
    private <T> void handleResponse(Response<T> response, MutableLiveData<Result<T>> result) {
        String defaultError = "Error al consumir API";
        // isSuccessful means codes 200 to 299; the body is posted as is and may be null, for
        // example on a 204.
        if (response.isSuccessful()) {
            result.postValue(Result.success(response.body()));
        } else {
            int code = response.code();
            // Auth rejections skip reading the error body and post the dedicated noAutorizado
            // result.
            if (code == 401 || code == 403) {
                result.postValue(Result.noAutorizado());
            } else {
                try {
                    String errorStr = response.errorBody() != null ? response.errorBody().string() : null;
                    if (errorStr != null && !errorStr.trim().isEmpty()) {
                        ApiException error = new Gson().fromJson(errorStr, ApiException.class);
                        // Worked cases: a 404 with body {"message":""} posts "Registro no
                        // encontrado"; a 500 with that body posts "Error al consumir API"; a
                        // non-empty message wins for any code.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultError);
                        result.postValue(Result.error(finalMessage, error));
                    } else {
                        String baseMsg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        result.postValue(Result.<T>error(baseMsg));
                    }
                } catch (Exception e) {
                    // Reached when reading the body fails or Gson cannot parse it into
                    // ApiException, for example plain text; no error object is attached on this
                    // path.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String fallbackMsg = (code == 404) ? "Registro no encontrado" : defaultError;
                    result.postValue(Result.<T>error(fallbackMsg));
                }
            }
        }
    }
}
