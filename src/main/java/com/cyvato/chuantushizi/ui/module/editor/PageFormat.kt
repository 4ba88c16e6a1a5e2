package com.cyvato.chuantushizi.ui.module.editor

/**
 * Shape of one page in the editor pager.
 */
object PageFormat {
    /**
     * Width to height of a page box (3:4, the capture frame), the same box as the empty "tap to
     * scan" page.
     */
    const val aspectRatio = 3f / 4f
}
