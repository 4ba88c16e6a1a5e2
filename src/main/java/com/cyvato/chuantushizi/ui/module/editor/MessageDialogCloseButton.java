/*
 * Composable button slot that draws a TextButton labelled with EditorButtonLabels.closeLabel; its
 * click runs a new HideDialogAction for the bound activity. All other TextButton parameters are
 * passed as null or false, so only the action and label vary.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MessageDialogCloseButton extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final EditorActivity activity;

    public MessageDialogCloseButton(EditorActivity editorActivity) {
        super(2);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // The body is skipped only when the masked change flags equal 2 and the composer allows
        // skipping; skipToGroupEnd then keeps the earlier output, and trace markers wrap the
        // button only while tracing is active.
        if (((num.intValue() & 11) ^ 2) != 0 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-956343784, num.intValue(), -1, "com.cyvato.chuantushizi.ui.module.editor.EditorActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (EditorActivity.kt:455)");
            }
            ButtonKt.TextButton(new HideDialogAction(this.activity), null, false, null, null, null, null, null, null, (Function3) EditorButtonLabels.closeLabel, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
