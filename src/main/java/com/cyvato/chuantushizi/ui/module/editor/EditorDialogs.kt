package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.common.CommonIcon
import com.cyvato.chuantushizi.network.data.Language

/*
 * The editor's dialog pieces that EditorContent.java, ProgressDialogCancelButton.java,
 * MessageDialogCloseButton.java and LanguageSelectContent.kt name: the fixed dialog slots, the message text, and the call forms
 * of the language sheet.
 */

/**
 * Fixed slots of the editor's two alert dialogs. The confirm slots stay empty: the progress dialog
 * is closed by its cancel button (ProgressDialogCancelButton) and the message dialog by its close
 * button (MessageDialogCloseButton).
 */
object EditorDialogSingletons {
    @JvmField
    val progressConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val progressTitle: @Composable () -> Unit = { Text(text = "提示") }

    @JvmField
    val progressText: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The spinner and the text share one centred row, so the two line up whatever the text
            // height is.
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = "正在处理，请稍候…")
        }
    }

    /**
     * AlertDialog needs a confirm slot even when the dialog has none to show; this one renders
     * nothing.
     */
    @JvmField
    val messageConfirmButton: @Composable () -> Unit = {}

    @JvmField
    val messageTitle: @Composable () -> Unit = { Text(text = "提示") }
}

/** Button labels of the two dialogs: cancel the running job, close the message. */
object EditorButtonLabels {
    /**
     * The RowScope receiver matches TextButton's content slot, so Java can pass these labels after
     * a cast to Function3.
     */
    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = { Text(text = "取消") }

    @JvmField
    val closeLabel: @Composable RowScope.() -> Unit = { Text(text = "确定") }
}

/** Text slot of the message dialog: the saved file's path or the failure message. */
@Composable
fun ConfirmDialogText(activity: EditorActivity) {
    // Reads through the activity on each composition, so the text is whatever previewText holds at
    // that moment.
    Text(text = activity.editorViewModel.previewText)
}

/** Label of the language sheet's close button. */
val languageSheetCloseLabel: @Composable RowScope.() -> Unit = { Text(text = "确定") }

/** The view model in the getter form LanguageSelectContent.kt reads it. */
fun EditorActivity.getEditorViewModel(): EditorViewModel = editorViewModel

/** CommonIcon with the `contentScale` name LanguageSelectContent.kt uses for its scale. */
@Composable
fun CommonIcon(painter: Painter, modifier: Modifier, contentScale: ContentScale, onClick: () -> Unit) =
    CommonIcon(painter = painter, modifier = modifier, scale = contentScale, onClick = onClick)

/** [EditorActivity.LanguageSelectList] with the parameter names LanguageSelectContent.kt uses. */
@Composable
fun EditorActivity.LanguageSelectList(
    modifier: Modifier,
    languages: List<Language>,
    translateLanguage: MutableState<Int>,
    onTranslateSelected: (Int) -> Unit
) = LanguageSelectList(modifier, languages, translateLanguage, onTranslateSelected)
