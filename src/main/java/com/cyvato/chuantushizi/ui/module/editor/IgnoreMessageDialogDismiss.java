/*
 * Stateless zero-argument callback that ignores the call and returns Unit; the single shared
 * INSTANCE serves wherever a Function0 is required but no reaction is wanted.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IgnoreMessageDialogDismiss extends Lambda<Unit> implements Function0<Unit> {
    public static final IgnoreMessageDialogDismiss INSTANCE = new IgnoreMessageDialogDismiss();

    public IgnoreMessageDialogDismiss() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
