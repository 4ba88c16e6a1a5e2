/*
 * Routes the handwrite entry through FuncServiceManager.checkUsageThenRun with the key
 * "handwrite". The callback it hands over stores ScanType.Handwrite in cameraType and then asks
 * MainActivity for camera permission.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;
import app.manager.FuncServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestHandwriteAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public RequestHandwriteAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FuncServiceManager.INSTANCE.checkUsageThenRun(null, null, "handwrite", new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // The mode is stored before the permission request, so it is already set when
                // requestCameraPermission runs.
                activity.cameraType.setValue(ScanType.Handwrite);
                MainActivity.requestCameraPermission(activity);
                return Unit.INSTANCE;
            }
        });
    }
}
