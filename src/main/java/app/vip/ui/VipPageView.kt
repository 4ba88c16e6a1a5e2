/*
 * Builds a VIP purchase page as a Scaffold whose content is a lazily scrolled grid of prices,
 * three per row, with a body header above and a pay footer below. LazyGridColumn splits the items
 * into rows and emits the optional header as the first lazy item and the footer as the last. Each
 * row measures its own width to size its cells. Selection and enabled state come from the caller,
 * and clicks go back through callbacks.
 */
package app.vip.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import com.cyvato.chuantushizi.network.data.VipPrice

/**
 * Holds no state: the selected index, the full list and itemClick are passed to every cell, and
 * the Scaffold's inner padding reaches only the header.
 */
@Composable
fun VipPageView(
    vipPrices: List<VipPrice>,
    selectedIndex: Int,
    enabled: Boolean,
    itemClick: (VipPrice) -> Unit,
    payClick: () -> Unit,
) {
    // Each grid cell renders its own item at the given width.
    Scaffold(topBar = {
        VipPageSingletons.backgroundLambda()
    }, content = { paddingValues ->

        LazyGridColumn(
            items = vipPrices,
            columns = 3,
            spacing = Dimens.spacing,
            padding = PaddingValues(
                horizontal = Dimens.spacing,
            ),
            header = { VipPageBody(paddingValues) },
            footer = { VipFooterContent(payClick, enabled) }) { vipPrice, dp ->
            VipPriceRowContent(
                selectedIndex,
                vipPrices,
                itemClick,
                vipPrice,
                dp,
            )
        }
    })
}

/**
 * Lays [items] out in rows of [columns] cells inside a [LazyColumn], with an optional
 * [header] above and [footer] below the grid. Each cell receives its computed width.
 */
@Composable
fun <T> LazyGridColumn(
    items: List<T>,
    columns: Int = 1,
    spacing: Dp = 0.dp,
    padding: PaddingValues = PaddingValues(0.dp),
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    itemContent: @Composable (item: T, width: Dp) -> Unit,
) {
    // A zero or negative column count fails here with IllegalArgumentException, before chunking or
    // the width division.
    require(columns > 0)
    LazyColumn {
        if (header != null) {
            item { header() }
        }
        // A partial last row stays short: 7 items in 3 columns give rows of 3, 3 and 1, and the
        // lone cell keeps the same width at the row start. An empty list gives no rows, but the
        // header and footer still show.
        val rows = items.chunked(columns)
        // The top gap is added only from the second row, so no gap sits between the header and the
        // first row.
        itemsIndexed(rows) { index, rowItems ->
            BoxWithConstraints(
                Modifier
                    .fillParentMaxWidth()
                    .padding(padding)
                    .padding(top = if (index > 0) spacing else 0.dp)
            ) {
                // Cell width so that `columns` cells plus the gaps between them fill the row
                val itemWidth = (maxWidth + spacing) / columns - spacing
                // The width is measured inside the horizontal padding. For example, a 300dp width
                // with 12dp spacing gives (300+12)/3-12 = 92dp, and 3×92 + 2×12 = 300.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The Row does not size its children, so each cell must apply the width it is
                    // given.
                    rowItems.forEach { itemContent(it, itemWidth) }
                }
            }
        }
        // The footer is a lazy item after all rows, so it scrolls with the grid.
        if (footer != null) {
            item { footer() }
        }
    }
}
