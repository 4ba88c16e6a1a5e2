/*
 * Zero-argument callback bound to an EditorActivity; MessageDialogCloseButton builds a fresh one
 * on each composition and passes it as its TextButton's onClick. It changes only the view model's
 * showDialog state.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the dialog by setting showDialog to false.
 */
public final class HideDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity activity;

    public HideDialogAction(EditorActivity editorActivity) {
        super(0);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.activity.getEditorViewModel().showDialog.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
