package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for the ByteDance ad SDK's ad loader (see TTAdSdk): loads answer with an error. */
public interface TTAdNative {
    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
