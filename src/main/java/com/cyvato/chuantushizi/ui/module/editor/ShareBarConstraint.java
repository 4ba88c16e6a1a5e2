/*
 * Constraint block for constrainAs that passes the first reference's bottom anchor and the second
 * reference's top anchor to EditorInterop.linkVertically. Its code is identical to
 * BottomToTopConstraint, so the two stay in step only if both are changed.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareBarConstraint extends Lambda<Unit> implements Function1<ConstrainScope, Unit> {
    public final ConstrainedLayoutReference above;
    public final ConstrainedLayoutReference below;

    public ShareBarConstraint(ConstrainedLayoutReference constrainedLayoutReference, ConstrainedLayoutReference constrainedLayoutReference2) {
        super(1);
        this.above = constrainedLayoutReference;
        this.below = constrainedLayoutReference2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(ConstrainScope constrainScope) {
        // A null scope makes the receiver check throw NullPointerException before the stored
        // references are used.
        Intrinsics.checkNotNullParameter(constrainScope, "$this$constrainAs");
        EditorInterop.linkVertically(constrainScope, this.above.getBottom(), this.below.getTop());
        return Unit.INSTANCE;
    }
}
