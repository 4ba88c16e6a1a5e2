package app.pdf.task

/** What a PDF is converted to; passed to PDFConvertActivity as the Intent extra "type". */
enum class ConvertTarget { TO_IMAGE, TO_WORD }
