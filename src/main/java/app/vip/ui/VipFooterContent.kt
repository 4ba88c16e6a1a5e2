/*
 * Builds the VIP page footer as a padded full-width column: a tall button whose taps go to
 * onClickOpen, a row holding the service-agreement and privacy-policy links, and a notice text.
 * The enabled flag reaches only the button, so the two links stay clickable whatever the caller
 * passes. The notice shows AppState.vipDesc when it holds a non-null value, and a built-in
 * reminder otherwise.
 */
package app.vip.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.manager.AppState
import app.ui.common.CommonButton
import app.ui.common.clickableWithoutRipple
import com.cyvato.chuantushizi.R

@Composable
fun VipFooterContent(
    onClickOpen: () -> Unit,
    enabled: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.paddingSmall),
        verticalArrangement = Arrangement.Top
    ) {
        CommonButton(
            onClick = onClickOpen,
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.heightLarge),
            content = VipPageSingletons.commonButtonLambda,
            enabled = enabled
        )
        // SpaceBetween pushes the two links to opposite ends of the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.paddingSmall),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both links share this one style: caption type recoloured with the theme's link
            // colour and underlined, so they read as links.
            val textStyle =
                MaterialTheme.typography.caption.copy(color = ExtendedTheme.colors.linkColor,
                    textDecoration = TextDecoration.Underline)
            // 跳转协议
            val context = LocalContext.current
            // The context is captured here during composition because LocalContext.current cannot
            // be read inside the click lambdas. Each tap then builds a fresh action from that
            // context and runs it at once.
            Text(
                text = stringResource(id = R.string.vip_pay_read_service),
                modifier = Modifier.clickableWithoutRipple {
                    OpenUserAgreementAction(context).invoke()
                },
                style = textStyle
            )
            Text(
                text = stringResource(id = R.string.vip_text_private_protocol),
                modifier = Modifier.clickableWithoutRipple {
                    OpenPrivacyPolicyAction(context).invoke()
                },
                style = textStyle
            )
        }
        // A null vipDesc falls back to the built-in reminder. trimIndent strips the shared
        // indentation and drops the blank first and last lines of the raw string, so the reminder
        // starts flush left.
        Text(
            text = AppState.vipDesc.value ?: (
                """
                温馨提示：
                1. 若开通VIP会员后标识未改变，请退出账号后重新登录，或联系客服QQ:100000001;
                2. 购买即视为您已经同意相关《服务协议》、《隐私协议》。
                """.trimIndent()
                ),
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingSmall),
            fontSize = 13.sp
        )
    }
}
