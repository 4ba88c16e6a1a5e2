/*
 * Draws the editor's top bar inside a Box: a return icon at the start edge, then a label chosen
 * from the current editor mode. The mode is read from the activity's editor view model when the
 * bar is composed. Each of the five listed modes shows a ServiceItemWithUsage with its own string
 * resource and usage key. Any other mode falls back to the plain title passed in, centered in the
 * Box.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvato.chuantushizi.R
import common.CommonTitle
import common.ServiceItemWithUsage
import common.returnIcon

data class EditorModeBarContent(
    private val activity: EditorActivity,
    private val title: String,

    ) {

    /**
     * Declaring invoke as an operator lets callers run an instance like a function inside a Box
     * content lambda.
     */
    @Composable
    operator fun invoke(scope: BoxScope) = with(scope) {
        returnIcon(
            modifier = Modifier
                .align(Alignment.CenterStart),

            )



        // Each listed mode pairs a string resource with a usage key; the keys do not all match the
        // mode names, for example DRAW uses "handwrite".
        when (activity.getEditorViewModel().mode) {
            EditorMode.TRANSLATE -> ServiceItemWithUsage(
                name = R.string.translate,
                usageKey = "translate",
                outline = true,
                modifier = Modifier.fillMaxWidth()
            )

            EditorMode.ID_CARD -> ServiceItemWithUsage(
                name = R.string.id_card,
                usageKey = "scanidcard",
                outline = true,
                modifier = Modifier.fillMaxWidth()
            )
            EditorMode.RECEIPT -> ServiceItemWithUsage(
                name = R.string.receipt,
                usageKey = "receipt",
                outline = true,
                modifier = Modifier.fillMaxWidth()
            )
            EditorMode.DRAW -> ServiceItemWithUsage(
                name = R.string.handwriting,
                usageKey = "handwrite",
                outline = true,
                modifier = Modifier.fillMaxWidth()
            )
            EditorMode.REMOVE -> ServiceItemWithUsage(
                name = R.string.rubber,
                usageKey = "removeHandwrite",
                outline = true,
                modifier = Modifier.fillMaxWidth()
            )

            else -> CommonTitle(
                text = title, modifier = Modifier
                    .align(Alignment.Center)
            )
        }


    }



}
