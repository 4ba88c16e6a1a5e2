package com.cyvato.chuantushizi.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.IOException;

import l6.Interceptor;
import l6.Request;
import l6.Response;

import p6.RealInterceptorChain;

import s5.Intrinsics;

import app.manager.LoginManager;

/**
 * Adds the same headers to every outgoing request for the ScanKing client.
 */
@StabilityInferred(parameters = 0)
public final class RequestHeaderInterceptor implements Interceptor {
    public static final int $stable = 0;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.i(chain, "chain");
        // This cast assumes the chain is the OkHttp real chain implementation.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;

        Request request = realChain.e;
        // The request is rebuilt from a copy, so the original request stays unchanged.
        Request.Builder requestBuilder = new Request.Builder(request);

        requestBuilder.c.a("package", "com.cyvato.chuantushizi");
        // The token is read again on each request, so a login or logout takes effect on the next
        // call. With no token, the Authorization header is left out.
        String loginToken = LoginManager.loginToken;
        if (loginToken != null) {
            requestBuilder.c.a("Authorization", loginToken);
        }
        return realChain.a(requestBuilder.a());
    }
}
