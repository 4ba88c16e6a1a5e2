/*
 * Builds the "mine" screen of the app as a Compose activity: a header that changes with login
 * state, an optional invite banner, and a column of menu rows. onCreate hands the activity itself
 * to MineDrawerContent under ScanKingTheme, and MinePage and MineHeader are member composables
 * that read the activity's fields. Every onResume recomputes the cache size on an IO coroutine and
 * writes the result into cacheSize on the main thread. MinePage shows that value as the
 * clear-cache subtitle, so the row updates by recomposition. Login, user info and VIP state come
 * from LoginManager LiveData, and the invite banner comes from AppState.inviteConfig.
 */
package com.cyvato.chuantushizi.ui.module.mine

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.lifecycleScope
import coil.compose.rememberImagePainter
import com.cyvato.chuantushizi.ui.module.login.LoginActivity
import com.cyvato.chuantushizi.ui.module.user_info.UserInfoActivity
import com.cyvato.chuantushizi.R
import app.main.composables.BannerImage
import app.manager.AppState
import app.manager.LoginManager
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.theme.ScanKingTheme
import app.ui.common.CommonButton
import app.ui.common.CommonMenuItem
import app.manager.FileHelper
import android.text.format.Formatter
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MineActivity : ComponentActivity() {

    @JvmField val cacheSize = mutableStateOf("")
    /**
     * Reading this or coroutineScope before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var drawerState: BottomDrawerState

    lateinit var coroutineScope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme wraps the whole tree so the MaterialTheme and ExtendedTheme values read by
        // MineHeader and MinePage resolve to ScanKingTheme.
        setContent {
            ScanKingTheme {
                MineDrawerContent(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once in onCreate, so the size is fresh when the user comes
        // back to this screen. lifecycleScope cancels the job if the activity is destroyed. IO is
        // used because the directory walk blocks.
        lifecycleScope.launch(Dispatchers.IO) {
            updateCacheSize()
        }
    }

    /**
     * Sums what the clear-cache row deletes (the external cache dir and the external files dir
     * except "Signs") and shows it in the row; the disk walk runs on the caller's (IO) thread and
     * the state is written on the main thread.
     */
    suspend fun updateCacheSize() {
        // getDirectorySize skips "Signs" entries itself.
        val size = (externalCacheDir?.let { FileHelper.getDirectorySize(it) } ?: 0L) +
            (getExternalFilesDir(null)?.let { FileHelper.getDirectorySize(it) } ?: 0L)
        // A missing directory (null from externalCacheDir or getExternalFilesDir) adds 0, so with
        // neither present the row shows a zero size. Formatter turns the byte count into a short
        // localized string with a unit.
        val text = Formatter.formatFileSize(this, size)
        // updateCacheSize suspends here until the state write has run on the main thread.
        withContext(Dispatchers.Main) {
            cacheSize.value = text
        }
    }

    @Composable
    fun MineHeader() {
        val context = LocalContext.current
        // Modifier order matters. The first padding puts the vertical page gap outside the 120dp
        // background. The last padding insets the content horizontally inside that background.
        val modifier = Modifier
            .padding(vertical = Dimens.pagePadding, horizontal = 0.dp)
            .fillMaxWidth()
            .height(120.dp)
            .background(MaterialTheme.colors.background)
            .padding(horizontal = Dimens.horizontalPadding, vertical = 0.dp)

        // The default of false means the logged-out branch shows until the LiveData has a value.
        // Any change to it recomposes the header.
        val loggedIn = LoginManager.loggedInLive.observeAsState(false).value
        if (loggedIn) {
            // In the logged-in state the whole header is one tap target that opens
            // UserInfoActivity. indication = null removes the ripple, and the remembered
            // interaction source survives recomposition.
            ConstraintLayout(
                modifier = modifier
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }) {
                        context?.startActivity(Intent(context!!, UserInfoActivity::class.java))
                    }) {
                //1. ConstraintLayout内每一个创建的引用对象 必须先于其子组件
                val (avatar, nickname, vip) = createRefs()
                //头像
                val userInfo by LoginManager.userInfoLive.observeAsState()
                // Defaults to false, so the VIP line and the two-line layout appear only once
                // vipActiveLive reports true.
                val isVip by LoginManager.vipActiveLive.observeAsState(false)
                // While userInfo is still null the painter gets null data. The image is a 72dp
                // circle cropped to fill.
                Image(painter = rememberImagePainter(data = userInfo?.avatar), null,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .constrainAs(avatar) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        },
                    contentScale = ContentScale.Crop)
                //昵称
                Text(
                    text = userInfo?.nickname ?: "",
                    modifier = Modifier.constrainAs(nickname) {
                        // The width is bounded between the avatar's end plus marginStart and the
                        // parent's end, so the nickname cannot run past the header.
                        width = Dimension.fillToConstraints
                        linkTo(
                            start = avatar.end,
                            startMargin = Dimens.marginStart,
                            end = parent.end,
                        )
                        // With VIP, the nickname sits between the avatar top and the VIP text, and
                        // the VIP text sits between the nickname bottom and the avatar bottom.
                        // Together they form two lines within the avatar's height. Without VIP,
                        // the nickname centres on the avatar alone.
                        linkTo(
                            top = avatar.top,
                            bottom = if (isVip) {
                                vip.top
                            } else {
                                avatar.bottom
                            }
                        )
                    }, style = MaterialTheme.typography.h6
                )
                //VIP
                if (isVip) {
                    // vipEndTime is substituted into the vip_expires_at format string. When there
                    // is no end time the line is empty but still laid out.
                    Text(
                        text = LoginManager.userInfoLive.value?.vipEndTime?.let { String.format(stringResource(id = R.string.vip_expires_at), it) } ?: "",
                        modifier = Modifier.constrainAs(vip) {
                            width = Dimension.preferredWrapContent
                            linkTo(
                                top = nickname.bottom,
                                bottom = avatar.bottom
                            )
                            start.linkTo(nickname.start)
                        }, color = ExtendedTheme.colors.secondaryText, fontSize = 12.sp
                    )
                }
            }
        } else {
            // Logged out, SpaceEvenly spreads the prompt and the button over the same 120dp-high
            // area the logged-in layout uses.
            Column(modifier = modifier, verticalArrangement = Arrangement.SpaceEvenly) {
                // The tips_before_login string is formatted with the app name as its argument.
                Text(
                    text = String.format(
                        stringResource(id = R.string.tips_before_login),
                        stringResource(id = R.string.app_name)
                    ),
                    style = MaterialTheme.typography.h5
                )
                // A 50 percent corner radius on a 32dp-high button gives fully rounded ends.
                CommonButton(
                    onClick = {
                        context?.startActivity(Intent(context, LoginActivity::class.java))
                    },
                    modifier = Modifier.height(32.dp),
                    shape = RoundedCornerShape(50),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 6.dp)
                ) {
                    Text(text = stringResource(id = R.string.login))
                }
            }
        }
    }

    /**
     * cacheSize is passed in as state. Reading .value below subscribes this page, so a write from
     * updateCacheSize recomposes the clear-cache row.
     */
    @Composable
    fun MinePage(cacheSize: MutableState<String>) {
        Scaffold(topBar = {
            TopAppBar(title = { Text(text = "我的") })
        }, content = { innerPadding ->

            val termsService = stringResource(id = R.string.Terms_Of_Service)
            val privacyPolicy = stringResource(id = R.string.Privacy_Policy)
            val childrenInformationProtectionRules =
                stringResource(id = R.string.Children_Information_Protection_Rules)
            val permissionRegistrationAndDescription = stringResource(id = R.string.PermissionRegistrationAndDescription)
            val context = LocalContext.current
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(ExtendedTheme.colors.background)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top
            ) {

                MineHeader()
                val inviteConfig = AppState.inviteConfig
                // The banner and its spacer appear only when the config value exists and enable is
                // exactly true; a null config hides both. aspectRatio(4f) makes the height a
                // quarter of the width.
                if (inviteConfig.value?.enable == true) {
                    BannerImage(
                        context,
                        inviteConfig.value?.image,
                        null,
                        modifier = Modifier
                            .clip(shape = MaterialTheme.shapes.medium)
                            .aspectRatio(4f)
                            // The banner is a picture; its words for screen readers are what it opens.
                            .semantics { contentDescription = "邀请好友" }
                            .clickable(onClick = InviteFriendsAction(context))
                    )
                    Spacer(modifier = Modifier.height(Dimens.pagePadding))
                }
                CommonMenuItem(
                    title = stringResource(id = R.string.history),
                    onClick = OpenHistoryAction(context),
                    hasEndSpace = true,
                )
                // This scope belongs to the composition and is cancelled when it leaves. It is
                // passed with the activity to ClearCacheLauncher.
                val coroutineScope = rememberCoroutineScope()

                CommonMenuItem(
                    title = stringResource(id = R.string.clear_cache),
                    subtitle = cacheSize.value,
                    onClick = ClearCacheLauncher(coroutineScope, context, this@MineActivity),
                    hasEndSpace = true,
                )

                // Unlike the other rows, this one passes the activity rather than the context.
                CommonMenuItem(
                    title = "分享此应用",
                    onClick = ExpandDrawerLauncher(this@MineActivity),
                    hasEndSpace = true,
                )
                CommonMenuItem(
                    title = stringResource(id = R.string.helpAndFeedback),
                    onClick = OpenFeedbackAction(context),
                    hasEndSpace = true,
                )
                // Shows "v" plus versionName. If getPackageInfo throws, the subtitle reads
                // "vnull", and a null versionName renders the same way through the string
                // template. The empty onClick makes the row inert.
                CommonMenuItem(
                    title = stringResource(id = R.string.version_number),
                    subtitle = "v${
                        try {
                            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                        } catch (e: Exception) {
                            "null"
                        }
                    }",
                    onClick = {},
                )
                // This spacer separates the group of legal-document rows that follow.
                Spacer(modifier = Modifier.height(Dimens.pagePadding))
                // Each legal row hands its own localized title to its action, so the title shown
                // and the one passed in stay the same.
                CommonMenuItem(
                    title = termsService,
                    onClick = OpenUserAgreementAction(context, termsService),
                )
                CommonMenuItem(
                    title = privacyPolicy,
                    onClick = OpenPrivacyPolicyAction(context, privacyPolicy),
                )
                CommonMenuItem(
                    title = childrenInformationProtectionRules,
                    onClick = OpenPersonalInfoListAction(context, childrenInformationProtectionRules),
                )
                CommonMenuItem(
                    title = permissionRegistrationAndDescription,
                    onClick = OpenThirdPartySharingListAction(context, permissionRegistrationAndDescription),
                )
            }
        })
    }
}
