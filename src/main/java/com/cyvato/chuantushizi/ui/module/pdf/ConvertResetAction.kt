/*
 * Cancels any running conversion job and clears the converting and progress flags, so the convert
 * screen returns to idle.
 */
package com.cyvato.chuantushizi.ui.module.pdf

class ConvertResetAction(
    private val activity: PDFConvertActivity
) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        with(viewModel) {
            convertJob?.cancel()
            converting.value = false
            progressShown.value = false
        }
    }
}
