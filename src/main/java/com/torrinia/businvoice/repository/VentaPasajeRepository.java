/*
 * Wraps the ticket-sale calls of the bearer-authenticated API service. These register a trip, look
 * up or confirm a sale by number, fetch a photo by DNI, list sales or the manifest for a schedule,
 * cancel a ticket and fetch its print source. Each public method makes its own MutableLiveData,
 * enqueues the Retrofit call, returns immediately and later receives exactly one Result from a
 * callback. Responses are mapped through handleResponse into success, noAutorizado or error with
 * an optional ApiException. confirmarVenta alone intercepts a 404 first. Transport failures are
 * logged and posted as a fixed generic error.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.BoletoViajeDto;
import com.torrinia.businvoice.models.GenericResponseDto;
import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.models.SourcePrintBoletoViajeYExceso;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VentaPasajeRepository {

    public LiveData<Result<SourcePrintBoletoViajeYExceso>> registrarViaje(BoletoViajeDto boleto) {
        MutableLiveData<Result<SourcePrintBoletoViajeYExceso>> data = new MutableLiveData<>();

        // The boleto DTO is sent as the request argument; on success observers get the print data
        // for the registered trip, built from the response body.
        ApiService.getServiceBearer().registrarViaje(boleto)
                .enqueue(new Callback<SourcePrintBoletoViajeYExceso>() {
                    @Override
                    public void onResponse(Call<SourcePrintBoletoViajeYExceso> call, Response<SourcePrintBoletoViajeYExceso> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<SourcePrintBoletoViajeYExceso> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        // onFailure covers transport errors and failures to convert the success
                        // body, so the caller cannot distinguish them from the message alone.
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<InfoPasaje>> getInfoPasaje(String numeroVenta) {
        MutableLiveData<Result<InfoPasaje>> data = new MutableLiveData<>();

        // numeroVenta is passed through unchanged; a missing sale comes back through
        // handleResponse, typically as "Registro no encontrado" on a 404.
        ApiService.getServiceBearer().getInfoPasaje(numeroVenta)
                .enqueue(new Callback<InfoPasaje>() {
                    @Override
                    public void onResponse(Call<InfoPasaje> call, Response<InfoPasaje> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<InfoPasaje> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<InfoPasaje>> confirmarVenta(String numeroVenta) {
        MutableLiveData<Result<InfoPasaje>> data = new MutableLiveData<>();

        ApiService.getServiceBearer().confirmarVenta(numeroVenta)
                .enqueue(new Callback<InfoPasaje>() {
                    @Override
                    public void onResponse(Call<InfoPasaje> call, Response<InfoPasaje> response) {
                        // Checked before handleResponse so that, for this call, any 404 posts this
                        // fixed text; the server's error body is neither read nor parsed, and no
                        // ApiException is attached.
                        if (response.code() == 404) {
                            data.postValue(Result.error("Boleto no existe o esta anulado"));
                        } else {
                            // Every other status, including 401 and 403, follows the shared
                            // mapping.
                            handleResponse(response, data);
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoPasaje> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<ResponseBody>> consultarFoto(String dni) {
        MutableLiveData<Result<ResponseBody>> data = new MutableLiveData<>();

        // The result type is the raw OkHttp ResponseBody, so on success the unread body stream
        // itself is posted and whoever observes it has to consume it.
        ApiService.getServiceBearer().consultarFoto(dni)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<List<InfoPasaje>>> getVentasProgramacion(int codProgramacion) {
        MutableLiveData<Result<List<InfoPasaje>>> data = new MutableLiveData<>();

        // Returns the sales for one schedule code; the list comes straight from the response body
        // and may be null on an empty 2xx response.
        ApiService.getServiceBearer().getVentasProgramacion(codProgramacion)
                .enqueue(new Callback<List<InfoPasaje>>() {
                    @Override
                    public void onResponse(Call<List<InfoPasaje>> call, Response<List<InfoPasaje>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<InfoPasaje>> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<List<InfoPasaje>>> getManifiesto(int codProgramacion) {
        MutableLiveData<Result<List<InfoPasaje>>> data = new MutableLiveData<>();

        // Same schedule code and result type as getVentasProgramacion but a different service
        // endpoint, so the two lists are produced separately by the server.
        ApiService.getServiceBearer().getManifiesto(codProgramacion)
                .enqueue(new Callback<List<InfoPasaje>>() {
                    @Override
                    public void onResponse(Call<List<InfoPasaje>> call, Response<List<InfoPasaje>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<InfoPasaje>> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }

    public LiveData<Result<GenericResponseDto>> anularPasaje(String codBoletoViaje) {
        MutableLiveData<Result<GenericResponseDto>> data = new MutableLiveData<>();

        // Cancellation is reported through GenericResponseDto on success; a refusal arrives as an
        // HTTP error and is mapped by handleResponse.
        ApiService.getServiceBearer().anularPasaje(codBoletoViaje)
                .enqueue(new Callback<GenericResponseDto>() {
                    @Override
                    public void onResponse(Call<GenericResponseDto> call, Response<GenericResponseDto> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<GenericResponseDto> call, Throwable t) {
                        Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                        data.postValue(Result.error("Error al consumir API"));
                    }
                });

        return data;
    }


    public LiveData<Result<List<String>>> getSourcePrint(String codBoletoViaje) {
        MutableLiveData<Result<List<String>>> data = new MutableLiveData<>();

        // The service method is getSourcePrintPasaje, whose list of strings is passed to observers
        // as is.
        ApiService.getServiceBearer().getSourcePrintPasaje(codBoletoViaje)
                .enqueue(new Callback<List<String>>() {
                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                        handleResponse(response, data);
                    }

                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {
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
        // Success means any 2xx; body() is posted without a null check, so an empty response
        // yields success carrying null.
        if (response.isSuccessful()) {
            data.postValue(Result.success(response.body()));
        } else {
            int code = response.code();

            // An authorization failure is reported as noAutorizado before any body handling,
            // regardless of what the server included.
            if (code == 401 || code == 403) {
                data.postValue(Result.noAutorizado());
            } else {
                String defaultMessage = "Error al consumir API";
                try {
                    String errorBody = null;
                    if (response.errorBody() != null) {
                        // Reading string() drains the error stream, so it happens once and the
                        // text is reused below.
                        errorBody = response.errorBody().string();
                    }

                    if (errorBody != null && !errorBody.trim().isEmpty()) {
                        Gson gson = new Gson();
                        ApiException error = gson.fromJson(errorBody, ApiException.class);

                        // Example: a 409 with {"message":"Asiento ocupado"} posts "Asiento
                        // ocupado" plus the parsed object; with an empty message it posts "Error
                        // al consumir API", and a 404 gets "Registro no encontrado".
                        String finalMessage = (error != null && error.message != null && !error.message.isEmpty())
                                ? error.message
                                : (code == 404 ? "Registro no encontrado" : defaultMessage);

                        data.postValue(Result.error(finalMessage, error));
                    } else {
                        // No usable body: a 404 still reads as "Registro no encontrado", while
                        // other codes get a distinct "unknown" message instead of defaultMessage.
                        String msg = (code == 404) ? "Registro no encontrado" : "Error desconocido al consumir API";
                        data.postValue(Result.error(msg));
                    }
                } catch (Exception e) {
                    // Triggered by an I/O error on the body or invalid JSON; the posted message
                    // falls back to one decided by the status code.
                    Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                    String msg = (code == 404) ? "Registro no encontrado" : defaultMessage;
                    data.postValue(Result.error(msg));
                }
            }
        }
    }

}
