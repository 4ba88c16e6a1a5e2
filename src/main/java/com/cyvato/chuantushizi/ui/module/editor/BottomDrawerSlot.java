package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The result drawer's content slot: BottomDrawerContent (a ColumnScope composable) as the Function3
 * that BottomDrawer's drawerContent takes.
 */
public final class BottomDrawerSlot extends Lambda<Unit> implements Function3<ColumnScope, Composer, Integer, Unit> {
    /**
     * Held for the life of this slot; invoke forwards every call to it.
     */
    public final BottomDrawerContent content;

    public BottomDrawerSlot(BottomDrawerContent content) {
        // Lambda's arity must match the three parameters of Function3: scope, composer and changed
        // flags.
        super(3);
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Unit invoke(ColumnScope scope, Composer composer, Integer changed) {
        // 0: no stability facts are passed on, so BottomDrawerContent compares its inputs itself.
        this.content.invoke(scope, composer, 0);
        return Unit.INSTANCE;
    }
}
