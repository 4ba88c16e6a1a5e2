/*
 * Draws the history page's top bar inside CommonTopAppBar, with the return icon pinned to the
 * start edge and the localized history title centred.
 */
package com.cyvato.chuantushizi.ui.module.history

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.common.CommonTitle
import app.ui.common.CommonTopAppBar
import app.ui.common.ReturnIcon
import com.cyvato.chuantushizi.R

/**
 * Top bar of the history page: back icon and the page title.
 */
@Composable
fun HistoryActivity.HistoryTopBar() {
    CommonTopAppBar {
        // align is usable here because CommonTopAppBar's content lambda runs in a box scope.
        ReturnIcon(modifier = Modifier.align(Alignment.CenterStart))
        CommonTitle(text = stringResource(id = R.string.history_title), modifier = Modifier.align(Alignment.Center))
    }
}
