/*
 * Draw block for a Compose Canvas. It forwards the DrawScope, together with the color and stroke
 * captured at construction, to EditorInterop.drawStrokeRoundRect.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DashedBorderCanvas extends Lambda implements Function1 {
    public final long color;
    public final Stroke style;

    public DashedBorderCanvas(long color, Stroke style) {
        super(1);
        this.color = color;
        this.style = style;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DrawScope canvas = (DrawScope) obj;
        // A null receiver throws here, before anything is drawn.
        Intrinsics.checkNotNullParameter(canvas, "$this$Canvas");
        EditorInterop.drawStrokeRoundRect(canvas, this.color, this.style);
        return Unit.INSTANCE;
    }
}
