/*
 * Zero-argument callback that returns Unit and has no effect. Callers can reuse the single static
 * INSTANCE rather than creating new objects.
 */
package com.cyvato.chuantushizi.ui.module.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpDownloadResultDismiss extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpDownloadResultDismiss INSTANCE = new NoOpDownloadResultDismiss();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

    public NoOpDownloadResultDismiss() {
        super(0);
    }
}
