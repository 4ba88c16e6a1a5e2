/*
 * Implements the data contract remotely, with OCR through the Baidu OCR SDK and feedback through
 * the shared Retrofit service. startOCR builds request parameters from the stored language
 * preference with direction detection on, resolves the image Uri to a File, and joins the
 * recognized words line by line for the callback. feedback subscribes on the IO scheduler and
 * delivers on the main thread. It adds its subscription to the shared CompositeDisposable, so
 * clearing that container disposes it.
 */
package com.cyvato.chuantushizi.data

import android.content.Context
import android.net.Uri
import android.util.Log
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.cyvato.chuantushizi.http.MyRetrofit
import com.cyvato.chuantushizi.utils.GetImageUtil
import com.cyvato.chuantushizi.utils.SharedPreferenceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object DataSourceRemote : DataSource {

    /**
     * Reading these triggers MyRetrofit's lazy creation of the client, Retrofit and service when
     * this object initializes.
     */
    private val mApiStore = MyRetrofit.apiStore
    private val mCompositeDisposable = MyRetrofit.compositeDisposable

    override fun startOCR(
        context: Context, imgUri: Uri, ocrCallback: DataSource.OCRCallback
    ) {
        val ocrParam = GeneralBasicParams().apply {
            val languageType =
                SharedPreferenceUtil.getString(context, "languageType")
            setDetectDirection(true)
            setLanguageType(languageType)
        }
        try {
            // getFileByUri can throw IllegalArgumentException for some Uris; the fallback builds a
            // File from the path returned by getMRealFilePath instead.
            ocrParam.imageFile = GetImageUtil.getFileByUri(context, imgUri)
        } catch (err: IllegalArgumentException) {
            ocrParam.imageFile = File(GetImageUtil.getMRealFilePath(context, imgUri))
        }
        // Any exception thrown while calling the SDK is reported through onError rather than
        // propagating to the caller.
        try {
            OCR.getInstance(context).recognizeGeneralBasic(
                ocrParam,
                object : OnResultListener<GeneralResult> {
                    override fun onResult(result: GeneralResult) {
                        // Example: words ["a","b","c"] become "a\nb\nc" with no trailing newline;
                        // an empty word list yields an empty string.
                        val text = StringBuilder()
                        for (i in result.wordList.indices) {
                            text.append(result.wordList[i])
                            // 如果不是最后一个元素，结果之后加上换行
                            if (i != result.wordList.size - 1) {
                                text.append("\n")
                            }
                        }
                        ocrCallback.onSuccess(text.toString())
                    }

                    override fun onError(error: OCRError) {
                        error.printStackTrace()
                        ocrCallback.onError()
                    }
                })
        } catch (e: Exception) {
            ocrCallback.onError()
        }
    }

    override fun feedback(map: Map<String, String>, feedbackCallback: DataSource.FeedbackCallback) {
        mCompositeDisposable.add(mApiStore.feedback(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                feedbackCallback.onSuccess(it)
            }, {
                Log.w("TESTXXX", "feedback: ${it.message}")
                feedbackCallback.onError()
            }))
    }
}
