/*
 * Chooses translate mode: cameraType becomes ScanType.Translate, then MainActivity is asked for
 * camera permission, with no usage check.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectTranslateModeAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public SelectTranslateModeAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // As in the other select actions, the shared cameraType state is written before the
        // permission call.
        this.activity.cameraType.setValue(ScanType.Translate);
        MainActivity.requestCameraPermission(this.activity);
    }
}
