package com.cyvato.chuantushizi.ui.module.camera;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

import g5.Unit;

import r5.Function1;

import s5.Lambda;

/**
 * Constraint that fits the element vertically between the parent top and the top of the reference,
 * with zero margins and the default bias.
 */
public final class ConstrainTopToReference extends Lambda implements Function1 {
    public final ConstrainedLayoutReference $reference;

    public ConstrainTopToReference(ConstrainedLayoutReference constrainedLayoutReference) {
        super(1);
        this.$reference = constrainedLayoutReference;
    }

    @Override // r5.Function1
    public final Object invoke(Object o) {
        ConstrainScope constrainScope = (ConstrainScope) o;
        // The 124 mask leaves the margin and bias arguments at their defaults, so the 0.0f values
        // passed here are not the ones used.
        ConstrainScope.linkTo_8ZKsbrE$default_2(constrainScope, constrainScope.getParent().getTop(), this.$reference.getTop(), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 124, null);
        return Unit.INSTANCE;
    }
}
