package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ByteDance ad SDK's manager (see TTAdSdk). */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
