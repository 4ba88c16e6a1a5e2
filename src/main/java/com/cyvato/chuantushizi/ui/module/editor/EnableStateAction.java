/*
 * Sets a shared Boolean state to true on each call, so repeated calls keep it true rather than
 * toggling it. SignTopBar uses it for the 完成 text's click.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnableStateAction extends Lambda implements Function0 {
    public final MutableState<Boolean> enable;

    public EnableStateAction(MutableState<Boolean> enable) {
        super(0);
        this.enable = enable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.enable.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
