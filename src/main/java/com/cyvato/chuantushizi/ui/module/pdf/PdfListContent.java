/*
 * Populates the merge screen's LazyColumn with one row per selected PDF, where each entry is a
 * Triple of a String, a Long and a Uri held by the view model.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import android.net.Uri;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;


import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PdfListContent extends Lambda implements Function1 {
    public final PDFMergeActivity activity;

    public PdfListContent(PDFMergeActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        Intrinsics.checkNotNullParameter(lazyListScope, "$this$LazyColumn");
        SnapshotStateList<Triple<String, Long, Uri>> pdfs = this.activity.getViewModel().getSelectedFiles();
        // The count is read each time this runs, and the null key makes rows identified by
        // position. The content-type lambda and the row lambda get the same list, so index i names
        // the same file in both.
        lazyListScope.items(pdfs.size(), null, new PdfItemContentType(pdfs), (Function4) ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new PdfItemContent(pdfs, this.activity)));
        return Unit.INSTANCE;
    }
}
