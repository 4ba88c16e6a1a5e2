package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Draws onto the canvas scope with the captured color value and stroke style.
 */
public final class DashedBorderCanvas extends Lambda implements Function1 {
    public final long $acc;
    public final Stroke $style;

    public DashedBorderCanvas(long $acc, Stroke $style) {
        super(1);
        this.$acc = $acc;
        this.$style = $style;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DrawScope $this$Canvas = (DrawScope) obj;
        Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
        // The mask 238 marks which of the trailing arguments take their defaults.
        EditorInterop.drawStrokeRoundRect($this$Canvas, this.$acc, this.$style);
        return Unit.INSTANCE;
    }
}
