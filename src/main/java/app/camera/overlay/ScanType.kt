package app.camera.overlay

/**
 * The camera and editor modes, in the order the editor's title switch reads them by ordinal.
 */
enum class ScanType {
    /**
     * The title switch reads these by ordinal, so reordering or inserting entries changes which
     * mode it shows.
     */
    OCR, Translate, ScanExcel, ScanFile, ScanMultiFile, ScanIDCard, VatInvoice, Handwrite, RemoveHandwrite
}
