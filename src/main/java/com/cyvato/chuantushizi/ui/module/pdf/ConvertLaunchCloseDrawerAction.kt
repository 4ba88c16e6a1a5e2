/*
 * Closes the convert screen's bottom drawer by launching BottomDrawerState.close() in the view
 * model's drawer coroutine scope.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import kotlinx.coroutines.launch

class ConvertLaunchCloseDrawerAction(private val activity: PDFConvertActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.bottomDrawerScope.launch { activity.viewModel.bottomDrawerState.close() }
    }
}
