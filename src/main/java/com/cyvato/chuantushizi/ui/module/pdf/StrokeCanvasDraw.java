/*
 * Canvas draw callback that keeps a packed color value and a Stroke. When invoked with a
 * DrawScope, it passes that scope, the color and the stroke to f.b_2.M, along with fixed zero,
 * null and integer arguments.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StrokeCanvasDraw extends Lambda implements Function1<DrawScope, Unit> {
    public final long color;
    public final Stroke stroke;

    public StrokeCanvasDraw(long color, Stroke stroke) {
        super(1);
        this.color = color;
        this.stroke = stroke;
    }

    @Override
    public Unit invoke(DrawScope drawScope) {
        // The receiver must be non-null; checkNotNullParameter throws before any drawing starts.
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        f.b_2.M(drawScope, this.color, 0L, 0L, 0L, this.stroke, 0.0f, null, 0, 238, null);
        return Unit.INSTANCE;
    }
}
