/*
 * Do-nothing callback for the merge result dialog. invoke only returns Unit and changes no state.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpMergeResultDismiss extends Lambda<Unit> implements Function0<Unit> {
    /**
     * It is stateless, so every caller reuses this single instance.
     */
    public static final NoOpMergeResultDismiss INSTANCE = new NoOpMergeResultDismiss();

    public NoOpMergeResultDismiss() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
