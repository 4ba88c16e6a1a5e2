package com.cyvato.chuantushizi.ui.module.editor

/**
 * Frame ratios shared by the editor's image code.
 */
object ScanConfig {
    /**
     * Width to height of the capture frame (3:4 portrait, as the camera overlay draws it). The
     * watermark sizes its text against this width, so narrow images do not get tiny text.
     */
    const val CARD_RATIO = 3f / 4f
}
