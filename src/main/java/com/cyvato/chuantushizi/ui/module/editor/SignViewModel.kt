package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import drawing.SignatureDrawableItem

class SignViewModel : ViewModel() {

    /**
     * Created on first access and starts as null until an editor state is assigned.
     */
    val stateHolder by lazy { mutableStateOf<EditorViewState?>(null) }

    val elements = mutableStateOf(listOf<SignatureDrawableItem>())

    /**
     * Stored as an ARGB Int rather than a Compose Color.
     */
    val penColor = mutableStateOf(Color.Black.toArgb()) // 默认笔的颜色
    val isProcessing = mutableStateOf(false)

}
