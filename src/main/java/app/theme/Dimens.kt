/*
 * Collects the dp sizes used across the screens. Many names share one value, such as 16 dp for
 * screen, page and horizontal padding and 8 dp for the small paddings. Each name is still its own
 * constant, so changing one leaves the others as they are.
 */
package app.theme

import androidx.compose.ui.unit.dp

/** The app's spacing and size constants. */
object Dimens {
    val screenPadding = 16.dp
    val padding = 8.dp
    /**
     * Equal to padding (8 dp), but a separate value.
     */
    val paddingSmall = 8.dp
    val paddingMedium = 12.dp
    val paddingLarge = 16.dp
    val paddingHorizontal = 16.dp
    val pagePadding = 16.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 8.dp
    val contentHorizontalPadding = 16.dp
    val buttonHorizontalPadding = 24.dp
    val startPadding = 16.dp
    val endPadding = 16.dp
    val topPadding = 8.dp
    val contentTopPadding = 12.dp
    val drawerTopPadding = 16.dp
    val barTopPadding = 8.dp
    val iconPadding = 8.dp
    val margin = 16.dp
    val marginStart = 16.dp
    val gap = 12.dp
    val spacing = 12.dp
    val spacingSmall = 4.dp
    /**
     * The smallest spacing, 2 dp, half of spacingSmall.
     */
    val spacingTiny = 2.dp
    val itemSpacing = 8.dp
    val horizontalSpacing = 8.dp
    val medium = 12.dp
    val cornerRadius = 8.dp
    val thinSize = 1.dp
    /**
     * The same 24 dp as iconSize.
     */
    val rippleRadius = 24.dp
    val iconSize = 24.dp
    val minIconSize = 20.dp
    val buttonHeight = 44.dp
    val textFieldHeight = 44.dp
    val rowHeight = 52.dp
    val menuItemHeight = 96.dp
    val heightLarge = 120.dp
    val barHeight = 64.dp
    val topBarHeight = 56.dp
    val bottomBarHeight = 64.dp
}
