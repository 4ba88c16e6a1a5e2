package com.cyvato.chuantushizi.ui.module.camera;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.unit.Dp;

import g5.Unit;

import r5.Function1;

import s5.Lambda;

/**
 * Stateless drawing lambda, so a single shared INSTANCE is enough.
 */
public final class DrawDashedBorder extends Lambda implements Function1 {
    public static final DrawDashedBorder INSTANCE = new DrawDashedBorder();

    public DrawDashedBorder() {
        super(1);
    }

    @Override // r5.Function1
    public final Object invoke(Object o) {
        DrawScope drawScope = (DrawScope) o;
        // The 8dp corner radius is turned into pixels for each draw, so it follows the screen
        // density.
        float px = drawScope.toPx_0680j_4(Dp.constructor_impl(8));
        // white dashed rounded-rectangle outline
        f.b_2.M(drawScope, Color.Companion.getWhite_0d7_KjU(), 0L, 0L, CornerRadiusKt.CornerRadius(px, px), new Stroke(4.0f, 0.0f, 0, 0, PathEffect.Companion_2.dashPathEffect(new float[]{15.0f, 10.0f}, 0.0f), 14, null), 0.0f, null, 0, 230, null);
        return Unit.INSTANCE;
    }
}
