package com.cyvato.chuantushizi.ui.module.editor

/**
 * Codes stored in EditorViewModel.resultType by the conversion tasks, telling what resultFile is.
 */
object FileType {
    /**
     * Word document code. The codes are compared as raw ints, so each must stay distinct.
     */
    const val DOCX = 1
    /** ID-card copy, a JPEG image. */
    const val IMAGE = 2
    /** PDF document (the Excel task stores this code too). */
    const val PDF = 3
}
