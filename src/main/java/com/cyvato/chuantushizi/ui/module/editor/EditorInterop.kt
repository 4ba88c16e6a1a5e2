@file:JvmName("EditorInterop")

package com.cyvato.chuantushizi.ui.module.editor

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import app.editor.async.ResultTextItemContent

/*
 * Bridges for the editor's Java lambdas: Compose and ConstraintLayout calls whose JVM
 * names (value-class parameters, $default forms) Java cannot write, and Kotlin-typed views of the
 * raw Java lambdas.
 */

/** `linkTo(top, bottom)` with default margins and bias. */
fun linkVertically(
    scope: ConstrainScope,
    top: ConstraintLayoutBaseScope.HorizontalAnchor,
    bottom: ConstraintLayoutBaseScope.HorizontalAnchor
) {
    // Java cannot reach linkTo's default-argument form. Here margins and bias keep their defaults,
    // so the element sits centred between the anchors when they are farther apart than its height.
    scope.linkTo(top, bottom)
}

/** A rounded rectangle over the whole canvas in [color] (a packed Compose Color) with [style]. */
fun drawStrokeRoundRect(scope: DrawScope, color: Long, style: Stroke) {
    // toULong restores the exact bits that Color.value produced, so the round trip through Long
    // loses nothing. With no topLeft or size given, the shape spans the whole draw area.
    scope.drawRoundRect(color = Color(color.toULong()), style = style)
}

/** One ResultTextItemContent row per entry of [items]. */
fun resultTextItems(
    scope: LazyListScope,
    count: Int,
    contentType: (Int) -> Any?,
    items: SnapshotStateList<String>,
    activity: EditorActivity
) {
    // A null key means rows are keyed by position, so reordering the list does not carry row state
    // along with its item. contentType is asked once per index. Each row gets a new
    // ResultTextItemContent over the same list, invoked with the item scope and the index.
    scope.items(count, null, contentType) { ResultTextItemContent(items, activity)(this, it) }
}

/** Dashed outline of the empty "tap to scan" page: DashedBorderCanvas with the stroke. */
@Suppress("UNCHECKED_CAST")
fun DashedBorderDraw(tint: Color, stroke: Stroke): DrawScope.() -> Unit =
    DashedBorderCanvas(tint.value.toLong(), stroke) as DrawScope.() -> Unit

/** Tap on the empty page: AddPageAction opens the gallery to add pages. */
@Suppress("UNCHECKED_CAST")
fun EmptyPageClickAction(activity: EditorActivity, context: Context): () -> Unit =
    AddPageAction(activity, context) as () -> Unit

/** Back icon of the result drawer's title bar: closes the drawer (CloseResultDrawerAction). */
fun NavigateBackAction(activity: EditorActivity): () -> Unit = CloseResultDrawerAction(activity)

/**
 * Material's BottomDrawer in the form EditorContent.java calls it (JVM name without the value-class
 * suffix; elevation and colours as the raw float and packed longs), with BottomDrawer's defaults.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@JvmName("BottomDrawer")
fun bottomDrawerForJava(
    drawerContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    drawerState: BottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed),
    gesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    scrimColor: Color = DrawerDefaults.scrimColor,
    content: @Composable () -> Unit
) = BottomDrawer(
    drawerContent, modifier, drawerState, gesturesEnabled, drawerShape, drawerElevation,
    drawerBackgroundColor, drawerContentColor, scrimColor, content
)

/** Material's AlertDialog (with a dismiss button) in the form EditorContent.java calls it. */
@Composable
@JvmName("AlertDialog")
fun alertDialogForJava(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: @Composable (() -> Unit)? = null,
    title: @Composable (() -> Unit)? = null,
    text: @Composable (() -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    properties: DialogProperties = DialogProperties()
) = AlertDialog(
    onDismissRequest, confirmButton, modifier, dismissButton, title, text, shape, backgroundColor,
    contentColor, properties
)
