/*
 * Semantics block for a constraint layout node: when it is applied to a semantics receiver, it
 * registers the stored Measurer through setDesignInfoProvider, so the node's semantics carry that
 * measurer.
 */
package app.vip.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.constraintlayout.compose.Measurer;
import androidx.constraintlayout.compose.ToolingUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetDesignInfoSemantics extends Lambda<Unit> implements Function1<SemanticsPropertyReceiver, Unit> {
    public final Measurer measurer;

    public SetDesignInfoSemantics(Measurer measurer) {
        super(1);
        this.measurer = measurer;
    }

    @Override
    public Unit invoke(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        // The receiver must be non-null; a null one throws before anything is registered.
        Intrinsics.checkNotNullParameter(semanticsPropertyReceiver, "$this$semantics");
        ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, this.measurer);
        return Unit.INSTANCE;
    }
}
