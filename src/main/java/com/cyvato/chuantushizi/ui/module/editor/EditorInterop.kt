@file:JvmName("EditorInterop")

package com.cyvato.chuantushizi.ui.module.editor

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import app.editor.async.InvoiceItemContent

/*
 * Bridges for the editor's decompiled Java lambdas: Compose and ConstraintLayout calls whose JVM
 * names (value-class parameters, $default forms) Java cannot write, and Kotlin-typed views of the
 * raw Java lambdas.
 */

/** `linkTo(top, bottom)` with default margins and bias. */
fun linkVertically(
    scope: ConstrainScope,
    top: ConstraintLayoutBaseScope.HorizontalAnchor,
    bottom: ConstraintLayoutBaseScope.HorizontalAnchor
) {
    scope.linkTo(top, bottom)
}

/** A rounded rectangle over the whole canvas in [color] (a packed Compose Color) with [style]. */
fun drawStrokeRoundRect(scope: DrawScope, color: Long, style: Stroke) {
    scope.drawRoundRect(color = Color(color.toULong()), style = style)
}

/** One InvoiceItemContent row per entry of [items]. */
fun resultTextItems(
    scope: LazyListScope,
    count: Int,
    contentType: (Int) -> Any?,
    items: SnapshotStateList<String>,
    activity: EditorActivity
) {
    scope.items(count, null, contentType) { InvoiceItemContent(items, activity)(this, it) }
}

/** Dashed outline of the empty "tap to scan" page: DrawSignatureCanvas with the stroke. */
@Suppress("UNCHECKED_CAST")
fun DashedBorderDraw(tint: Color, stroke: Stroke): DrawScope.() -> Unit =
    DrawSignatureCanvas(tint.value.toLong(), stroke) as DrawScope.() -> Unit

/** Tap on the empty page: AddSignAction opens the gallery to add pages. */
@Suppress("UNCHECKED_CAST")
fun EmptyPageClickAction(activity: EditorActivity, context: Context): () -> Unit =
    AddSignAction(activity, context) as () -> Unit

/** Back icon of the result drawer's title bar: closes the drawer (PendingItemsAction). */
fun NavigateBackAction(activity: EditorActivity): () -> Unit = PendingItemsAction(activity)
