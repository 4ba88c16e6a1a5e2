/*
 * Zero-argument callback that sets showLanguageSelector to false and then calls
 * clearResultTextList on the same view model, so every call does both steps in that order.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HideSheetAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity activity;

    public HideSheetAction(EditorActivity editorActivity) {
        super(0);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.activity.getEditorViewModel().showLanguageSelector.setValue(Boolean.FALSE);
        this.activity.getEditorViewModel().clearResultTextList();
        return Unit.INSTANCE;
    }
}
