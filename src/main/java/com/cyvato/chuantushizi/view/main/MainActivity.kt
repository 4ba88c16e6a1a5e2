/*
 * Main screen activity: it hosts the main fragment under a navigation drawer and handles the
 * language choice, WeChat sharing, camera capture, start-up ads and the double-back exit. initView
 * registers the camera launcher, sets up the action bar and drawer, then initFragment loads the
 * saved language and adds the fragment. goCamera stores the target file in cameraSavePath, which
 * survives recreation through the saved state and is read back in the launcher callback to open
 * the analysis screen. The drawer shows the current language label from mLang each time it opens,
 * and picking a language updates both fields and preferences.
 */
package com.cyvato.chuantushizi.view.main

import android.content.ActivityNotFoundException
import app.agreement.AgreementType
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.app.AppManager
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.base.BaseActivity
import com.cyvato.chuantushizi.config.TTAdManagerHolder
import com.cyvato.chuantushizi.data.entity.LangEntity
import com.cyvato.chuantushizi.http.getRecommendApp
import com.cyvato.chuantushizi.http.recommendAppFlow
import com.cyvato.chuantushizi.utils.MyHandler
import com.cyvato.chuantushizi.utils.MyToast
import com.cyvato.chuantushizi.utils.SharedPreferenceUtil
import com.cyvato.chuantushizi.utils.addFragToAct
import com.cyvato.chuantushizi.utils.showRecommendAppDialog
import com.cyvato.chuantushizi.ui.module.web.WebActivity
import com.cyvato.chuantushizi.view.analyse.AnalyseImgAct
import com.cyvato.chuantushizi.view.feedback.FeedbackAct
import com.cyvato.chuantushizi.widget.DrawerActionProvider
import com.cyvato.chuantushizi.widget.LanguageDialogFrag
import com.google.android.material.navigation.NavigationView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.umeng.analytics.MobclickAgent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class MainActivity : BaseActivity(), MyHandler.MessageListener, DrawerLayout.DrawerListener {
    /**
     * Created on first use in initFragment and added into R.id.content_frame there.
     */
    private val mMainFrag: MainFrag by lazy { MainFrag() }

    /**
     * Lazily built with this activity, which implements MyHandler.MessageListener, so the delayed
     * exit-reset message is delivered back to handleMessage.
     */
    private val mHandler: MyHandler.Companion.StaticHandler by lazy { MyHandler.Companion.StaticHandler(this) }
    /**
     * Id taken from MyHandler.generateId at construction, so it is not a compile-time constant;
     * handleMessage matches it by value in a when branch.
     */
    private val exitResetMessage: Int = MyHandler.generateId()
    /**
     * True only during the window after a first back press, until the reset message arrives or the
     * app exits.
     */
    private var isExit: Boolean = false


    private var mShareIconPath: String? = null

    /**
     * Display label of the chosen recognition language, shown in the drawer; mLangType holds the
     * matching code, both kept in step with the "language" and "languageType" preferences.
     */
    var mLang: String? = null
    var mLangType: String? = null


    //拍照相关变量
    private var imageUri: Uri? = null
    /**
     * File the camera app is asked to write to; goCamera sets it and the camera result callback
     * reads it.
     */
    private var cameraSavePath: File? = null
    /**
     * Assigned in initView, so goCamera must not run before initView or the lateinit access
     * throws.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>


    /**
     * bitmap转byte数组
     */
    private fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)

        if (needRecycle) {
            bitmap.recycle()

        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Ends the two-second window opened by exit(), so the next back press only shows the
            // prompt again.
            exitResetMessage -> isExit = false
        }
    }

    private fun buildTransaction(type: String?): String {
        // Gives a unique transaction id for the share request: buildTransaction("webpage") at time
        // 12345 yields "webpage12345", while null or "" yields just "12345".
        return if (type.isNullOrEmpty()) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * 监测app是否安装
     */
    @Suppress("SameParameterValue")
    private fun checkInstall(packageName: String): Boolean {
        val packages = packageManager.getInstalledPackages(0)
        if (packages.size > 0) {
            for (packageInfo in packages) {
                if (packageInfo.packageName == packageName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 分享到微信
     */
    fun shareToWX() {
        try {
            // 使用WXWebpageObject
            val webPage = WXWebpageObject()
            // 分享的网页地址url
            webPage.webpageUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.cyvato.chuantushizi"
            //初始化WXMediaMessage
            val msg = WXMediaMessage(webPage)
            // 分享的标题
            msg.title = getString(R.string.app_name)
            // 分享的描述
            msg.description = getString(R.string.share_summary)

            val req = SendMessageToWX.Req()
            // The "webpage" prefix plus the current time marks this request's transaction in the
            // WeChat SDK call.
            req.transaction = buildTransaction("webpage")
            req.message = msg
            // WXSceneSession sends the page to a chat session rather than another share scene.
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.userOpenId = "YOUR_WX_APP_ID"
            ScanKingApp.WXApi.sendReq(req)
        } catch (e: ActivityNotFoundException) {
            MyToast.showShort(this, "请安装最新版本的微信")
        } catch (e: Exception) {
            MyToast.showShort(this, e.message.toString())
        }
    }


    /**
     * 两秒内连按两次返回键退出应用
     */
    private fun exit() {
        // First press: arm the flag, prompt, and schedule the reset 2000 ms later. A second press
        // within those 2 seconds takes the else branch.
        if (!isExit) {
            isExit = true
            MyToast.showShort(this, "再按一次退出")
            //利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(exitResetMessage, 2000)
        } else {
            // Drops the pending reset so it cannot fire while the app is closing, then reports the
            // process kill to Umeng analytics before AppManager.appExit.
            mHandler.removeCallbacksAndMessages(null)
            MobclickAgent.onKillProcess(this)
            AppManager.appExit(this)
        }
    }

    /**
     * Returns the full path of a share icon file under the app's Pictures/shizi folder: it reuses
     * the first existing file there, or writes one from the drawable when the folder is missing or
     * empty.
     */
    private fun getImgPath(): String {
        // The lazy delegate only defers building the File until its first read on the next lines.
        val dir: File by lazy {
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + "shizi")
        }
        var builder = StringBuilder()
        builder.append(dir)
        builder.append(File.separator)

        if (!dir.exists()) {
            dir.mkdir()
            builder.append(saveImg(dir))
        } else {
            val files = dir.listFiles()
            if (files.size == 0) {
                builder.append(saveImg(dir))
            } else {
                // Any existing file is reused, so the icon is written at most once per empty
                // folder.
                builder.append(dir.listFiles()[0].name)
            }
        }
        return builder.toString()

    }

    private fun loadInterstitialAd() {
        // Both the ad SDK initialisation flag and TTAdManagerHolder.canShowAd must pass before an
        // interstitial is requested.
        if (ScanKingApp.isTTAdInit) {
            if (TTAdManagerHolder.canShowAd()) {
                TTAdManagerHolder.loadInterstitialAd(this)
            }
        }
    }

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {
        // Refreshed each time the drawer opens, together with the language label below.
        findViewById<TextView>(R.id.tv_nav_version).text = "版本：1.9.3"
        // mLang is set by initFragment during initView, so it is non-null once the drawer can be
        // opened.
        initDrawerItem(mLang!!)
    }

    override fun onDrawerClosed(drawerView: View) {}


    override fun setLayout(): Int = R.layout.main_act

    // The camera app may run long enough for this activity to be recreated, so the path it writes
    // to outlives the instance.
    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the field is already set for any code that call runs.
        cameraSavePath = savedInstanceState?.getString("cameraSavePath")?.let { File(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a plain path string and rebuilt into a File in onCreate.
        cameraSavePath?.let { outState.putString("cameraSavePath", it.path) }
    }

    /**
     * 关联菜单和Act
     */
    override fun initView() {
        val packageName = packageName
        if (packageName != null) {
            // Recommendation fetch: on success the dialog is shown only when adNumber is below 1,
            // and the data is always published to recommendAppFlow; on failure an interstitial
            // loads instead, again only when adNumber is below 1.
            getRecommendApp(packageName, {
                if (ScanKingApp.adNumber < 1) showRecommendAppDialog(this, it)
                //通过flow通知推荐app数据获取完成
                recommendAppFlow.value = it
            }, {
                if (ScanKingApp.adNumber < 1) {
                    loadInterstitialAd()
                }
            })
        }
        // With adNumber of 1 or more the interstitial loads at once, whatever the fetch returns.
        if (ScanKingApp.adNumber >= 1) {
            loadInterstitialAd()
        }

        // Registered here, during initView, so the launcher exists before goCamera can launch it.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // On API 24 and above the path comes from cameraSavePath, because imageUri is then
                // a FileProvider content URI whose path is not the file path. Below that imageUri
                // is a file URI, so its encoded path is the file path.
                val imageFilePath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    "${cameraSavePath}"
                } else {
                    "${imageUri?.encodedPath}"
                }

                // The photo reaches AnalyseImgAct as a file URI in the intent data.
                val outputFileUri = Uri.fromFile(File(imageFilePath))

                val intent = Intent(this, AnalyseImgAct::class.java)
                    .setData(outputFileUri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = "传图识字"
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        setUpDrawerContent(navigationView)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(this)
        initFragment()
    }

    private fun initFragment() {

        // Makes sure a share icon file exists before the fragment is added.
        mShareIconPath = getImgPath()
        //默认是中文和英文
        val lang = SharedPreferenceUtil.getString(this, "language")
        val langType = SharedPreferenceUtil.getString(this, "languageType")
        // No saved language means first run: default to the Chinese/English pair and persist both
        // keys so later launches take the else branch.
        if (lang.isEmpty()) {
            mLang = "中/英"
            mLangType = "CHN_ENG"
            SharedPreferenceUtil.putString(this, "language", "中/英")
            SharedPreferenceUtil.putString(this, "languageType", mLangType!!)
        } else {
            mLang = lang
            mLangType = langType
        }
        val args = Bundle()
        // The fragment receives an empty Bundle as its arguments.
        mMainFrag.arguments = args

        addFragToAct(this, mMainFrag, R.id.content_frame)
    }


    private fun saveImg(dir: File): String {
        val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.ic_share_shizi)
        // Named by the current time in milliseconds, so each write gets a new name; only that name
        // is returned, and getImgPath joins it to the folder.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(dir, fileName)
        val output = FileOutputStream(file)
        // Stored as JPEG at quality 60, even though the drawable is decoded to a full bitmap
        // first.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output)
        output.flush()
        output.close()
        return fileName
    }

    private fun initDrawerItem(lang: String) {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val itemLanguage = navigationView.menu.findItem(R.id.menu_item_language)
        // The language menu item's action provider must be a DrawerActionProvider, or this cast
        // throws.
        val actionProvider = MenuItemCompat.getActionProvider(itemLanguage) as DrawerActionProvider
        actionProvider.setText(lang)
    }

    private fun setUpDrawerContent(navigationView: NavigationView) {
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_item_language -> {
                    val languageDialog = LanguageDialogFrag()
                    languageDialog.show(supportFragmentManager, "language")
                    // Picking an entry updates mLang and mLangType, saves both to preferences and
                    // closes the dialog; the drawer label picks up the new value the next time it
                    // opens.
                    languageDialog.setOnItemClickListener(object : LanguageDialogFrag.OnItemClickListener {

                        override fun onItemClick(entity: LangEntity) {
                            mLang = entity.lang
                            mLangType = entity.langCode
                            SharedPreferenceUtil.putString(this@MainActivity, "language", mLang!!)
                            SharedPreferenceUtil.putString(this@MainActivity, "languageType", mLangType!!)
                            languageDialog.dismiss()
                        }
                    })
                }
                R.id.menu_item_feedback -> {
                    startActivity(Intent(this, FeedbackAct::class.java))
                }
                R.id.menu_item_agreement -> {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("title", "用户协议")
                    intent.putExtra("type", AgreementType.USER_AGREEMENT)
                    startActivity(intent)
                }
                R.id.menu_item_privacy -> {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("title", "隐私政策")
                    intent.putExtra("type", AgreementType.PRIVACY_POLICY)
                    startActivity(intent)
                }
                R.id.menu_item_share -> {
                    shareToWX()
                }
            }

            // Every selection closes the drawer, and returning true marks the item as handled.
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to the double-press exit logic instead of the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            false
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * ToolBar menu事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button, shown with the menu icon set up in initView, opens the drawer from the
        // start edge.
        return if (item.itemId == android.R.id.home) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            true
        } else super.onOptionsItemSelected(item)
    }


    //--------------------------------功能类方法------------------------------
    fun goCamera() {
        // Each capture gets a new time-stamped file in the app's external Pictures folder, and it
        // is kept in cameraSavePath for the result callback.
        cameraSavePath = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/CTSZ_${System.currentTimeMillis()}" + ".jpg")

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI passed to another app raises FileUriExposedException, so a
            // content URI from this FileProvider authority is used and read access is granted.
            // Earlier versions take a plain file URI.
            imageUri = FileProvider.getUriForFile(this, "com.cyvato.chuantushizi.widget.MyFileProvider", cameraSavePath!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            imageUri = Uri.fromFile(cameraSavePath)
        }
        // EXTRA_OUTPUT makes the camera write the full-size photo to imageUri instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The result is handled by the callback registered in initView.
        cameraLauncher.launch(intent)

    }

}
