package com.cyvato.chuantushizi.ui.module.history;

import com.cyvato.chuantushizi.network.data.History;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a list index to the content type of the history entry at that index.
 */
public final class ItemContentType extends Lambda<Object> implements Function1<Integer, Object> {
    public final Function1<History, Object> contentType;
    public final List<History> items;

    @Override
    public final Object invoke(Integer index) {
        // Looks the entry up at call time; an index past the list's end throws from get.
        return this.contentType.invoke(this.items.get(index.intValue()));
    }

    public ItemContentType(Function1<History, Object> contentType, List<History> items) {
        // Arity one, matching Function1.
        super(1);
        this.contentType = contentType;
        this.items = items;
    }
}
