/*
 * Opens the content picker filtered to the application/pdf MIME type; the chosen files reach the
 * launcher's result callback, not this call, which always returns Unit.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenPdfPicker extends Lambda implements Function0 {
    public final PDFMergeActivity activity;

    public OpenPdfPicker(PDFMergeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.getPickPdfsLauncher().launch("application/pdf");
        return Unit.INSTANCE;
    }
}
