package app.ui.common

import android.content.Context
import android.graphics.Color as AndroidColor
import android.text.InputFilter
import android.text.Spanned
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.manager.ToastHelper
import coil.imageLoader
import coil.request.ImageRequest
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle

/** Shown/hidden state of the editor's animated tool bars (filter bar, watermark bar). */
enum class BarVisibility { VISIBLE, GONE }

/**
 * A compact selector: shows [getTitle] of [selected]; a tap opens a menu of [items], and picking
 * one calls [onSelect] with it.
 */
@Composable
fun <T> DropdownSelector(
    modifier: Modifier = Modifier,
    getTitle: (T) -> String,
    selected: T,
    onSelect: (T) -> Unit,
    mainTextColor: Color = Color.Unspecified,
    items: List<T>,
) {
    // Kept across recompositions, and reset to closed when the selector leaves composition.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .clickableWithoutRipple { expanded = true }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the title of selected is shown, so selected need not appear in items.
            Text(text = getTitle(selected), color = mainTextColor)
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = mainTextColor)
        }
        // Anchored to the Box, so the menu opens at the selector row. Dismissing it closes the
        // menu without calling onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each pick closes the menu first and then reports the item.
            items.forEach { item ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onSelect(item)
                }) {
                    Text(text = getTitle(item))
                }
            }
        }
    }
}

/**
 * PictureSelector image loader backed by Coil (the app's image library).
 */
class PictureImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Width and height of 0 mean no size limit. load then skips size(), and Coil sizes the
        // image from the view.
        load(context, url, imageView, 0, 0)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        load(context, url, imageView, maxWidth, maxHeight)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Album covers are requested at 180×180 pixels, and grid cells at 200×200 in
        // loadGridImage.
        load(context, url, imageView, 180, 180)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        load(context, url, imageView, 200, 200)
    }

    /**
     * Both are no-ops, so Coil keeps loading while the list scrolls.
     */
    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}

    private fun load(context: Context, url: String, imageView: ImageView, width: Int, height: Int) {
        val request = ImageRequest.Builder(context)
            .data(url)
            .crossfade(true)
            .apply { if (width > 0 && height > 0) size(width, height) }
            .target(imageView)
            .build()
        // Asynchronous. Uses the shared ImageLoader that Coil attaches to the context.
        context.imageLoader.enqueue(request)
    }
}

/**
 * The picture selector's look: a light title bar with dark text and status bar icons, on a white
 * list.
 */
object PictureStyles {
    @JvmStatic
    fun selectorStyle(context: Context): PictureSelectorStyle {
        val style = PictureSelectorStyle()
        val titleBar = TitleBarStyle()
        titleBar.setTitleBackgroundColor(AndroidColor.WHITE)
        titleBar.setTitleTextColor(AndroidColor.BLACK)
        val mainStyle = SelectMainStyle()
        mainStyle.setStatusBarColor(AndroidColor.WHITE)
        // Dark status bar icons keep them visible on the white status bar.
        mainStyle.setDarkStatusBarBlack(true)
        mainStyle.setMainListBackgroundColor(AndroidColor.WHITE)
        style.setTitleBarStyle(titleBar)
        style.setSelectMainStyle(mainStyle)
        return style
    }
}

/**
 * Caps the text at [maxLength] characters; input that would go past it is cut and [message] is
 * shown as a toast.
 */
class LengthLimitFilter(private val maxLength: Int, private val message: String) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // keep is how many new characters still fit: maxLength minus the text outside the replaced
        // range. For example, maxLength 10 with 8 existing characters, 2 of which are replaced,
        // gives keep = 10 - 6 = 4.
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep >= end - start) {
            // Returning null accepts the source unchanged.
            return null
        }
        // The toast appears whenever input is cut, including when all of it is rejected.
        ToastHelper.show(0, message)
        if (keep <= 0) {
            // No room at all, so the whole input is dropped.
            return ""
        }
        // Keeps the first keep characters. For example, pasting 6 characters with keep 4 inserts
        // the first 4.
        var cut = start + keep
        // Do not split a surrogate pair.
        if (Character.isHighSurrogate(source[cut - 1])) {
            cut--
            if (cut == start) return ""
        }
        return source.subSequence(start, cut)
    }
}

/*
 * Editor call forms of the common composables (the names and parameters the editor screens were
 * written against), each one forwarding to the declared composable.
 */

/** IconTextButton with the editor's parameter names. [tint] tints the icon while [selected]. */
@Composable
fun CommonIButton(
    @DrawableRes imageId: Int,
    @StringRes textId: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color = MaterialTheme.colors.onSurface,
    tint: Color? = null,
    selected: Boolean = false,
    contentScale: ContentScale = ContentScale.FillHeight,
    onClick: () -> Unit
) = IconTextButton(
    iconRes = imageId,
    textRes = textId,
    modifier = modifier,
    selectedTextColor = selectedColor,
    scale = contentScale,
    selectedIconTint = tint,
    selected = selected,
    onClick = onClick
)

/** IconTextButton taking the icon and label positionally. */
@Composable
fun IconLabelButton(
    @DrawableRes icon: Int,
    @StringRes text: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = IconTextButton(iconRes = icon, textRes = text, modifier = modifier, onClick = onClick)

/** CommonDivider with the editor's parameter names. */
@Composable
fun CommonVDivider(
    modifier: Modifier = Modifier,
    isVertical: Boolean = false,
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp
) = CommonDivider(modifier = modifier, vertical = isVertical, leadingSpace = paddingStart, trailingSpace = paddingEnd)

/** CommonDivider with indents. */
@Composable
fun LineDivider(isVertical: Boolean = false, startIndent: Dp = 0.dp, endIndent: Dp = 0.dp) =
    CommonDivider(vertical = isVertical, leadingSpace = startIndent, trailingSpace = endIndent)

/** CommonButton (the app's filled button). */
@Composable
fun SingleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.medium,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit
) = CommonButton(onClick = onClick, modifier = modifier, enabled = enabled, shape = shape, colors = colors, content = content)

/** CommonTopAppBar (the app's top bar box). */
@Composable
fun CommonTopBar(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    CommonTopAppBar(modifier = modifier, content = content)

/** clickableWithoutRipple. */
fun Modifier.simpleClickable(onClick: () -> Unit) = clickableWithoutRipple(onClick)
