/*
 * Closes the merge screen's bottom drawer by launching BottomDrawerState.close() in the view
 * model's drawer scope.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import kotlinx.coroutines.launch

class MergeLaunchCloseDrawerAction(private val activity: PDFMergeActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.bottomDrawerScope.launch { activity.viewModel.bottomDrawerState.close() }
    }
}
