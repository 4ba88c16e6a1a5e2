/*
 * Clears the app's external cache directory and its external files directory, then asks the
 * activity to recompute its displayed cache size.
 */
package com.cyvato.chuantushizi.ui.module.mine

import android.content.Context
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearCacheCoroutine(
    private val context: Context,
    private val activity: MineActivity
) {
    suspend fun run() {
        context.externalCacheDir?.deleteRecursively()
        // Everything in the external files dir goes, except the "Signs" entry
        context.getExternalFilesDir(null)
            ?.listFiles()
            ?.forEach {
                if (it.name != "Signs") {
                    it.deleteRecursively()
                }
            }
        // The deletions above finish before this launch. The size refresh runs in the activity's
        // lifecycle scope, so run returns without waiting for it.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.updateCacheSize()
        }
    }
}
