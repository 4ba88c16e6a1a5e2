package com.cyvato.chuantushizi.ui.module.mine;

import g5.Unit;
import r5.Function0;
import s5.Lambda;

/**
 * Callback that does nothing, for places that require an action but have none.
 */
public final class NoOpAction extends Lambda implements Function0 {
    /**
     * One shared instance is enough because it holds no state.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
