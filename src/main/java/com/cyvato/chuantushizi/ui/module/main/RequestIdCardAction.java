/*
 * Same flow as the handwrite action, except that the ID-card scan type goes in checkUsageThenRun's
 * first argument and the string key is null.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;
import app.manager.FuncServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestIdCardAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public RequestIdCardAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FuncServiceManager.INSTANCE.checkUsageThenRun(ScanType.ScanIDCard, null, null, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // The callback sets cameraType to ScanIDCard, the same value passed to the usage
                // check, before requesting camera permission.
                activity.cameraType.setValue(ScanType.ScanIDCard);
                MainActivity.requestCameraPermission(activity);
                return Unit.INSTANCE;
            }
        });
    }
}
