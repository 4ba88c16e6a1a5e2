package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op dismiss request for the convert result dialog; only its button closes it.
 */
public final class NoOpDismissDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpDismissDialogAction INSTANCE = new NoOpDismissDialogAction();

    public NoOpDismissDialogAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
