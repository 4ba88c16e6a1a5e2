/*
 * Callable object that runs the cache clearing on the IO dispatcher inside the supplied scope, so
 * code that cannot suspend can start it.
 */
package com.cyvato.chuantushizi.ui.module.mine

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearCacheLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: MineActivity
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            ClearCacheCoroutine(context, activity).run()
        }
    }
}
