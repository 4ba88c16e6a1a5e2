package com.cyvato.chuantushizi.ui.module.history;

import com.cyvato.chuantushizi.network.data.History;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Content type of a history row: always null, so all rows share one type.
 */
public final class NullContentType extends Lambda<Object> implements Function1<History, Object> {
    /**
     * One instance serves every row; a null content type lets the lazy list reuse any row's slot
     * for any other.
     */
    public static final NullContentType INSTANCE = new NullContentType();

    @Override
    public final Object invoke(History history) {
        return null;
    }

    public NullContentType() {
        // Arity one, matching Function1.
        super(1);
    }
}
