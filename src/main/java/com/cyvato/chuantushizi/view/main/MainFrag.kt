/*
 * Home screen fragment that lets the user pick one gallery image to open in AnalyseImgAct, or open
 * the camera through the host activity, once the matching storage and camera permissions are
 * granted. It also shows a native express ad that reloads on a timer, and a recommended-app
 * banner. onCreate registers the two permission launchers and seeds the grant flags; initView's
 * buttons read those flags to decide whether an explanation dialog comes first. A main-thread
 * Handler runnable loads an ad and posts itself again, onPause removes it and onResume posts it
 * relative to the last load time. The loaded ad is destroyed when a new one replaces it and in
 * onDestroy.
 */
package com.cyvato.chuantushizi.view.main

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.cyvato.chuantushizi.BuildConfig
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.base.BaseFragment
import com.cyvato.chuantushizi.config.TTAdManagerHolder
import com.cyvato.chuantushizi.http.recommendAppFlow
import app.ui.common.PictureImageEngine
import app.manager.ImageCompressEngine
import com.cyvato.chuantushizi.utils.MyToast
import app.manager.toUriString
import app.ui.common.PictureStyles
import com.cyvato.chuantushizi.utils.gotoAppMarket
import com.cyvato.chuantushizi.view.analyse.AnalyseImgAct
import com.google.android.material.imageview.ShapeableImageView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle

class MainFrag : BaseFragment(){

    /**
     * Built once in onCreate, because it needs a context, and passed to every gallery picker
     * launch.
     */
    private lateinit var selectorStyle: PictureSelectorStyle

    // 存放已选择的图片
    private val mSelectedImgList: ArrayList<Uri> by lazy {
        ArrayList()
    }

    /**
     * Requests the single image storage permission for this Android version; its callback opens
     * the picker.
     */
    private lateinit var imgPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Requests camera plus image storage together; its callback opens the camera only when every
     * entry is granted.
     */
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Mirrors the last known image storage grant; seeded in onCreate and updated by
     * imgPermissionLauncher.
     */
    private var imgPermissionOn = false
    /**
     * True only when both camera and image storage were granted at the last check or request.
     */
    private var cameraPermissionOn = false

    /**
     * Both engines are shared by every picker launch from this fragment.
     */
    private val imageEngine = PictureImageEngine()
    private val imageCompressEngine = ImageCompressEngine()

    /**
     * The ad the fragment currently owns; it is destroyed before a replacement is stored and again
     * in onDestroy.
     */
    private var ttNativeExpressAd: TTNativeExpressAd? = null
    // 上次加载信息流广告的时间
    private var mAdNativeLoadTime = 0L
    /**
     * Set by the load callbacks: true after onError and false after any load callback, even one
     * with an empty list; the timer picks its next delay from it.
     */
    private var mAdNativeError = false
    private var mCreativeButton: Button? = null
    /**
     * The handler and its runnable are created together in initView, and only when the ad SDK has
     * been initialised; otherwise both stay null and the timer code in onPause and onResume is
     * skipped.
     */
    private var mTimerHandler: Handler? = null
    private var mTimerRunnable: Runnable? = null

