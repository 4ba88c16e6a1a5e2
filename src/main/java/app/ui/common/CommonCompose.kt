/*
 * Shared Compose building blocks for buttons, dividers, icons, menu rows, a text field, titles, a
 * top bar, icon-over-label buttons, system bar colouring, a lazy-list load-more trigger and a
 * service label with usage counts. Most functions are thin wrappers that fix app-wide defaults
 * from Dimens, ExtendedTheme and MaterialTheme. ServiceItemWithUsage resolves a service key from
 * one of its three optional inputs. It reads that key's usage text from
 * FuncServiceManager.usageCountsFlow and its daily limit from funcServiceLimits, then passes the
 * title and an optional marker icon to TextWithImageAtEnd, which draws the icon inline after the
 * text.
 */
package app.ui.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.camera.overlay.ScanType
import app.manager.FuncServiceManager
import app.pdf.task.ConvertTarget
import app.theme.Dimens
import app.theme.ExtendedTheme
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.composes.NonInteractionSource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Forwards every argument to Material Button; only the default contentPadding differs, using the
 * app's horizontal padding and zero vertical padding.
 */
@Composable
fun CommonButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: ButtonElevation? = null,
    shape: Shape = MaterialTheme.shapes.medium,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = Dimens.horizontalPadding, vertical = 0.dp
    ),
    content: @Composable RowScope.() -> Unit
) =
    Button(
        onClick,
        modifier,
        enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        contentPadding = contentPadding,
        colors = colors,
        content = content,
    )

@Composable
fun CommonDivider(
    modifier: Modifier = Modifier,
    color: Color = ExtendedTheme.colors.surfaceVariant,
    thickness: Dp = Dimens.thinSize,
    vertical: Boolean = false,
    leadingSpace: Dp = 0.dp,
    trailingSpace: Dp = 0.dp
) {
    Box(
        (if (vertical)
            Modifier
                .padding(top = leadingSpace, bottom = trailingSpace)
                .fillMaxHeight()
                .width(thickness)
        else
            Modifier
                .padding(start = leadingSpace, end = trailingSpace)
                .fillMaxWidth()
                .height(thickness)).background(color).then(modifier)
    )
}

@Composable
fun CommonIcon(
    painter: Painter,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.None,
    colorFilter: ColorFilter? = null,
    indication: Indication = ripple(bounded = false, radius = Dimens.rippleRadius),
    onClick: () -> Unit
) {
    // Remembered so the interaction source, and the ripple state tied to it, survives
    // recomposition. defaultMinSize keeps the tap target at least minIconSize even when the
    // painter is smaller.
    val interactionSource = remember { MutableInteractionSource() }
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .defaultMinSize(minWidth = Dimens.minIconSize, minHeight = Dimens.minIconSize)
            .clickable(interactionSource, indication, onClick = onClick),
        contentScale = scale,
        colorFilter = colorFilter
    )
}

@Composable
fun CommonIconToggleButton(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indication: Indication = ripple(bounded = false, radius = Dimens.rippleRadius),
    content: @Composable () -> Unit
) {
    // Disabled buttons provide the disabled alpha through LocalContentAlpha, so Material content
    // inside that reads it is drawn dimmed.
    val alpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
    Box(
        modifier = Modifier.run {
            // The result is the caller's modifier plus toggleable; the receiver of run is not
            // used. This composable holds no checked state: a tap calls onCheckedChange with the
            // inverted value, and the caller must pass the new checked value back.
            modifier.toggleable(
                value = checked,
                onValueChange = onCheckedChange,
                enabled = enabled,
                role = Role.Checkbox,
                interactionSource = interactionSource,
                indication = indication
            )
        },
        contentAlignment = Alignment.Center,
        content = { CompositionLocalProvider(LocalContentAlpha provides alpha, content = content) }
    )
}

