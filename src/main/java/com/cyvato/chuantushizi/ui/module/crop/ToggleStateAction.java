/*
 * Flips a shared Boolean Compose state on each call, so any composable reading that state
 * recomposes with the opposite value.
 */
package com.cyvato.chuantushizi.ui.module.crop;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleStateAction extends Lambda<Unit> implements Function0<Unit> {
    public final MutableState<Boolean> state;

    public ToggleStateAction(MutableState<Boolean> state) {
        super(0);
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.state.setValue(!this.state.getValue().booleanValue());
        return Unit.INSTANCE;
    }
}
