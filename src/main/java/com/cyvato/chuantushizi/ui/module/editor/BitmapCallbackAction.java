/*
 * Zero-argument action that, when invoked, hands the Bitmap stored as the second element of its
 * (String, Bitmap) pair to the stored callback and returns Unit; the String half is never read.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BitmapCallbackAction extends Lambda implements Function0 {
    public final Function1<Bitmap, Unit> callback;
    public final Pair<String, Bitmap> pair;

    @Override
    public final Object invoke() {
        callback.invoke(pair.getSecond());
        return Unit.INSTANCE;
    }

    public BitmapCallbackAction(Function1<? super Bitmap, Unit> callback, Pair<String, Bitmap> pair) {
        super(0);
        this.callback = (Function1<Bitmap, Unit>) callback;
        this.pair = pair;
    }
}
