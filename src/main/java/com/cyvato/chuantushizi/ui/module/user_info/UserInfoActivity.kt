/*
 * Shows the signed-in user's profile screen in Compose, with an avatar, a nickname row and a
 * second menu row, plus confirmation dialogs for logout and logoff. Whether each dialog is shown
 * is held in two MutableState fields on the activity, and both the agree and cancel handlers set
 * it back to false. Agreeing starts an IO coroutine that calls the remote API and then
 * LoginManager.logout(). onCreate watches loggedInLive and finishes the activity when it turns
 * false, so the screen closes after either action. Picked images come back through
 * pickPictureLauncher and are resolved off the main thread.
 */
package com.cyvato.chuantushizi.ui.module.user_info

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.manager.LoginManager
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.theme.ScanKingTheme
import app.ui.common.CommonMenuItem
import app.ui.common.CommonTopAppBar
import app.userinfo.UserDestroyDialog
import app.userinfo.UserLogoutDialog
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.utils.PickPicture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInfoActivity : ComponentActivity() {
    @JvmField val logoutDialogVisible: MutableState<Boolean> =
        mutableStateOf(false)
    /**
     * This works the same way as logoutDialogVisible but drives UserDestroyDialog.
     */
    @JvmField val logoffDialogVisible: MutableState<Boolean> =
        mutableStateOf(false)

    /**
     * The launcher is created as a field initializer so that registration runs before the activity
     * is started, which registerForActivityResult requires.
     */
    @JvmField val pickPictureLauncher: ActivityResultLauncher<Unit> = registerForActivityResult(PickPicture()) { imageUri ->
        imageUri?.let {
            // A null Uri skips this block. lifecycleScope cancels the IO work if the activity is
            // destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                ResolveImageUri(imageUri, this@UserInfoActivity).resolve()
            }
        }
    }

    @Composable
    fun UserInfoPage() {
        // This scope is tied to UserInfoPage's place in the composition. Coroutines launched from
        // the dialogs are cancelled if the page leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        UserLogoutDialog(
            logoutDialogVisible.value,
            onAgree = {
                logoutDialogVisible.value = false
                coroutineScope.launch(Dispatchers.IO) {
                    // LoginManager.logout() runs only if this call returns normally. If the call
                    // throws, the local logout is skipped.
                    getScanKingApi().logout()
                    LoginManager.logout()
                }
            },
            onCancel = {
                logoutDialogVisible.value = false
            }
        )
        // This follows the same order as the logout dialog: it hides the dialog, calls the API,
        // then clears the local login state.
        UserDestroyDialog(
            logoffDialogVisible.value,
            onAgree = {
                logoffDialogVisible.value = false
                coroutineScope.launch(Dispatchers.IO) {
                    getScanKingApi().logoff()
                    LoginManager.logout()
                }
            },
            onCancel = {
                logoffDialogVisible.value = false
            }
        )
        Scaffold(
            topBar = {
                CommonTopAppBar {
                    // The top bar content is drawn by calling the UserInfoTopBar object directly,
                    // passing the app bar's scope, the current composer and 0 as the change flags.
                    UserInfoTopBar(this@UserInfoActivity).invoke(this, currentComposer, 0)
                }
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(ExtendedTheme.colors.background)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The value is null until LoginManager.userInfoLive emits, which is why the
                    // avatar and nickname reads below use safe calls.
                    val userInfo = LoginManager.userInfoLive.observeAsState()
                    Box(
                        modifier = Modifier
                            .padding(vertical = Dimens.verticalPadding)
                            .fillMaxWidth()
                            .height(120.dp)
                            .background(MaterialTheme.colors.background),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null avatar is passed on unchanged to the image request.
                        val imgSource = userInfo.value?.avatar
                        val request = ImageRequest.Builder(LocalContext.current)
                            .data(imgSource)
                            .build()
                        // The painter uses the image loader supplied through LocalImageLoader
                        // rather than building a new one.
                        val imgPainter = rememberImagePainter(
                            request = request,
                            imageLoader = LocalImageLoader.current
                        )
                        Image(
                            painter = imgPainter,
                            contentDescription = null,
                            modifier = Modifier
                                .size(72.dp)
                                .clip(CircleShape)
                                .align(Alignment.Center)
                                // A picture without words: screen readers (and taps by name) get "头像".
                                .semantics { contentDescription = "头像" }
                                .clickable(
                                    onClick = LaunchImagePicker(this@UserInfoActivity),
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The subtitle stays null until user info has arrived.
                    CommonMenuItem(
                        title = stringResource(id = R.string.nickname_text),
                        subtitle = userInfo.value?.nickname,
                        hasEndSpace = true,
                        onClick = NicknameDialogAction(this@UserInfoActivity)
                    )
                    // This adds a fixed 10.dp gap between the nickname row and the next row.
                    Spacer(modifier = Modifier.height(10.dp))
                    CommonMenuItem(
                        title = stringResource(id = R.string.vip_text),
                        hasEndSpace = true,
                        onClick = ShowLogoutDialogAction(this@UserInfoActivity)
                    )
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanKingTheme {
                // The screen content is drawn by calling UserInfoContent directly with the current
                // composer and a change mask of 0, inside the app theme.
                UserInfoContent(this@UserInfoActivity).invoke(currentComposer, 0)
            }
        }
        // Close this screen once the user is no longer logged in
        LoginManager.loggedInLive.observe(this) {
            // LiveData delivers its current value once the observer becomes active. If
            // loggedInLive already holds false, the screen therefore closes as soon as it starts.
            if (!it) {
                finish()
            }
        }
    }
}
