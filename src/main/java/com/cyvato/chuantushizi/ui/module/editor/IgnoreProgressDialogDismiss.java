/*
 * Stateless zero-argument callback with an empty body that returns Unit; because it holds no
 * state, the one shared INSTANCE can be reused by every caller.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IgnoreProgressDialogDismiss extends Lambda<Unit> implements Function0<Unit> {
    public static final IgnoreProgressDialogDismiss INSTANCE = new IgnoreProgressDialogDismiss();

    public IgnoreProgressDialogDismiss() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
