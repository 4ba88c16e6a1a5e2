/*
 * Constraint block for ConstraintLayout's constrainAs that takes two layout references and passes
 * the bottom anchor of the first and the top anchor of the second to EditorInterop.linkVertically.
 * Its code matches ShareBarConstraint line for line, so a change to one likely belongs in both.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BottomToTopConstraint extends Lambda<Unit> implements Function1<ConstrainScope, Unit> {
    public final ConstrainedLayoutReference above;
    public final ConstrainedLayoutReference below;

    public BottomToTopConstraint(ConstrainedLayoutReference constrainedLayoutReference, ConstrainedLayoutReference constrainedLayoutReference2) {
        super(1);
        this.above = constrainedLayoutReference;
        this.below = constrainedLayoutReference2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ConstrainScope constrainScope) {
        // The receiver check throws NullPointerException on a null scope before either stored
        // reference is read.
        Intrinsics.checkNotNullParameter(constrainScope, "$this$constrainAs");
        EditorInterop.linkVertically(constrainScope, this.above.getBottom(), this.below.getTop());
        return Unit.INSTANCE;
    }
}
