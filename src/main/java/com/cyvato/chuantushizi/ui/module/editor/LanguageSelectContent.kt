/*
 * Builds the translation-language picker panel: a title, then a row with a source-language list, a
 * swap icon and a target-language list, then a close button. Both lists read the same language set
 * from the editor view model and differ only in the selection shown and the save action that
 * receives a pick.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import app.theme.Dimens

class LanguageSelectContent(private val activity: EditorActivity) {

    @Composable
    operator fun invoke() {
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface, MaterialTheme.shapes.medium), verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "选择翻译语言", modifier = Modifier.
                    padding(horizontal = 24.dp, vertical = 20.dp), style = MaterialTheme.typography.subtitle1)
            // Horizontal padding of 24dp matches the title's, so the lists start flush with the
            // title text.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier
                .padding(horizontal = 24.dp).fillMaxWidth()) {

                // with(activity) supplies the receiver for getEditorViewModel and
                // LanguageSelectList; weight(1f) on both lists splits the width left after the
                // icon equally between them.
                with (activity) {
                    LanguageSelectList(
                        modifier = Modifier.weight(1f),
                        languages = getEditorViewModel().languages,
                        translateLanguage = getEditorViewModel().translateFrom,
                        onTranslateSelected = SaveTranslateFromAction.INSTANCE
                    )
                }

                // Padding order matters: outer horizontal spacing, then a 30dp box, then 6dp inner
                // padding, leaving 30 - 2×6 = 18dp for the image; only the icon centers vertically
                // while the lists stay top-aligned.
                CommonIcon(
                    painter = painterResource(R.drawable.ic_transform),
                    modifier = Modifier
                        .padding(horizontal = Dimens.horizontalSpacing)
                        .size(30.dp)
                        .padding(6.dp)
                        .align(Alignment.CenterVertically), contentScale = ContentScale.Fit,
                    onClick = SwapTranslateAction(activity)
                )
                // Mirror of the first list, bound to translateTo and its own save action.
                with (activity) {
                    LanguageSelectList(
                        modifier = Modifier.weight(1f),
                        languages = getEditorViewModel().languages,
                        translateLanguage = getEditorViewModel().translateTo,
                        onTranslateSelected = SaveTranslateToAction.INSTANCE
                    )
                }

            }
            // Placed at the column's end edge; clicking runs HideSheetAction for the activity.
            TextButton(
                onClick = HideSheetAction(activity),
                modifier = Modifier
                    .padding(top = 12.dp, end = 8.dp)
                    .align(Alignment.End),
                content = languageSheetCloseLabel
            )
        }
    }

}
