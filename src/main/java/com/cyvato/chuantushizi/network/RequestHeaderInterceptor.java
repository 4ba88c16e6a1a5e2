/*
 * Adds headers to every outgoing OkHttp request, a fixed package header always and an
 * Authorization header holding the login token when one exists, then passes the rebuilt request
 * down the chain.
 */
package com.cyvato.chuantushizi.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

import app.manager.LoginManager;

@StabilityInferred(parameters = 0)
public final class RequestHeaderInterceptor implements Interceptor {
    public static final int $stable = 0;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // addHeader appends, so a request that already sets this header ends up with two values.
        requestBuilder.addHeader("package", "com.cyvato.chuantushizi");
        String loginToken = LoginManager.INSTANCE.getLoginToken();
        // With no token the request goes out with no Authorization header at all.
        if (loginToken != null) {
            requestBuilder.addHeader("Authorization", loginToken);
        }
        return chain.proceed(requestBuilder.build());
    }
}
