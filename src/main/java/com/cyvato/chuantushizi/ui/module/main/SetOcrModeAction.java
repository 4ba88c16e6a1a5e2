/*
 * Does exactly what SelectOcrModeAction does: sets cameraType to OCR, then requests camera
 * permission, with no usage check.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetOcrModeAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public SetOcrModeAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // cameraType is shared MainActivity state, so this overwrites any mode chosen earlier.
        this.activity.cameraType.setValue(ScanType.OCR);
        MainActivity.requestCameraPermission(this.activity);
    }
}
