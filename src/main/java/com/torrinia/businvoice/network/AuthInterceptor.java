/*
 * An OkHttp interceptor that adds the session's token as the Authorization header on each outgoing
 * request. It also marks the session expired when a response comes back 401 or 403. Its only state
 * is the shared SessionManager.
 */
package com.torrinia.businvoice.network;

import com.torrinia.businvoice.utils.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private final SessionManager sessionManager;

    public AuthInterceptor(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();
        // Read on every request, so a token stored after login applies to the next call without
        // rebuilding the client.
        String tokenBearer = sessionManager.getTokenBearer();

        Request.Builder builder = original.newBuilder();

        // Solo inyectar si existe token
        if (tokenBearer != null && !tokenBearer.isEmpty()) {
            // header() replaces any existing Authorization value. The token is sent exactly as
            // getTokenBearer returns it, with no prefix added here.
            builder.header("Authorization", tokenBearer);
        }

        Request request = builder.build();
        Response response = chain.proceed(request);

        // Si la respuesta es 401 o 403, marcar la sesión como expirada
        if (response.code() == 401 || response.code() == 403) {
            sessionManager.setSesionExpirada(true);
        }

        return response;
    }
}
