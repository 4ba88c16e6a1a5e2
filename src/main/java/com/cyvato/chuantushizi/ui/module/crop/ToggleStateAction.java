package com.cyvato.chuantushizi.ui.module.crop;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Flips the captured boolean state each time it is invoked.
 */
public final class ToggleStateAction extends Lambda<Unit> implements Function0<Unit> {
    public final MutableState<Boolean> $this_toggle;

    public ToggleStateAction(MutableState<Boolean> $receiver) {
        super(0);
        this.$this_toggle = $receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.$this_toggle.setValue(!this.$this_toggle.getValue().booleanValue());
        return Unit.INSTANCE;
    }
}
