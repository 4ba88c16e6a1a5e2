package com.cyvato.chuantushizi.ui.module.pdf;

import android.net.Uri;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One row of the merge list: the activity's PDFItem for list[index]; the index is what its delete
 * button removes.
 */
public final class PdfItemContent extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final List<Triple<String, Long, Uri>> list;
    public final PDFMergeActivity activity;

    /**
     * super(4) is the Lambda arity and matches Function4's four parameters.
     */
    public PdfItemContent(List<Triple<String, Long, Uri>> list, PDFMergeActivity activity) {
        super(4);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Integer index, Composer composer, Integer changed) {
        // Throws NullPointerException naming the receiver if the lazy list passes no item scope.
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$items");
        // list.get throws IndexOutOfBoundsException for an index outside this captured list, so
        // the lazy list's item count must come from the same list.
        int i = index.intValue();
        // 0: no parameter is known to be unchanged, so PDFItem compares them itself.
        this.activity.PDFItem(i, this.list.get(i), composer, 0);
        return Unit.INSTANCE;
    }
}
