package com.cyvato.chuantushizi.ui.module.history

/**
 * Values of HistoryActivity.fileType: what the share drawer sends.
 */
object SharePayloadType {
    /** Text only (fileType 1). */
    const val CONTENT = 1
    /** An image file (fileType 2). */
    const val FILE = 2
    /** A document file with its name as text (fileType 3). */
    const val CONTENT_AND_FILE = 3
}
