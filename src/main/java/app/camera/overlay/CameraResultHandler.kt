/*
 * Handles the media list returned by a picker callback and chooses its behaviour by kind: 0 serves
 * the camera screen and any other value serves the sign camera screen. The untyped owner, payload
 * and context fields are cast according to kind. For kind 0 a caller must pass a CameraActivity, a
 * String path or null, and a Context; otherwise it must pass a SignCameraActivity, a File and a
 * Context.
 */
package app.camera.overlay

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.cyvato.chuantushizi.ui.module.camera.CameraActivity
import com.cyvato.chuantushizi.ui.module.camera.EditorLaunchAction
import com.cyvato.chuantushizi.ui.module.camera.OpenSelectionInEditorAction
import com.cyvato.chuantushizi.ui.module.camera.SaveImageCoroutine
import com.cyvato.chuantushizi.ui.module.camera.SignCameraActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.manager.FuncServiceManager
import java.io.File

/**
 * 返回结果处理器，相册/截图编辑
 */
class CameraResultHandler(
    val owner: Any?,
    val payload: Any?,
    val context: Any?,
    val kind: Int,
) : OnCallbackListener<ArrayList<LocalMedia>> {

    /**
     * This builds the sign-camera form with kind 1; note that context comes first here but third
     * in the primary constructor.
     */
    constructor(context: Context, activity: SignCameraActivity, pictureFile: File) :
        this(activity, pictureFile, context, 1)

    /**
     * 处理选择图片返回
     */
    override fun onCall(result: ArrayList<LocalMedia>?) {
        // Any kind other than 0 falls to the sign-camera branch.
        when (kind) {
            0 -> {
                val activity = owner as CameraActivity
                val savedImagePath = payload as String?
                val context = this.context as Context
                // A null result does nothing; otherwise the items are appended to selectedMedia
                // before dispatch, so the size check below counts them.
                if (result != null) {
                    activity.viewModel.selectedMedia.addAll(result)

                    // 按扫描类型的序号分派
                    when (activity.viewModel.recognitionMode.value.ordinal) {
                        // These mode ordinals pass the mode and the editor-launch action through
                        // FuncServiceManager.checkUsageThenRun, while the final else invokes the
                        // same action directly.
                        1, 6, 7, 8 -> {
                            FuncServiceManager.checkUsageThenRun(
                                activity.viewModel.recognitionMode.value,
                                action = EditorLaunchAction(context, activity, result)
                            )
                        }

                        // This ordinal only stores the saved image path, which makes the overlay
                        // show its thumbnail.
                        4 -> activity.viewModel.selectedPath.value =
                            savedImagePath

                        5 -> {
                            // The count is taken after the append. With one item the flag that
                            // switches the card outline to the back side is set, and two or more
                            // open the selection in the editor through the usage check. Zero
                            // occurs only when an empty list arrives and nothing was held before.
                            when (activity.viewModel.selectedMedia.size) {
                                0 -> activity.viewModel.hasFrontImage.value = false
                                1 -> activity.viewModel.hasFrontImage.value = true
                                else -> FuncServiceManager.checkUsageThenRun(
                                    activity.viewModel.recognitionMode.value,
                                    action = OpenSelectionInEditorAction(activity)
                                )
                            }
                        }

                        else -> EditorLaunchAction(context, activity, result)()
                    }
                }
            }

            else -> {
                val activity = owner as SignCameraActivity
                val context = this.context as Context
                val pictureFile = payload as File
                // Only the first returned item is used; an empty list leaves media null and
                // nothing is saved.
                val media = result!!.getOrNull(0)
                if (media != null) {
                    // Saving runs on the IO dispatcher inside the activity's lifecycle scope, so
                    // it is cancelled when that scope ends.
                    activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { SaveImageCoroutine(activity, context, media, pictureFile)() }
                    )
                }
            }
        }
    }
}
