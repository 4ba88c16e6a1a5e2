/*
 * Defines the app's colours: named constants, an ExtendedColors set read through a static
 * composition local and ExtendedTheme.colors, and ColorTokens that stay fixed across themes.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Literals are 0xAARRGGBB. The FF prefix makes each colour fully opaque.
 */
val PrimaryVariant = Color(0xFF1E5EFF)
val SecondaryLight = Color(0xFF3D7BFF)
val SecondaryDark = Color(0xFF7AA2FF)
val ErrorColor = Color(0xFFE53935)
val PrimaryDark = Color(0xFFEEEEEE)
val ContentLight = Color(0xFF222222)
val Subtitle = Color(0xFF888888)
val DividerLight = Color(0xFFE6E6E6)
val DividerDark = Color(0xFF3A3A3A)

/** Colours beyond Material's, switched with the light/dark theme. */
data class ExtendedColors(
    val contentColor: Color,
    val subtitleColor: Color,
    val dividerColor: Color,
    val surfaceVariant: Color = Color(0xFFF3F4F6),
    val subtitleText: Color = subtitleColor,
    val secondaryText: Color = Color(0xFF666666),
    val highlight: Color = PrimaryVariant,
    val tint: Color = contentColor,
    val background: Color = Color(0xFFF7F8FA),
    val muted: Color = Color(0xFFBBBBBB),
    val linkColor: Color = PrimaryVariant,
    val primary: Color = PrimaryVariant,
    val pagerBackground: Color = Color(0xFFEDEEF0),
)

/**
 * Being static, a newly provided value recomposes everything under the provider, not only its
 * readers. The default is the light set, with every other field left on its default.
 */
val LocalExtendedColors = staticCompositionLocalOf {
    ExtendedColors(contentColor = ContentLight, subtitleColor = Subtitle, dividerColor = DividerLight)
}

object ExtendedTheme {
    /**
     * Resolves to the nearest provided ExtendedColors, so it can only be read during composition.
     */
    val colors: ExtendedColors
        @Composable get() = LocalExtendedColors.current
}

/** Fixed colours that do not change with the theme. */
object ColorTokens {
    val background = Color(0xFF202124)
    val accent = Color(0xFFFF8A00)
    val highlight = PrimaryVariant
    // Under the VIP page's back icon and title, which are drawn in onPrimary (white): a dark bar.
    val topBarBackground = Color(0xFF23262B)
    val pageBackground = Color(0xFFF7F8FA)
    val buttonPrimary = PrimaryVariant
    /**
     * Alpha 0xCC is 204/255, which is 80% opaque black.
     */
    val barBackground = Color(0xCC000000)
    val badgeBackground = Color(0xFFE53935)
}
