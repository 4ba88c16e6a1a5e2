/*
 * Stateless draw callback that outlines the whole drawing area with a white dashed rounded
 * rectangle.
 */
package com.cyvato.chuantushizi.ui.module.camera;

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.unit.Dp;

object DrawDashedBorder : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // Only the corner radius goes through density; the stroke width and dash lengths stay raw
        // pixels.
        val px = with(drawScope) { Dp(8f).toPx() }
        // white dashed rounded-rectangle outline
        drawScope.drawRoundRect(Color.White, cornerRadius = CornerRadius(px, px), style = Stroke(4.0f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(15.0f, 10.0f), 0.0f)))
    }
}
