/*
 * Receives the image picker's result and hands the processing to the view model's scope on
 * Dispatchers.IO. In single mode it replaces one image through ReplaceImageTask using the request
 * code; otherwise it appends every picked item through AddMultiImageCoroutine.
 */
package app.editor.async

import androidx.lifecycle.viewModelScope
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageSelectCallback(private val requestCode: Int,private val activity: EditorActivity,private val single:Boolean) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        if(single){
            // Only the first picked item is used; an empty result launches nothing.
            result.getOrNull(0)?.let {
                activity.editorViewModel.viewModelScope.launch(Dispatchers.IO) {
                    ReplaceImageTask(it,activity.editorViewModel,requestCode).run()
                }
            }
        }else{
            activity.editorViewModel.viewModelScope.launch (Dispatchers.IO){
                AddMultiImageCoroutine(result,activity.editorViewModel)
            }
        }
    }
    /**
     * Cancelling the picker changes nothing.
     */
    override fun onCancel() {}
}
