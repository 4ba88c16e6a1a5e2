/*
 * Supplies app context, debug flag and version data; ScanKingApi reads its isDebug.
 */
package com.cyvato.chuantushizi.network;

import android.app.Application;

public interface INetworkRequiredInfo {
    Application getApplicationContext();
    boolean isDebug();
    int getAppVersionCode();
    String getAppVersionName();
}