@Composable
fun CommonMenuItem(title: String, subtitle: String? = null, hasEndSpace: Boolean = false, onClick: () -> Unit) {
    // The optional bottom padding sits outside the background and outside clickable, leaving an
    // unclickable thin gap that shows what lies behind as a separator. The final padding insets
    // the text but stays inside the click area.
    Box(
        Modifier
            .padding(bottom = if (hasEndSpace) Dimens.thinSize else 0.dp)
            .fillMaxWidth()
            .height(Dimens.menuItemHeight)
            .background(MaterialTheme.colors.background)
            .clickable(onClick = onClick)
            .padding(start = Dimens.horizontalPadding, end = Dimens.endPadding)
    ) {
        Text(title, modifier = Modifier.align(Alignment.CenterStart))
        // The subtitle is placed at the centre end of the same Box as the title.
        if (subtitle != null) Text(
            subtitle, modifier = Modifier.align(Alignment.CenterEnd), fontSize = 13.sp, color = ExtendedTheme.colors.subtitleText
        )
    }

}

@Composable
fun CommonTextField(
    value: String, placeholder: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier
) {
    // Height is fixed and vertical padding is zero, so the single line is centred by the
    // decoration box rather than by padding.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.height(Dimens.textFieldHeight).background(ExtendedTheme.colors.surfaceVariant, MaterialTheme.shapes.medium)
            .padding(horizontal = 14.dp, vertical = 0.dp),
        singleLine = true,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The placeholder is drawn only while value is empty, layered under the inner
                // field in the same Box, and disappears on the first typed character.
                if (value.isEmpty()) Text(placeholder, style = TextStyle.Default.copy(color = ExtendedTheme.colors.subtitleText))
                innerTextField()
            }
        }
    )
}

@Composable
@JvmName("CommonTitle")
fun CommonTitle(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) = Text(
    text, modifier, color = color, style = MaterialTheme.typography.h6, fontSize = 18.sp
)

@Composable
fun CommonTopAppBar(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Fixed-height bar; content is aligned centre-start unless it sets its own alignment.
    Box(
        modifier.fillMaxWidth().height(Dimens.topBarHeight).padding(horizontal = Dimens.horizontalPadding, vertical = 0.dp),
        Alignment.CenterStart, content = content
    )
}

@Composable
fun IconTextButton(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
    textColor: Color = MaterialTheme.colors.onSurface,
    selectedTextColor: Color = MaterialTheme.colors.onSurface,
    iconSize: Dp = 20.dp,
    scale: ContentScale = ContentScale.FillHeight,
    selectedIconTint: Color? = null,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // clickableWithoutRipple is applied before padding, so the padded area also responds to taps.
    Column(
        modifier = modifier.defaultMinSize(60.dp, 60.dp).clickableWithoutRipple(onClick).padding(Dimens.iconPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint applies only when selected is true and selectedIconTint is set; otherwise the
        // drawable keeps its own colours.
        Image(
            painterResource(iconRes),
            null,
            Modifier.padding(bottom = 4.dp).height(iconSize),
            contentScale = scale,
            colorFilter = if (selectedIconTint != null && selected) ColorFilter.tint(selectedIconTint) else null
        )
        Text(stringResource(textRes), color = if (selected) selectedTextColor else textColor, fontSize = 12.sp)
    }
}

@Composable
@JvmName("InitImmersionBar")
fun InitImmersionBar(color: Color = Color.Transparent, darkIcon: Boolean = MaterialTheme.colors.isLight) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the bar colour and icon darkness are
    // reapplied on each recomposition. darkIcon defaults to dark icons on a light theme.
    SideEffect { systemUiController.setSystemBarsColor(color, darkIcon) }
}

@Composable
fun LoadMoreColumnHandle(
    state: LazyListState,
    isLoadMoreEnd: MutableState<Boolean>,
    threshold: Int = 5,
    onLoadMore: () -> Unit
) {
    // derivedStateOf recomputes only when the read layout info or isLoadMoreEnd changes. When
    // nothing is laid out yet, it yields true regardless of isLoadMoreEnd. Otherwise, with 20
    // items and threshold 5, it turns true once the last visible index reaches 15, unless loading
    // has ended.
    val shouldLoadMore = remember {
        derivedStateOf {
            val lastVisibleItem =
                state.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf true
            return@derivedStateOf !isLoadMoreEnd.value && lastVisibleItem.index >= state.layoutInfo.totalItemsCount - threshold
        }
    }

    // Keyed on the remembered state object, so the effect launches once per call site.
    // distinctUntilChanged makes onLoadMore fire only when the value becomes true, not on every
    // scroll frame. After a page is appended, totalItemsCount grows and the value drops back to
    // false, which arms the next trigger.
    LaunchedEffect(shouldLoadMore) {
        snapshotFlow { shouldLoadMore.value }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore) {
                    onLoadMore()
                }
            }
    }
}

