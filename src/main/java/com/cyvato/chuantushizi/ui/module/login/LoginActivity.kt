/*
 * Runs the login screen for two paths: phone number plus SMS code, and WeChat authorization. The
 * fields hold Compose state that the screen reads and the action objects (SendVerifyCodeAction,
 * SubmitLoginAction, ThirdPartyLoginAction) receive through this activity. The countdown timer
 * only rewrites the send-code label and enabled flag. Results arrive asynchronously: a WeChat auth
 * code from WeChatApi.authCode goes to the view model, and a true value on
 * LoginManager.loggedInLive returns RESULT_OK to the caller and closes the screen.
 */
package com.cyvato.chuantushizi.ui.module.login

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.ui.composes.NonInteractionSource
import com.tencent.mm.opensdk.modelmsg.SendAuth
import app.ui.common.CommonButton
import app.ui.common.CommonTextField
import app.login.LoginComposables
import app.login.LoginPrivacy
import app.manager.CountdownTimer
import app.manager.LoginManager
import app.manager.ToastHelper
import app.manager.WeChatApi
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.theme.ScanKingTheme

class LoginActivity : ComponentActivity() {

    /**
     * The initial label comes from the application instance, because this field initializer runs
     * before the activity has a context to load resources from.
     */
    private val buttonText = mutableStateOf(ScanKingApp.instance.getString(R.string.get_verify_code))
    /**
     * Turned off while a countdown runs, so at most one code request can be started per countdown.
     */
    private val sendCodeEnabled = mutableStateOf(true)

    /**
     * Timer callbacks only write Compose state, so the send-code button and its label recompose on
     * each tick; the timer sends nothing, the click (SendVerifyCodeAction) sends the code.
     */
    val countdownTimer = CountdownTimer(object : CountdownTimer.CountdownListener {
        override fun onTick(seconds: Int) {
            // The format string gets the remaining seconds as its only argument, so with 59 the
            // button shows the countdown text built around 59.
            buttonText.value = String.format(getString(R.string.login_format_code_countdown), seconds)
        }

        override fun onStart() {
            sendCodeEnabled.value = false
        }

        override fun onFinish() {
            buttonText.value = getString(R.string.get_verify_code)
            sendCodeEnabled.value = true
        }

        override fun onStop() {}
    })

    /**
     * The viewModels() delegate creates the view model lazily and keeps it across configuration
     * changes, so a login in progress survives a rotation.
     */
    val viewModel: LoginViewModel by viewModels()

    @JvmField var phoneNumber = mutableStateOf("")
    @JvmField var verifyCode = mutableStateOf("")
    @JvmField val agreementChecked = mutableStateOf(false)
    /**
     * These flags mark whether the agreement prompt is showing for the phone path or the WeChat
     * path; the UI built in LoginPageContent reads them.
     */
    @JvmField val phoneAgreementDialogShown = mutableStateOf(false)
    @JvmField val weChatAgreementDialogShown = mutableStateOf(false)

    /**
     * Only sends the authorization request. The auth code comes back later through
     * WeChatApi.authCode, which onCreate observes. Any exception becomes a toast and is not
     * rethrown.
     */
    fun startWeChatLogin() {
        try {
            // 判断用户是否安装了微信
            if (!WeChatApi.api.isWXAppInstalled) {
                ToastHelper.show(0, "未安装微信客户端")
            } else {
                // 发送授权请求
                WeChatApi.api.sendReq(
                    SendAuth.Req().apply {
                        // In WeChat OAuth the scope asks for user-info authorization, and WeChat
                        // sends the state string back unchanged in its response.
                        scope = "snsapi_userinfo"
                        state = "scanking_login"
                    }
                )
            }
        } catch (e: Exception) {
            ToastHelper.show(0, "微信登录失败")
        }
    }

    fun submitLogin() {
        // Phone and code are passed as typed; the phone, code and agreement checks run before this
        // in SubmitLoginAction and the confirm dialog of LoginPageContent.
        viewModel.loginByPhone(phoneNumber.value, verifyCode.value)
    }

    @Composable
    fun LoginPage() {
        // The content lambda ignores the padding that Scaffold passes in.
        Scaffold(topBar = { LoginComposables.TopBar() }) {
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimens.pagePadding, vertical = 0.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.padding(Dimens.spacing),
                    text = String.format(
                        stringResource(R.string.login_desc),
                        stringResource(id = R.string.app_name)
                    ),
                    style = MaterialTheme.typography.h5,
                    fontWeight = FontWeight.Medium
                )
                CommonTextField(
                    value = phoneNumber.value,
                    placeholder = stringResource(R.string.input_phone_number),
                    onValueChange = { phoneNumber.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Dimens.spacing),
                )
                Row(
                    modifier = Modifier
                        .padding(top = Dimens.spacing)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The 3 to 2 weights give the code field three fifths of the row width after
                    // the spacer.
                    CommonTextField(
                        verifyCode.value,
                        stringResource(R.string.input_verify_code),
                        { verifyCode.value = it }, modifier = Modifier.weight(3f)
                    )

                    Spacer(Modifier.width(Dimens.spacing))

                    // Each click builds a new action bound to this activity and runs it at once.
                    CommonButton(
                        enabled = sendCodeEnabled.value,
                        onClick = {
                            SendVerifyCodeAction(this@LoginActivity)()
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ExtendedTheme.colors.primary
                        ),
                        modifier = Modifier
                            .weight(2f)
                            .height(Dimens.buttonHeight)
                    ) {
                        Text(text = buttonText.value, textAlign = TextAlign.Center)
                    }
                }

                // The action object is passed as the click handler itself, so it must be callable
                // with no arguments.
                CommonButton(
                    onClick = SubmitLoginAction(this@LoginActivity),
                    modifier = Modifier
                        .padding(top = Dimens.pagePadding)
                        .fillMaxWidth()
                        .height(Dimens.buttonHeight),
                ) {
                    LoginComposables.LoginButtonLabel()
                }

                Spacer(Modifier.weight(1f))

                CommonButton(
                    onClick = ThirdPartyLoginAction(this@LoginActivity),
                    modifier = Modifier
                        .padding(top = Dimens.pagePadding, bottom = Dimens.spacing * 3)
                        .fillMaxWidth(0.6f)
                        .height(Dimens.buttonHeight),
                ) {
                    LoginComposables.WeChatButtonLabel()
                }

                Row(
                    modifier = Modifier.padding(bottom = Dimens.pagePadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The interaction source is remembered, so the same instance survives
                    // recompositions.
                    Checkbox(
                        checked = agreementChecked.value,
                        onCheckedChange = { agreementChecked.value = it },
                        modifier = Modifier.size(16.dp),
                        interactionSource = remember { NonInteractionSource() }
                    )
                    // The lambda flips the same state the checkbox writes, so both controls stay
                    // in sync.
                    LoginPrivacy { agreementChecked.value = !agreementChecked.value }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanKingTheme {
                // Called as a composable function object, with the current composer and 0 passed
                // as the changed-flags argument.
                LoginPageContent(this@LoginActivity).invoke(currentComposer, 0)
            }
        }

        // The observer is tied to this activity's lifecycle. LiveData sends its current value when
        // observe is called, so if a code is already held it goes to loginByWeChat as soon as this
        // screen is created.
        WeChatApi.authCode.observe(this) { code ->
            viewModel.loginByWeChat(code)
        }

        // A false value is ignored. setResult must come before finish so the caller receives
        // RESULT_OK.
        LoginManager.loggedInLive.observe(this) { loggedIn ->
            if (loggedIn) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
