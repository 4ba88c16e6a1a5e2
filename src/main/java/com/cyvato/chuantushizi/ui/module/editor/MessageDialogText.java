package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Text slot of the editor's message dialog: the saved path or the failure message
 * (EditorViewModel.previewText).
 */
public final class MessageDialogText extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final EditorActivity activity;

    public MessageDialogText(EditorActivity editorActivity) {
        super(2);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer changed) {
        // The composable compiles to a method that takes the composer and a changed-flags int. 0
        // passes on no facts, so the callee checks its activity argument itself.
        EditorDialogsKt.ConfirmDialogText(this.activity, composer, 0);
        return Unit.INSTANCE;
    }
}
