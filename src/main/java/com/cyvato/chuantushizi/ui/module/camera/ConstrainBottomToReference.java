package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

import g5.Unit;

import r5.Function1;

import s5.Lambda;

/**
 * Constraint that fits the element vertically between the bottom of the reference and the parent
 * bottom, with zero margins.
 */
public final class ConstrainBottomToReference extends Lambda implements Function1 {
    public final ConstrainedLayoutReference $reference;

    public ConstrainBottomToReference(ConstrainedLayoutReference constrainedLayoutReference) {
        super(1);
        this.$reference = constrainedLayoutReference;
    }

    @Override // r5.Function1
    public final Object invoke(Object o) {
        ConstrainScope constrainScope = (ConstrainScope) o;
        // Same default mask as the top variant; only the two anchors are swapped.
        ConstrainScope.linkTo_8ZKsbrE$default_2(constrainScope, this.$reference.getBottom(), constrainScope.getParent().getBottom(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 124, null);
        return Unit.INSTANCE;
    }
}
