@file:JvmName("CommonCompose")

package app.ui.common

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.sp
import app.theme.ColorTokens

/*
 * The common composables in the forms the Java of the signature page calls them
 * (`CommonCompose.X(...)`, SignTopBar.java): colours and sizes as packed longs, defaults as nulls.
 * Each forwards to the declared Kotlin composable.
 */

/** [ColorTokens.buttonPrimary] as the packed long Java reads. */
@JvmField
val buttonPrimary: Long = ColorTokens.buttonPrimary.value.toLong()

/**
 * Java calls this under the name CommonIcon. A null scale becomes ContentScale.None.
 */
@Composable
@JvmName("CommonIcon")
fun commonIconForJava(
    painter: androidx.compose.ui.graphics.painter.Painter,
    modifier: Modifier = Modifier,
    scale: ContentScale? = null,
    colorFilter: ColorFilter? = null,
    indication: Indication? = null,
    onClick: () -> Unit
) {
    // With a null indication, CommonIcon is called without one, so its own default indication
    // applies.
    if (indication == null) {
        CommonIcon(painter, modifier, scale ?: ContentScale.None, colorFilter, onClick = onClick)
    } else {
        CommonIcon(painter, modifier, scale ?: ContentScale.None, colorFilter, indication, onClick)
    }
}

/**
 * A null modifier from Java falls back to the empty Modifier.
 */
@Composable
@JvmName("CommonTopAppBar")
fun commonTopAppBarForJava(modifier: Modifier? = null, content: @Composable BoxScope.() -> Unit) =
    CommonTopAppBar(modifier ?: Modifier, content)

/**
 * The colour is a packed Color long. It converts back to the same ULong, so the value passes
 * through unchanged.
 */
@Composable
@JvmName("CommonTitle")
fun commonTitleForJava(text: String, modifier: Modifier = Modifier, color: Long = Color.Unspecified.value.toLong()) =
    CommonTitle(text, modifier, Color(color.toULong()))

/** A plain text in [color] at [fontSize] (a packed Color, and a packed sp TextUnit: its low 32 bits are the value). */
@Composable
@JvmName("Text")
fun textForJava(text: String, modifier: Modifier, color: Long, fontSize: Long) =
    Text(text, modifier, color = Color(color.toULong()), fontSize = Float.fromBits(fontSize.toInt()).sp)

/**
 * This is not a composable, so Java can build the modifier outside composition.
 */
@JvmName("clickableWithoutRipple")
fun clickableWithoutRippleForJava(modifier: Modifier, onClick: () -> Unit): Modifier =
    modifier.clickableWithoutRipple(onClick)

/** [InitImmersionBar] for the editor's screen (EditorContent.java): a packed status-bar colour. */
@Composable
@JvmName("InitImmersionBar")
fun initImmersionBarForJava(color: Long = Color.Transparent.value.toLong(), darkIcon: Boolean = androidx.compose.material.MaterialTheme.colors.isLight) =
    InitImmersionBar(Color(color.toULong()), darkIcon)
