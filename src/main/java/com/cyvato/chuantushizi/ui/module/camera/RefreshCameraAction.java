package com.cyvato.chuantushizi.ui.module.camera;

import g5.Unit;

import r5.Function0;

import s5.Lambda;

/**
 * Action that hands the current selection to openEditorOrVip, the same path a multi-select result
 * takes.
 */
public final class RefreshCameraAction extends Lambda implements Function0 {
    public final CameraActivity $activity;

    public RefreshCameraAction(CameraActivity cameraActivity) {
        super(0);
        this.$activity = cameraActivity;
    }

    @Override // r5.Function0
    public final Object invoke() {
        CameraActivity.openEditorOrVip(this.$activity);
        return Unit.INSTANCE;
    }
}
