package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): it shows no ad. Every load
 * answers with an error, as the SDK does when it has no ad to fill.
 */
public final class TTAdSdk {
    /** The SDK's "no ad to fill" error code. */
    public static final int NO_AD = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return (slot, listener) -> listener.onError(NO_AD, "no ad (stand-in SDK)");
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
