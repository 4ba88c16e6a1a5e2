package com.cyvato.chuantushizi.ui.module.pdf

import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PDFConvertViewModel : ViewModel() {
    var convertJob: Job? = null
    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException;
     * the same holds for bottomDrawerScope.
     */
    lateinit var bottomDrawerState: BottomDrawerState
    lateinit var bottomDrawerScope: CoroutineScope
    val converting = mutableStateOf(false)
    val progressShown = mutableStateOf(false)
    /**
     * Plain var, not Compose state, so changing it alone triggers no recomposition.
     */
    var outputKind = 0
    var outputFile: File? = null

    var filePath = ""
    var fileName = ""

    /** Whether the screen has set up its drawer (both lateinit fields assigned), so the drawer can be opened. */
    val drawerReady: Boolean
        get() = ::bottomDrawerState.isInitialized && ::bottomDrawerScope.isInitialized

}
