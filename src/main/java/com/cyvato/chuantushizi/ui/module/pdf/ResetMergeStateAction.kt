/*
 * Cancels the merge job if there is one and lowers the progress and merging flags, letting
 * MergeStartAction launch again.
 */
package com.cyvato.chuantushizi.ui.module.pdf

class ResetMergeStateAction(
    private val activity: PDFMergeActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.run {
            mergeJob?.cancel()
            progressVisible.value = false
            merging.value = false
        }
    }
}
