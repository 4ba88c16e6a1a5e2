/*
 * Chooses the file-scan mode and asks MainActivity for camera permission, with no usage check in
 * between.
 */
package com.cyvato.chuantushizi.ui.module.main;

import app.camera.overlay.ScanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectScanFileModeAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public SelectScanFileModeAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The mode is stored first and permission is requested second, the same order every mode
        // action here uses.
        this.activity.cameraType.setValue(ScanType.ScanFile);
        MainActivity.requestCameraPermission(this.activity);
    }
}
