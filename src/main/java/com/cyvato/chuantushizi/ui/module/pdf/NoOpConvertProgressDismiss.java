/*
 * Do-nothing callback for the conversion progress dialog. invoke returns Unit without reading or
 * changing any state.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpConvertProgressDismiss extends Lambda<Unit> implements Function0<Unit> {
    /**
     * It holds no state, so this one shared instance serves every caller.
     */
    public static final NoOpConvertProgressDismiss INSTANCE = new NoOpConvertProgressDismiss();

    public NoOpConvertProgressDismiss() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
