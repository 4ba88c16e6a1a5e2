/*
 * Wraps content in MaterialTheme and supplies extended colors through LocalExtendedColors. Both
 * palettes are picked from one darkTheme flag, which defaults to the system setting.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * The light scheme uses black as primary, and both schemes share the same primaryVariant and error
 * colors.
 */
val lightColors: Colors = lightColors(
    primary = Color.Black,
    primaryVariant = PrimaryVariant,
    secondary = SecondaryLight,
    error = ErrorColor
)
val darkColors: Colors = darkColors(
    primary = PrimaryDark,
    primaryVariant = PrimaryVariant,
    secondary = SecondaryDark,
    error = ErrorColor
)

val lightPalette = ExtendedColors(
    contentColor = ContentLight,
    subtitleColor = Subtitle,
    dividerColor = DividerLight
)

/**
 * The dark palette reuses PrimaryDark as its content color, so body content matches the dark
 * primary color.
 */
val darkPalette = ExtendedColors(
    contentColor = PrimaryDark,
    subtitleColor = Subtitle,
    dividerColor = DividerDark
)
@Composable
fun ScanKingTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit){
    val localTheme = if(darkTheme){
        darkColors
    } else lightColors

    val extendedPalette = if (darkTheme) darkPalette else lightPalette

    // The provider wraps MaterialTheme, so content can read LocalExtendedColors and
    // MaterialTheme.colors chosen from the same darkTheme value.
    CompositionLocalProvider(LocalExtendedColors provides extendedPalette) {
        MaterialTheme(
            colors = localTheme,
            typography = AppTypography,
            shapes = AppShapes,
            content = content
        )
    }
}
