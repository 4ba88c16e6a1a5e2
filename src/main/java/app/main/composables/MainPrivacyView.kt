/*
 * Shows a full-height consent panel with a title, a scrollable notice and a pair of agree and
 * disagree buttons at the bottom. The notice ends with two underlined spans that carry string
 * annotations. A tap is mapped to a character offset, the annotation at that offset is looked up,
 * and WebActivity is started with the matching title and AgreementType. Both buttons only forward
 * to the caller's callbacks, so the caller decides what agreeing or refusing does.
 */
package app.main.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.agreement.AgreementType
import app.theme.Dimens
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ui.module.web.WebActivity

/**
 * Both callbacks default to empty lambdas, so a caller that omits them gets buttons that do
 * nothing.
 */
@Composable
fun PrivacyView(
    onAgree: () -> Unit = {},
    onDisagree: () -> Unit = {}
) {
    // Arrangement.Bottom places the children at the bottom of the full-height column whenever
    // their combined height is less than the available space.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                MaterialTheme.colors.surface,
                MaterialTheme.shapes.medium
            ),
        verticalArrangement = Arrangement.Bottom
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
                text = "个人信息保护指引",
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }

        val scrollState = rememberScrollState()
        val configuration = LocalConfiguration.current
        // screenHeightDp comes from the current configuration, so the cap follows rotation; on an
        // 800dp-tall screen the notice may grow to at most 480dp.
        val screenHeight = configuration.screenHeightDp.dp

        // heightIn comes before verticalScroll so the viewport is bounded and long text scrolls.
        // Without that bound, the text could push the buttons off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 0.dp, max = screenHeight * 0.6f)
                .verticalScroll(scrollState)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Each entry is used as both the annotation tag and its value, and the when below
            // matches these same literals, so renaming one means changing both places.
            val linkTags = arrayOf("agreement", "privacy")
            val context = LocalContext.current
            // The titles are read once and used both as the visible link text and as the titles
            // passed to WebActivity.
            val agreementTitle = stringResource(id = R.string.comm_agreement)
            val privacyTitle = stringResource(id = R.string.comm_privacy_policy)

            // trimIndent removes the indentation that all lines of the raw string share, so the
            // text renders flush left.
            val privacyString =
                """
                    欢迎使用${stringResource(id = R.string.app_name)}，我们将通过《用户协议》、《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况以及您享有的相关权利。
                    1. 我们会申请存储权限、相机权限，用于选择本地图片或用户拍照。
                    2. 在使用时，我们会收集、使用设备标识信息、WIFI信息，用于保障软件服务的安全运营及效率。
                    3. 我们会采取安全措施保护您的个人信息安全。
                    4. 您可以访问、更正、删除您的个人信息及管理您的授权范围，我们也提供了注销账号的渠道。
                    5. 如果您同意，请点击“同意”按钮以接受我们的服务。
                    6. 在你分享或接收被分享的信息时，需要在本地访问你的剪切板，读取其中包含的口令、分享码、链接，以实现跳转、分享、活动联动等功能或服务。
                    """.trimIndent()
            val annotatedString = buildAnnotatedString {
                append(privacyString)
                append("\n* 您可以在APP内“我的”页面随时查看")
                // The annotation opened here covers only the text appended before the matching
                // pop. withStyle closes its own style, so pop only ends the annotation.
                pushStringAnnotation(tag = linkTags[0], annotation = linkTags[0])
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colors.secondary,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(agreementTitle)
                }
                // Without this pop, the agreement annotation would also cover the separator and
                // the privacy link, and taps there would open the agreement.
                pop()
                append("、")
                pushStringAnnotation(tag = linkTags[1], annotation = linkTags[1])
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colors.secondary,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(privacyTitle)
                }
                pop()
                append("的详细内容。")
            }

            ClickableText(
                modifier = Modifier.fillMaxWidth(),
                text = annotatedString,
                style = TextStyle.Default.copy(
                    fontSize = 20.sp
                ),
                onClick = { offset: Int ->
                    for (tag in linkTags) {
                        val annotation = annotatedString
                            .getStringAnnotations(
                                tag,
                                offset,
                                offset
                            )
                            .firstOrNull()
                        if (annotation != null) {
                            when (annotation.item) {
                                "agreement" -> WebActivity.start(
                                    context,
                                    agreementTitle,
                                    AgreementType.USER_AGREEMENT
                                )

                                "privacy" -> WebActivity.start(
                                    context,
                                    privacyTitle,
                                    AgreementType.PRIVACY_POLICY
                                )
                            }
                            // Spans do not overlap, so the loop stops at the first tag that
                            // matches.
                            break
                        }
                    }
                }
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // fillMaxWidth(0.5f) makes the agree button half the column's width, centered by the
            // column's horizontal alignment.
            Button(
                modifier = Modifier.fillMaxWidth(0.5f),
                onClick = { onAgree() },
                content = {
                    agreeButtonContent()
                }
            )
            Spacer(modifier = Modifier.width(Dimens.spacing))
            TextButton(
                onClick = { onDisagree() }, content = {
                    disagreeButtonContent()
                }
            )
        }
    }
}