    private var mTTAdNative: TTAdNative? = null
    private lateinit var adSlot : AdSlot
    /**
     * Creates the loader and the one-ad slot that loadNativeAd reads. initView calls it for every
     * build flavor but one.
     */
    private fun initNativeAd(){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // The slot asks for an ad as wide as the screen in pixels, with the height passed as 0.
        val widthFull = resources.displayMetrics.widthPixels.toFloat()
        adSlot = AdSlot.Builder()
            .setCodeId("948431344")
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(widthFull , 0f)
            .build()
    }
    private fun loadNativeAd(){
        // Returns without requesting when TTAdManagerHolder.canShowAd() is false; the timer still
        // reschedules, so a later tick tries again.
        if (!TTAdManagerHolder.canShowAd()) {
            return
        }
        // If initNativeAd was never called, mTTAdNative is null and the safe call skips the whole
        // request, so the uninitialised adSlot is never read.
        mTTAdNative?.loadNativeExpressAd(adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    mAdNativeError = true
                    Log.w("TESTXXX", "Native onError: $code, $message")
                }

                // An empty list keeps the current ad on screen but still clears the error flag, so
                // the next reload uses the shorter interval.
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    mAdNativeError = false
                    if (ads.isEmpty()) {
                        return
                    }
                    // 显示广告
                    // The ad shown so far is replaced, so it is released first.
                    ttNativeExpressAd?.destroy()
                    // Only the first ad is used; the slot asks for one.
                    ttNativeExpressAd = ads[0]
                    ttNativeExpressAd?.let { ad ->
                        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{
                            // 广告渲染成功监听：获取广告View展示到页面上
                            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                // The fragment's own view, null once it is destroyed; the parameter view is the ad's.
                                val frameLayoutAd = this@MainFrag.view?.findViewById<FrameLayout>(R.id.banner_container)
                                // The container is emptied first so it holds at most one ad view;
                                // when the fragment's view is gone nothing is added.
                                frameLayoutAd?.let {container->
                                    container.removeAllViews()
                                    ad.let{
                                        container.addView(it.expressAdView)
                                    }
                                }
                            }

                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            }

                            override fun onAdClicked(view: View?, type: Int) {
                            }

                            override fun onAdShow(view: View?, type: Int) {
                            }

                        })
                        // Dismissing the ad through the dislike dialog only empties the banner
                        // container; the ad object stays in ttNativeExpressAd until it is replaced
                        // or destroyed.
                        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback{
                            override fun onShow() {

                            }

                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                val frameLayoutAd = requireView().findViewById<FrameLayout>(R.id.banner_container)
                                frameLayoutAd?.let{
                                    it.removeAllViews()

                                }
                            }

                            override fun onCancel() {

                            }

                        })
                    }
                    // The view is attached only from onRenderSuccess; onRenderFail does nothing,
                    // so a failed render leaves the container as it was.
                    ttNativeExpressAd?.render()
                }
            })
    }
    /**
     * Wires the two entry buttons, creates the ad timer without posting it and starts collecting
     * the recommended-app flow; the timer is first posted in onResume.
     */
    override fun initView(){
        requireView(). findViewById<TextView>(R.id.tv_btn_img).setOnClickListener {
            // With the grant already known, launch is called directly and the callback opens the
            // picker; otherwise an explanation dialog comes first and only its positive button
            // requests the permission, while its negative button leaves the flag unchanged.
            if(imgPermissionOn){
                // Android 13 and later use READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE;
                // the dialog branch and onCreate make the same choice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    imgPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    imgPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }else{
                val alertDialog= AlertDialog.Builder(context)
                    .setMessage("相册：需要访问您的相册来选择需要被识别的图片")
                    .setTitle("相册使用说明")
                    .setPositiveButton("允许") { _, _ ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            imgPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            imgPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                    .setNegativeButton("拒绝") { _, _ ->
                        MyToast.showShort(requireContext(),"您已拒绝授权相册的使用权限")
                    }
                    .create()
                alertDialog.show()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_btn_camera).setOnClickListener {
            // Both branches request camera together with this version's image storage permission;
            // cameraPermissionLauncher checks every entry of the result.
            if(cameraPermissionOn){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES))
                } else {
                    cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }else{
                val alertDialog= AlertDialog.Builder(context)
                    .setMessage("相机：使用相机拍摄文档，需要开启相机权限\n"+"存储：将拍摄的图片保存到您的手机中，需要开启存储空间权限")
                    .setTitle("权限使用说明")
                    .setPositiveButton("允许") { _, _ ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES))
                        } else {
                            cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
                        }
                    }
                    .setNegativeButton("拒绝") { _, _ ->
                        MyToast.showShort(requireContext(),"您已拒绝授权相机和存储的使用权限")
                    }
                    .create()
                alertDialog.show()
            }
        }

        // Without SDK initialisation no timer is created, so this fragment never loads an ad.
        if(ScanKingApp.isTTAdInit){
            // For the excluded flavor the timer still runs, but loadNativeAd finds no loader and
            // does nothing.
            if (BuildConfig.FLAVOR != "huawei") {
                initNativeAd()
            }

            mTimerHandler = Handler(Looper.getMainLooper())
            // Each run records the load time, requests an ad and posts itself again after 180000
            // ms (3 minutes), or 300000 ms (5 minutes) while the flag says the last request
            // failed. The flag is read right after loadNativeAd returns, so it holds whatever the
            // last finished callback set.
            mTimerRunnable = object : Runnable {
                override fun run() {
                    mAdNativeLoadTime = System.currentTimeMillis()
                    loadNativeAd()
                    // 上次加载失败时拉长间隔
                    mTimerHandler?.postDelayed(this, if (mAdNativeError) 5 * 60000L else 1 * 180000L)
                }
            }
        }

        // 推荐应用横幅：为空时隐藏，否则展示并点击跳转应用市场
        lifecycleScope.launchWhenCreated {
            // The collection belongs to lifecycleScope and ends when the fragment is destroyed;
            // each emission sets the banner state again.
            recommendAppFlow.collect { app ->
                if(app==null){
                    requireView(). findViewById<ShapeableImageView>(R.id.iv_recommend_app_banner).visibility = View.GONE
                }else{
                    requireView(). findViewById<ShapeableImageView>(R.id.iv_recommend_app_banner).apply {
                        Glide.with(context).load(app.banner).into(this)
                    }
                    // The listener is set again on every non-null emission, replacing the previous
                    // one, so a click opens the market page for the latest package name.
                    requireView(). findViewById<ImageView>(R.id.iv_recommend_app_banner).setOnClickListener {
                        try {
                            requireView(). findViewById<ShapeableImageView>(R.id.iv_recommend_app_banner).context.gotoAppMarket(app.packageName)
                        } catch (e: ActivityNotFoundException) {
                            // No app market is installed; the banner stays as it is.
                        }
                    }
                    requireView(). findViewById<ShapeableImageView>(R.id.iv_recommend_app_banner).visibility = View.VISIBLE
                }
            }
        }



    }

    override fun setLayout(): Int = R.layout.main_frag

    /**
     * Launchers are registered here because the Activity Result API requires registration before
     * the fragment is started; initView only calls launch on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        selectorStyle = PictureStyles.selectorStyle(requireContext())
        // 注册 启动器

        imgPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // The flag follows the latest answer, so after a denial the next tap shows the
                // explanation dialog again.
                imgPermissionOn = it
                if (it) {
                    // Opens the image-only picker with selection mode 1 and no camera entry, using
                    // the shared engines and style.
                    PictureSelector.create(context)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(imageEngine)
                        .setCompressEngine(imageCompressEngine)
                        .setRecyclerAnimationMode(1)
                        .setSelectorUIStyle(selectorStyle)
                        .setSelectionMode(1)
                        .isDisplayCamera(false)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>) {
                                // An empty result returns and leaves the list untouched; otherwise
                                // only the first item is used.
                                val selectMedia = result.getOrNull(0) ?: return

                                // Clearing before adding keeps the list at one URI, the one sent
                                // as the intent data. availablePath is turned into a URI string,
                                // then parsed.
                                mSelectedImgList.clear()
                                mSelectedImgList.add(Uri.parse(selectMedia.availablePath.toUriString()))

                                if(mSelectedImgList.isNotEmpty()){
                                    val intent = Intent(activity, AnalyseImgAct::class.java)
                                    intent.data=mSelectedImgList[0]
                                    startActivity(intent)
                                }
                            }

                            override fun onCancel() {
                            }

                        })
                } else {
                    MyToast.showShort(requireContext(),"未获取到存储权限，无法选择图片")
                }
            }
        cameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // The first denied entry sets the flag false, shows one toast and leaves the
                // callback. Example: camera granted, storage denied gives a toast and no camera.
                it.entries.forEach {
                    if (!it.value) {
                        cameraPermissionOn = false
                        MyToast.showShort(requireContext(), "未获取到拍照或存储权限")
                        return@registerForActivityResult
                    }
                }
                // Every entry was granted; if the host is not MainActivity the safe cast yields
                // null and nothing opens.
                cameraPermissionOn = true
                // 权限都已授予，进入相机
                (activity as? MainActivity)?.goCamera()
            }

        val permissionImgStorage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // Seeding from the current grant state lets a user who granted earlier skip the dialog on
        // the first tap.
        val imgPermissionStatus = ContextCompat.checkSelfPermission(requireContext(), permissionImgStorage)
        imgPermissionOn = imgPermissionStatus == PackageManager.PERMISSION_GRANTED
        // The camera flag needs both camera and image storage, matching the pair requested by
        // cameraPermissionLauncher.
        cameraPermissionOn = imgPermissionOn && (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }



    /**
     * Clears the button reference and releases the current ad. The timer callbacks are already
     * removed in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        //广告
        ttNativeExpressAd?.destroy()
        // With the reference null, a later destroy through the safe call does nothing.
        ttNativeExpressAd = null
        if (mCreativeButton != null) {
            mCreativeButton = null
        }

    }

    override fun onPause() {
        // When the handler is null the safe call skips its argument, so mTimerRunnable!! is
        // evaluated only when initView created both. Removing the callbacks stops reloads until
        // onResume posts the runnable again.
        mTimerHandler?.removeCallbacks(mTimerRunnable!!)
        super.onPause()
    }

    override fun onResume() {
        val sinceLastLoad = System.currentTimeMillis() - mAdNativeLoadTime
        // Keeps 3-minute spacing across pauses, even after an error: a load 60000 ms ago gives
        // 120000 ms; 200000 ms ago gives 0. On the first resume mAdNativeLoadTime is 0, so the ad
        // loads at once.
        val nextLoadDelay = if (sinceLastLoad >= 1 * 180000) 0L else 1 * 180000 - sinceLastLoad
        // Removed again in onPause, so no more than one pending post exists while resumed.
        mTimerHandler?.postDelayed(mTimerRunnable!!, nextLoadDelay)
        super.onResume()
    }
    
}
