package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Fixed dialog slots of the convert screen. The confirm slots stay empty: the progress dialog is
 * closed by its cancel button and the result dialog by its close button.
 */
object PDFConvertComposableSingletons {
    /**
     * Kept as object fields, so the dialogs get the same lambda instances on every recomposition.
     */
    @JvmField
    val progressConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val progressTitle: @Composable () -> Unit = { Text(text = "转换PDF") }

    @JvmField
    val progressText: @Composable () -> Unit = { Text(text = "正在转换PDF文件，请稍候…") }

    /**
     * RowScope receivers, because TextButton lays out its content in a row.
     */
    @JvmField
    val progressButtonText: @Composable RowScope.() -> Unit = { Text(text = "取消") }

    @JvmField
    val resultConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val resultTitle: @Composable () -> Unit = { Text(text = "提示") }

    @JvmField
    val resultButtonText: @Composable RowScope.() -> Unit = { Text(text = "确定") }
}
