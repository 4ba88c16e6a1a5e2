/*
 * Kotlin no-argument function object that, when invoked, calls CameraActivity.openEditorOrVip for
 * the activity it was built with and returns Unit.
 */
package com.cyvato.chuantushizi.ui.module.camera;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OpenSelectionInEditorAction extends Lambda<Unit> implements Function0<Unit> {
    public final CameraActivity activity;

    public OpenSelectionInEditorAction(CameraActivity cameraActivity) {
        super(0);
        this.activity = cameraActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        CameraActivity.openEditorOrVip(this.activity);
        return Unit.INSTANCE;
    }
}
