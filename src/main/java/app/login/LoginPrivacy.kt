/*
 * Renders a consent line with two underlined, secondary-colored links that carry string
 * annotations. Tapping a link opens WebActivity with the matching title and agreement type.
 * Tapping anywhere else calls onTextClick. One tags array is used both to build the annotations
 * and to match them in the click handler, so both sides always agree on the tag values.
 */
package app.login

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.theme.Dimens
import app.ui.common.clickableWithoutRipple
import app.agreement.AgreementType
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.web.WebActivity

@Composable
fun LoginPrivacy(
    onTextClick: () -> Unit
) {
    val context = LocalContext.current
    // Each tag is also its own annotation value, which is what the when block in onClick compares
    // against.
    val tags = arrayOf("agreement", "privacy")
    val agreement = stringResource(id = R.string.agreement_title)
    val privacy = stringResource(id = R.string.privacy_title)
    val colorStyle = SpanStyle(
        color = MaterialTheme.colors.secondary,
        textDecoration = TextDecoration.Underline
    )
    val annotatedString = with(AnnotatedString.Builder()) {
        append("我已阅读并同意")

        // An annotation covers only the text appended between push and pop. So only the link
        // titles are tappable as links, not the joining text.
        pushStringAnnotation(tag = tags[0], annotation = tags[0])
        withStyle(colorStyle) {
            append(agreement)
        }
        pop()

        append("及")

        pushStringAnnotation(tag = tags[1], annotation = tags[1])
        withStyle(colorStyle) {
            append(privacy)
        }
        pop()

        toAnnotatedString()
    }

    // For the tapped character offset, each tag is queried with start equal to end, which returns
    // annotations covering that one character. A tap inside 我已阅读并同意 matches no tag and falls
    // through to onTextClick.
    ClickableText(
        text = annotatedString,
        style = TextStyle.Default.copy(fontSize = 13.sp),
        modifier = Modifier
            .padding(start = Dimens.startPadding)
            .clickableWithoutRipple(onTextClick),
        onClick = {
            tags.forEach { key ->
                annotatedString
                    .getStringAnnotations(tag = key, start = it, end = it)
                    .firstOrNull()
                    ?.let { stringAnnotation ->
                        when (stringAnnotation.item) {
                            tags[0] -> WebActivity.start(
                                context = context,
                                title = agreement,
                                type = AgreementType.USER_AGREEMENT
                            )
                            tags[1] -> WebActivity.start(
                                context = context,
                                title = privacy,
                                type = AgreementType.PRIVACY_POLICY
                            )
                        }
                        // A tapped link consumes the click
                        return@ClickableText
                    }
            }
            onTextClick()
        }
    )
}
