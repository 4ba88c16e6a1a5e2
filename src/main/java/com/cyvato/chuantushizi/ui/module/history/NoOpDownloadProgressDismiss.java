/*
 * Zero-argument callback that returns Unit without reading or changing any state. The static
 * INSTANCE lets callers share one object instead of allocating.
 */
package com.cyvato.chuantushizi.ui.module.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpDownloadProgressDismiss extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpDownloadProgressDismiss INSTANCE = new NoOpDownloadProgressDismiss();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

    public NoOpDownloadProgressDismiss() {
        super(0);
    }
}
