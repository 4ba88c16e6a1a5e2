/*
 * Sets cameraType to OCR and requests camera permission with no usage check first.
 * SetOcrModeAction has the same body.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectOcrModeAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public SelectOcrModeAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The mode is set first, then permission is requested, so the choice is stored before the
        // request starts.
        this.activity.cameraType.setValue(ScanType.OCR);
        MainActivity.requestCameraPermission(this.activity);
    }
}
