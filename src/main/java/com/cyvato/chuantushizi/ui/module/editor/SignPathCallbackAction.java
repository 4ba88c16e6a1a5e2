package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the first element of the captured pair, its string key, to the confirm callback; the
 * bitmap is not forwarded.
 */
public final class SignPathCallbackAction extends Lambda implements Function0 {
    public final Function1<String, Unit> $onConfirm;
    public final Pair<String, Bitmap> $it;

    public SignPathCallbackAction(Function1<? super String, Unit> $onConfirm, Pair<String, Bitmap> $it) {
        super(0);
        this.$onConfirm = (Function1<String, Unit>) $onConfirm;
        this.$it = $it;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$onConfirm.invoke(this.$it.getFirst());
        return Unit.INSTANCE;
    }
}
