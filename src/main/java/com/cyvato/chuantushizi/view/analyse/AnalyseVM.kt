/*
 * Runs OCR on an image through DataSourceRemote and publishes the outcome as two LiveData strings:
 * ocrState holds a status message and ocrResult holds the recognised text. The fragment observes
 * both, so values set in the callback reach the screen.
 */
package com.cyvato.chuantushizi.view.analyse

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.cyvato.chuantushizi.base.BaseViewModel
import com.cyvato.chuantushizi.data.DataSource
import com.cyvato.chuantushizi.data.DataSourceRemote

/**
 *
 * 描述 解析图片Activity的ViewModel
 */
class AnalyseVM(
    private val context: Application,
    private val dataSourceRemote: DataSourceRemote
) : BaseViewModel(context) {
    val ocrState: MutableLiveData<String> by lazy { MutableLiveData() }
    val ocrResult: MutableLiveData<String> by lazy { MutableLiveData() }

    fun startOCR(imgUri: Uri) {
        dataSourceRemote.startOCR(context, imgUri, object : DataSource.OCRCallback {
            override fun onSuccess(text: String) {
                ocrState.value = "识别成功:"
                // Text made only of whitespace counts as nothing found, and ocrResult then keeps
                // its previous value.
                if (text.trim().isEmpty()) {
                    ocrState.value = "未识别到文字"
                } else {
                    ocrState.value = "识别成功:"
                    ocrResult.value = text
                }
            }

            override fun onError() {
                // postValue hands the value to the main thread, so this path works whatever thread
                // calls onError.
                ocrState.postValue("识别失败")
            }
        })
    }
}
