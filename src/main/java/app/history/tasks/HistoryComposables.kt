package app.history.tasks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Fixed parts of the history screen's two dialogs: the primary one while a file downloads, the
 * secondary one with the download result. The buttons that act on the activity are built by the
 * activity's own lambdas.
 */
object HistoryComposables {
    /**
     * Draws nothing. The downloading dialog offers only its cancel (dismiss) button.
     */
    @JvmField
    val primaryConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val primaryTitle: @Composable () -> Unit = { Text(text = "正在下载") }

    @JvmField
    val primaryText: @Composable () -> Unit = { Text(text = "文件下载中，请稍候…") }

    @JvmField
    val primaryDismissLabel: @Composable RowScope.() -> Unit = { Text(text = "取消") }

    /**
     * Draws nothing here as well. The result dialog's only labelled button is its dismiss button,
     * 确定.
     */
    @JvmField
    val secondaryConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val secondaryTitle: @Composable () -> Unit = { Text(text = "下载结果") }

    @JvmField
    val secondaryDismissLabel: @Composable RowScope.() -> Unit = { Text(text = "确定") }
}
