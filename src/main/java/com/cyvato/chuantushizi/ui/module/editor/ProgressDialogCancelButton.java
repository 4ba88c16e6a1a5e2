/*
 * Composable lambda bound to an EditorActivity; each time it draws, it builds a new
 * CancelConvertAction from that activity for the button and uses EditorButtonLabels.cancelLabel as
 * the content. Its structure matches MessageDialogCloseButton, differing only in the action and
 * the label.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog button slot: a TextButton that runs CancelConvertAction, with a shared label.
 */
public final class ProgressDialogCancelButton extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final EditorActivity activity;

    public ProgressDialogCancelButton(EditorActivity editorActivity) {
        super(2);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // When the masked change flags equal 2 and the composer is skipping, nothing is redrawn
        // and skipToGroupEnd reuses the earlier output; trace markers are emitted only while
        // tracing is in progress.
        if (((num.intValue() & 11) ^ 2) != 0 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1712465679, num.intValue(), -1, "com.cyvato.chuantushizi.ui.module.editor.EditorActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (EditorActivity.kt:437)");
            }
            ButtonKt.TextButton(new CancelConvertAction(this.activity), null, false, null, null, null, null, null, null, (Function3) EditorButtonLabels.cancelLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
