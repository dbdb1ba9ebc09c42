/*
 * Queries liquidation data and the buses and programaciones that back it, keyed by date, user,
 * programacion id or bus, using ApiService.getServiceBearer(). Each public method builds a new
 * MutableLiveData, enqueues its Retrofit call and returns the holder at once; the callback later
 * posts exactly one Result. Every HTTP response, whatever its status, is passed to the private
 * handleResponse, which decides between success, noAutorizado and error and picks the error
 * message. Failures with no HTTP response post "Error al consumir API" from onFailure. The methods
 * keep no shared state and never retry.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.BusLiquidacion;
import com.torrinia.businvoice.models.Liquidacion;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiquidacionRepository {

    /**
     * fecha is sent as given. A missing liquidation normally comes back as a 404, mapped
     * below.
     */
    public LiveData<Result<Liquidacion>> getLiquidacion(String fecha) {
        // Returned below before the request finishes; observers receive nothing until
        // handleResponse or onFailure posts.
        MutableLiveData<Result<Liquidacion>> result = new MutableLiveData<>();
        ApiService.getServiceBearer().getLiquidacion(fecha).enqueue(new Callback<Liquidacion>() {
            @Override
            public void onResponse(Call<Liquidacion> call, Response<Liquidacion> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<Liquidacion> call, Throwable t) {
                // Logs the failure through Metodos.getStrError and posts the same generic error
                // used by every query here.
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<Liquidacion>> getLiquidacionByProgramacion(int prog_Id) {
        // Keyed by the int prog_Id instead of a date; the outcome flows through the same handler
        // as the date-based queries.
        MutableLiveData<Result<Liquidacion>> result = new MutableLiveData<>();
        ApiService.getServiceBearer().getLiquidacionByProgramacion(prog_Id).enqueue(new Callback<Liquidacion>() {
            @Override
            public void onResponse(Call<Liquidacion> call, Response<Liquidacion> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<Liquidacion> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Both fecha and usuario are passed through untouched. Any date format must already match
     * what the service expects.
     */
    public LiveData<Result<Liquidacion>> getLiquidacionUsuario(String fecha, String usuario) {
        MutableLiveData<Result<Liquidacion>> result = new MutableLiveData<>();
        // Both values go into one request; a 404 with no usable message surfaces as "Registro no
        // encontrado".
        ApiService.getServiceBearer().getLiquidacionUsuario(fecha, usuario).enqueue(new Callback<Liquidacion>() {
            @Override
            public void onResponse(Call<Liquidacion> call, Response<Liquidacion> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<Liquidacion> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                // Failures without an HTTP response end up here.
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<List<BusLiquidacion>>> getBusesPorFecha(String fecha) {
        MutableLiveData<Result<List<BusLiquidacion>>> result = new MutableLiveData<>();
        // An empty list from the server is still a success Result, distinct from the 404 path,
        // which produces an error.
        ApiService.getServiceBearer().getBusesPorFecha(fecha).enqueue(new Callback<List<BusLiquidacion>>() {
            @Override
            public void onResponse(Call<List<BusLiquidacion>> call, Response<List<BusLiquidacion>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<BusLiquidacion>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    public LiveData<Result<List<Programacion>>> getProgramacionesPorFecha(String fecha) {
        MutableLiveData<Result<List<Programacion>>> result = new MutableLiveData<>();
        // Same date key as getBusesPorFecha; the success value is the server's list of
        // Programacion, passed through without filtering.
        ApiService.getServiceBearer().getProgramacionesPorFecha(fecha).enqueue(new Callback<List<Programacion>>() {
            @Override
            public void onResponse(Call<List<Programacion>> call, Response<List<Programacion>> response) {
                handleResponse(response, result);
            }

            @Override
            public void onFailure(Call<List<Programacion>> call, Throwable t) {
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.error("Error al consumir API"));
            }
        });
        return result;
    }

    /**
     * Same flow as the other queries, keyed by fecha and busId.
     */
    public LiveData<Result<Liquidacion>> getLiquidacionByBus(String fecha, String busId) {
        MutableLiveData<Result<Liquidacion>> result = new MutableLiveData<>();
        // busId stays a String here, unlike prog_Id above, and is sent as given.
        ApiService.getServiceBearer().getLiquidacionByBus(fecha, busId)
                .enqueue(new Callback<Liquidacion>() {
                    @Override
                    public void onResponse(Call<Liquidacion> call, Response<Liquidacion> response) {
                        handleResponse(response, result);
                    }

                    @Override
                    public void onFailure(Call<Liquidacion> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        // Posts the same generic error as the other queries.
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
            // 2xx codes post the body directly, which can be null when the server sends no
            // content.
            result.postValue(Result.success(response.body()));
        } else {
            int code = response.code();
            if (code == 401 || code == 403) {
                // 401 and 403 post noAutorizado without reading the error body.
                result.postValue(Result.noAutorizado());
            } else {
                try {
                    // The error body can be read only once; a missing or blank body skips Gson.
                    String errorStr = response.errorBody() != null ? response.errorBody().string() : null;
                    if (errorStr != null && !errorStr.trim().isEmpty()) {
                        ApiException error = new Gson().fromJson(errorStr, ApiException.class);
                        // Example: a 404 whose JSON has no message posts "Registro no encontrado";
                        // a 500 with the same body posts "Error al consumir API"; otherwise the
                        // server message is used and the parsed object is attached.
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultError);
                        result.postValue(Result.error(finalMessage, error));
                    } else {
                        // Example: a 502 with an empty body posts "Error desconocido al consumir
                        // API", while a 404 posts "Registro no encontrado".
                        String baseMsg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        result.postValue(Result.<T>error(baseMsg));
                    }
                } catch (Exception e) {
                    // Reached when reading fails or the body is not JSON that Gson can map to
                    // ApiException; the 404 message is still kept.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String fallbackMsg = (code == 404) ? "Registro no encontrado" : defaultError;
                    result.postValue(Result.<T>error(fallbackMsg));
                }
            }
        }
    }
}
