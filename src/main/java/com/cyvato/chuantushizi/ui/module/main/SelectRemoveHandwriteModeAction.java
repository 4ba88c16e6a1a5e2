/*
 * Chooses the remove-handwriting scan mode and requests camera permission directly, without going
 * through FuncServiceManager as the Request actions do.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectRemoveHandwriteModeAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public SelectRemoveHandwriteModeAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Written before requestCameraPermission, so the mode is in place when that call runs.
        this.activity.cameraType.setValue(ScanType.RemoveHandwrite);
        MainActivity.requestCameraPermission(this.activity);
    }
}
