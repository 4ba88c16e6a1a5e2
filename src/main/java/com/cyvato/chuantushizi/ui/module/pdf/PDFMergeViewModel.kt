/*
 * Holds the merge screen's state that the merge actions share: Compose-observable flags and the
 * selected-file list, plus the running job, output file, file name and drawer handles.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import android.net.Uri
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PDFMergeViewModel : ViewModel() {
    /**
     * Both lateinit drawer fields must be assigned before the close-drawer or share actions run,
     * because reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bottomDrawerState: BottomDrawerState
    val selectedFiles: SnapshotStateList<Triple<String, Long, Uri>> = mutableStateListOf()
    val progressVisible = mutableStateOf(false)
    lateinit var bottomDrawerScope: CoroutineScope
    var mergeJob: Job? = null
    var fileName = ""
    var resultMessage = ""
    val merging = mutableStateOf(false)
    var outputFile: File? = null

    /** Whether the screen has set up its drawer (both lateinit fields assigned), so the drawer can be opened. */
    val drawerReady: Boolean
        get() = ::bottomDrawerState.isInitialized && ::bottomDrawerScope.isInitialized
}
