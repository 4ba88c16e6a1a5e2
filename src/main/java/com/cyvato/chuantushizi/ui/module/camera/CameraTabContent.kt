/*
 * Renders the label for a camera tab chosen by its string resource id. The handwriting-swap id
 * gets its text followed by a small arrow icon. Five other ids each go to ServiceItemWithUsage
 * with a fixed funcKey, and any other id is shown as plain text.
 */
package com.cyvato.chuantushizi.ui.module.camera

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import app.ui.common.ServiceItemWithUsage

@Composable
fun ColumnScope.CameraTabContent(title: Int) {
    // Ids are compared by value against specific R.string constants, so a new tab needs its own
    // branch here; without one it falls through to the plain-text case.
    if (title == R.string.function_handwriting_swap) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = title)
            )
            // The icon is decorative, with no content description. It is 12 dp square and sits 4
            // dp after the text.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_top_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(12.dp)
            )
        }
    } else if (title == R.string.text_translate) {
        // Each branch pairs one title id with one funcKey string, passed as is; a mismatched pair
        // hands the wrong key to that tab.
        ServiceItemWithUsage(
            titleRes = title,
            funcKey = "translate"
        )
    } else if (title == R.string.function_scan_id_card) {
        ServiceItemWithUsage(
            titleRes = title,
            funcKey = "scanidcard"
        )
    } else if (title == R.string.function_receipt) {
        ServiceItemWithUsage(
            titleRes = title,
            funcKey = "receipt"
        )
    } else if (title == R.string.function_handwrite) {
        ServiceItemWithUsage(
            titleRes = title,
            funcKey = "handwrite"
        )
    } else if (title == R.string.function_handwrite_remove) {
        ServiceItemWithUsage(
            titleRes = title,
            funcKey = "removeHandwrite"
        )
    } else {
        Text(
            text = stringResource(id = title)
        )
    }
}
