/*
 * Holds the signature editor's Compose state: saved signatures as name and bitmap pairs, placed
 * signature items, pen color and a busy flag. loadSigns runs SignRefreshCoroutine on the IO
 * dispatcher within viewModelScope, so the work is cancelled when the view model is cleared.
 */
package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editor.async.SignRefreshCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.graphics.Bitmap
import com.xiaopo.flying.sticker.SignatureDrawableItem

class SignViewModel : ViewModel() {

    /**
     * Starts as null, which the UI can tell apart from an empty list of signatures.
     */
    val stateHolder by lazy { mutableStateOf<List<Pair<String, Bitmap>>?>(null) }

    @JvmField val elements = mutableStateOf(listOf<SignatureDrawableItem>())

    @JvmField val penColor = mutableStateOf(Color.Black.toArgb()) // 默认笔的颜色
    @JvmField val isProcessing = mutableStateOf(false)

    /**
     * Reloads the saved signatures (files in <external files>/Signs) into stateHolder, off the
     * main thread.
     */
    fun loadSigns() {
        viewModelScope.launch(Dispatchers.IO) {
            SignRefreshCoroutine(this@SignViewModel, null).invoke(this, null)
        }
    }

}
