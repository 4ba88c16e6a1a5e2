/*
 * Supplies the bottom drawer's body as a composable ColumnScope extension. It is a full-width
 * container with top padding, the theme background colour and the large shape, and it holds
 * EditorLayoutContent built from the activity and text.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.editor.async.EditorLayoutContent
import app.theme.Dimens

class BottomDrawerContent(private val activity: EditorActivity, private val text: String) {

    @Composable
    operator fun ColumnScope.invoke() {
        ConstraintLayout(
            modifier = Modifier
                .padding(top = Dimens.topPadding)
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colors.background,
                    shape = MaterialTheme.shapes.large
                )
        ) {
            // The activity and text are passed on unchanged; the container only adds padding,
            // background and shape around them.
            EditorLayoutContent(activity, text)
        }
    }

}
