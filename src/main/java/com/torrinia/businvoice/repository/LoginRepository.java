/*
 * Exchanges a LoginDto for a TokenDto through ApiService.getService(), not the bearer service used
 * by the other repositories. The call is enqueued and the returned LiveData is filled by the
 * callback. Status handling is written inline rather than through a shared handleResponse: 401 and
 * 403 map to noAutorizado, other error codes post the server's message, and failures post a
 * generic error.
 */
package com.torrinia.businvoice.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torrinia.businvoice.models.ApiException;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.network.ApiService;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.Result;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    public LiveData<Result<TokenDto>> login(LoginDto request){
        MutableLiveData<Result<TokenDto>> result = new MutableLiveData<>();
        // Uses getService() because this request is the one that obtains the token.
        ApiService.getService().obtenerToken(request).enqueue(new Callback<TokenDto>() {
            @Override
            public void onResponse(Call<TokenDto> call, Response<TokenDto> response) {
                if (response.isSuccessful()) {
                    result.postValue(Result.success(response.body()));
                } else {
                    int code = response.code();
                    if (code == 401 || code == 403) {
                        result.postValue(Result.noAutorizado());
                    } else {
                        try {
                            String errorJson = response.errorBody() != null ? response.errorBody().string() : null;
                            // Only null is checked, not a blank body; Gson returns null for empty
                            // input, so the dereference below then throws into the catch, which
                            // posts "Error al consumir API".
                            if (errorJson != null) {
                                ApiException apiError = new Gson().fromJson(errorJson, ApiException.class);
                                // The server message is posted as is, even when null or empty, and
                                // no 404 default or ApiException attachment applies here.
                                result.postValue(Result.<TokenDto>error(apiError.message));
                            } else {
                                result.postValue(Result.<TokenDto>error("Error desconocido al consumir API"));
                            }
                        } catch (Exception e) {
                            Log.e("ApiShiolError", "Error parseando ApiErrorDto: " + e.getMessage());
                            result.postValue(Result.<TokenDto>error("Error al consumir API"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenDto> call, Throwable t) {
                // Transport failures post the generic error; the token value stays unset.
                Log.e("ApiShiolError", "Error: " + Metodos.getStrError(t));
                result.postValue(Result.<TokenDto>error("Error al consumir API"));
            }
        });
        return result;
    }

}
