package com.cyvato.chuantushizi.ui.module.pdf;

import android.net.Uri;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Content type of each row in the merge list (itemsIndexed's default): every row has the same,
 * null, content type.
 */
public final class PdfItemContentType extends Lambda<Object> implements Function1<Integer, Object> {
    public final List<Triple<String, Long, Uri>> list;

    public PdfItemContentType(List<Triple<String, Long, Uri>> list) {
        // super(1) is the Lambda arity and matches Function1.
        super(1);
        this.list = list;
    }

    @Override
    public Object invoke(Integer index) {
        // Null for every index puts all rows in one content type, so any row's composition can be
        // reused for any other.
        return null;
    }
}
