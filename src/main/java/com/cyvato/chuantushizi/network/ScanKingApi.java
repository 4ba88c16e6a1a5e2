/*
 * Builds the app's main Retrofit client and hands out service proxies from it through getService.
 * Companion.init must store an INetworkRequiredInfo before any instance is made, because the
 * constructor reads its debug flag. Requests pass through an OkHttp client with 15-second timeouts
 * and RequestHeaderInterceptor, the serialization converter gets the envelope, and the call
 * adapter factory gets globalFailureHandler and the debug flag.
 */
package com.cyvato.chuantushizi.network;

import android.accounts.NetworkErrorException;
import android.widget.Toast;

import androidx.compose.runtime.internal.StabilityInferred;

import com.cyvato.chuantushizi.network.response.NetworkResponseAdapter;
import com.cyvato.chuantushizi.network.response.NetworkResponseAdapterFactory;
import com.cyvato.chuantushizi.network.response.SerializationConverterFactory;

import app.agreement.AgreementType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.manager.LoginManager;
import app.manager.ToastHelper;

@StabilityInferred(parameters = 0)
public final class ScanKingApi {
    public static final int $stable = 8;

    public static final Companion Companion = new Companion(null);

    /**
     * Static, so the one value set by Companion.init serves every instance; it stays null until
     * then.
     */
    private static INetworkRequiredInfo networkRequiredInfo;

    /**
     * Supplies the key names code, message, data and timestamp and a success rule to the
     * serialization converter; isNeedOpenEnvelope returns true for every response.
     */
    private final SerializationConverterFactory.Envelope envelope = new SerializationConverterFactory.Envelope() {
        private final String codeKey = "code";
        private final String msgKey = "message";
        private final String dataKey = "data";
        private final String timestampKey = "timestamp";
        @Override
        public boolean isNeedOpenEnvelope() {
            return true;
        }

        @Override
        public boolean isSuccessStatusCode(int statusCode) {
            // Only exactly 200 counts as success; 201 or 204 would not.
            return statusCode == 200;
        }

        @Override
        public String getCodeKey() {
            return codeKey;
        }

        @Override
        public String getMsgKey() {
            return msgKey;
        }

        @Override
        public String getDataKey() {
            return dataKey;
        }

        @Override
        public String getTimestampKey() {
            return timestampKey;
        }
    };

    public final <T> T getService(Class<T> service) {
        Intrinsics.checkNotNullParameter(service, "service");
        return retrofit.create(service);
    }

    /**
     * Prints every failure's stack trace, then picks a user message by type; a throwable of none
     * of the three checked types gets only the stack trace.
     */
    private final NetworkResponseAdapter.GlobalFailureHandler globalFailureHandler = new NetworkResponseAdapter.GlobalFailureHandler() {
        @Override
        public void onFailure(final Throwable t) {
            Intrinsics.checkNotNullParameter(t, "t");
            t.printStackTrace();

            if (t instanceof BusinessException) {
                Integer code = ((BusinessException) t).getCode();

                // The null check comes first because comparing a null Integer with an int unboxes
                // and throws. For example, code 401 logs the user out and shows a fixed re-login
                // toast.
                boolean isSessionInvalid = code != null && (code == 400 || code == 401 || code == 402);

                if (isSessionInvalid) {
                    LoginManager.logout();
                    ToastHelper.show(Toast.LENGTH_SHORT, "未登录或登录状态失效，请重新登录");
                } else if (code == null || code != 430) {
                    ToastHelper.show(Toast.LENGTH_SHORT, t.getMessage());
                }
            } else if (t instanceof HttpException) {
                HttpException e = (HttpException) t;
                // Shows the status and reason phrase, for example "HTTP 404 Not Found".
                ToastHelper.show(Toast.LENGTH_SHORT, "HTTP " + e.code() + ' ' + e.message());
            } else if (t instanceof NetworkErrorException) {
                ToastHelper.show(Toast.LENGTH_SHORT, t.getMessage());
            }
        }
    };

    /**
     * Field initializers for envelope and globalFailureHandler run before the constructor body, so
     * both are ready when it hands them to the builder.
     */
    private Retrofit retrofit;

    public ScanKingApi() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AgreementType.baseUrl);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        httpClientBuilder.connectTimeout(15L, unit);
        httpClientBuilder.writeTimeout(15L, unit);
        httpClientBuilder.readTimeout(15L, unit);
        httpClientBuilder.addInterceptor(new RequestHeaderInterceptor());

        builder = builder.client(httpClientBuilder.build());

        // Throws if Companion.init has not been called, so no ScanKingApi can be built before
        // init.
        if (networkRequiredInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("networkRequiredInfo");
            throw null;
        }
        boolean isDebug = networkRequiredInfo.isDebug();
        // Converter order matters. The serialization converter with the envelope comes first and
        // reads every response, String data included; it makes no request bodies, so the scalars
        // converter handles the string and primitive parts.
        builder = builder.addCallAdapterFactory(new NetworkResponseAdapterFactory(globalFailureHandler, isDebug))
                .addConverterFactory(SerializationConverterFactory.Companion.create(ScanKingApiKt.getJson(), envelope))
                .addConverterFactory(ScalarsConverterFactory.create());

        this.retrofit = builder.build();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Replaces any earlier value; instances already built keep the debug flag they read at
         * construction.
         */
        public final void init(final INetworkRequiredInfo networkRequiredInfo) {
            Intrinsics.checkNotNullParameter(networkRequiredInfo, "networkRequiredInfo");
            ScanKingApi.networkRequiredInfo = networkRequiredInfo;
        }
    }
}
