package com.cyvato.chuantushizi.ui.module.camera

import android.content.Context
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * Opens the editor with one batch of pictures in the camera's current scan mode (the editor shows
 * the VIP screen instead for Excel scanning without VIP).
 */
class EditorLaunchAction(
    private val context: Context,
    private val activity: CameraActivity,
    private val mediaList: ArrayList<LocalMedia>,
) : () -> Unit {
    override fun invoke() {
        // The mode is read when the action runs, not when it is built, so a tab change made in
        // between is used.
        EditorActivity.EditorStarter.start(context, activity.viewModel.recognitionMode.value, mediaList)
    }
}
