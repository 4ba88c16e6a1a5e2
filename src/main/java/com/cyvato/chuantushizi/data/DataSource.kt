/*
 * Declares the data contract for running OCR on an image Uri and sending feedback, each reporting
 * its result through its own callback interface.
 */
package com.cyvato.chuantushizi.data

import android.content.Context
import android.net.Uri
import com.cyvato.chuantushizi.data.entity.FeedbackEntity

interface DataSource {

    fun startOCR(context: Context, imgUri: Uri, ocrCallback: OCRCallback)

    fun feedback(map: Map<String, String>, feedbackCallback: FeedbackCallback)

    interface OCRCallback {
        fun onSuccess(text: String)

        // Errors carry no detail, so callers cannot tell failure causes apart.
        fun onError()
    }

    interface FeedbackCallback {
        fun onSuccess(feedbackEntity: FeedbackEntity)

        fun onError()
    }
}
