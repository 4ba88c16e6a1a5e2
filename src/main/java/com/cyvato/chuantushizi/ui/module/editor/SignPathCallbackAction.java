/*
 * Zero-argument action that passes the first half of a captured (String, Bitmap) pair to a
 * callback. DeleteSignAction compares that string against a file path; the bitmap half is not read
 * here.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SignPathCallbackAction extends Lambda implements Function0 {
    public final Function1<String, Unit> callback;
    public final Pair<String, Bitmap> sign;

    public SignPathCallbackAction(Function1<? super String, Unit> callback, Pair<String, Bitmap> sign) {
        super(0);
        this.callback = (Function1<String, Unit>) callback;
        this.sign = sign;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only the string is handed on, so the callback identifies the signature by its path
        // alone.
        this.callback.invoke(this.sign.getFirst());
        return Unit.INSTANCE;
    }
}
