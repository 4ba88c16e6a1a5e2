/*
 * Adapts a Boolean callback to a no-argument click action that always invokes it with true.
 * SignTopBar uses it as the back icon's action.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TrueCallbackAction extends Lambda implements Function0 {
    public final Function1<Boolean, Unit> onDone;

    public TrueCallbackAction(Function1<? super Boolean, Unit> onDone) {
        super(0);
        this.onDone = (Function1<Boolean, Unit>) onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onDone.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
