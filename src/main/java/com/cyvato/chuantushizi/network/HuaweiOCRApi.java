/*
 * Builds a Retrofit instance with only a scalars converter and creates service proxies from it, so
 * its services exchange strings and primitives, not parsed objects.
 */
package com.cyvato.chuantushizi.network;

import androidx.compose.runtime.internal.StabilityInferred;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters  = 0 )
public final class HuaweiOCRApi {
    public static final int $stable = 8;

    /**
     * The base URL is read from an app string resource when each HuaweiOCRApi is constructed, so
     * ScanKingApp.instance must already be set.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(com.cyvato.chuantushizi.ScanKingApp.instance.getString(com.cyvato.chuantushizi.R.string.huawei_ocr_url))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();

    public final <T> T getService(Class<T> service) {
        Intrinsics.checkNotNullParameter(service, "service");
        return retrofit.create(service);
    }
}