@Composable
fun ServiceItemWithUsage(
    @StringRes titleRes: Int,
    scanType: ScanType? = null,
    convertTarget: ConvertTarget? = null,
    funcKey: String? = null,
    isLarge: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Key precedence is funcKey, then scanType via FuncServiceManager, then convertTarget mapped
    // to fixed keys; with none of them, targetKey is null.
    val targetKey = funcKey ?: when {
        scanType != null -> FuncServiceManager.getServiceKey(scanType)
        convertTarget != null -> when (convertTarget) {
            ConvertTarget.TO_IMAGE -> "pdf2image"
            ConvertTarget.TO_WORD -> "pdf2word"
        }

        else -> null
    }

    // A key missing from the collected map yields null, which hides the usage line below.
    val usageDisplayString = if (targetKey != null) {
        val currentUsageCounts by FuncServiceManager.usageCountsFlow.collectAsState()
        currentUsageCounts[targetKey]
    } else {
        null
    }

    // isLarge picks h6 for the title; otherwise caption.
    val textStyle = when {
        isLarge -> MaterialTheme.typography.h6
        else -> MaterialTheme.typography.caption
    }

    // The vip icon is shown only when a limit entry exists for the key and its freeLimitPerDay is
    // exactly 0. A null limits list, or no matching entry, shows no icon.
    val iconPainter = if (targetKey != null) { // 只有当targetKey有效时才加载图标
        val serviceLimit = FuncServiceManager.funcServiceLimits?.find { it.funcServiceKey == targetKey }
        if (serviceLimit != null && serviceLimit.freeLimitPerDay == 0) {
            painterResource(
                R.drawable.vip
            )
        } else null
    } else null

    // Usage text appears under the title only when a value was found for the key.
    Column(modifier = modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        TextWithImageAtEnd(text = stringResource(titleRes), style = textStyle, painter = iconPainter)
        if (usageDisplayString != null) {
            Text(
                text = usageDisplayString,
                modifier = Modifier,
                color = ExtendedTheme.colors.secondaryText,
                style = MaterialTheme.typography.caption
            )
        }
    }
}

@Composable
fun TextWithImageAtEnd(
    text: String,
    style: TextStyle,
    painter: Painter? = null,
    imageSize: Dp = 12.dp
) {
    // The map is rebuilt on each composition, but it always uses the same id string that the
    // remembered annotated string references.
    val inlineContent = mutableMapOf<String, InlineTextContent>()
    var inlineTextId = "inlineImage"

    // Remembered on text and painter, so the placeholder is appended or dropped when the painter
    // appears or goes away. "[img]" is the alternate text used for the inline slot.
    val annotatedString = remember(text, painter) {
        buildAnnotatedString {
            append(text)
            // 添加占位符来引用图像
            if (painter != null) appendInlineContent(inlineTextId, "[img]")
        }
    }

    // 如果painter不是null，则添加inlineContent
    if (painter != null) {
        val density = LocalDensity.current
        // Dp.toSp divides by the font scale, so the image stays imageSize on screen. At font scale
        // 1.3, 12dp becomes about 9.2sp, which renders back to 12dp.
        inlineContent[ inlineTextId] = InlineTextContent(
            // 占位符的placeholder值应与图标占据的大小相匹配
            placeholder = Placeholder(width = with(density) { imageSize.toSp() }, height = with(density) { imageSize.toSp() },
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            ),
            children = {
                // Compose BUILT-IN Image组件
                Image(painter = painter, contentDescription = null, modifier = Modifier.fillMaxSize())
            }
        )
    }

    // Text draws the registered content at the placeholder; with no painter, the map is empty and
    // only the text is drawn.
    Text(text = annotatedString, inlineContent = inlineContent, style = style)
}

/**
 * composed lets remember run per call site. A null indication means no ripple or other visual
 * feedback is drawn on tap.
 */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit) = composed {
    val interactionSource = remember { NonInteractionSource() }
    clickable(interactionSource, null, onClick = onClick)
}
