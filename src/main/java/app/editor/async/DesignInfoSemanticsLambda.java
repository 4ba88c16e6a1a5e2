/*
 * Wraps a constraint-layout Measurer in a one-argument function. When the function is applied to a
 * Compose semantics receiver, it registers that Measurer as the receiver's design-info provider
 * through ToolingUtilsKt.
 */
package app.editor.async;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.constraintlayout.compose.Measurer;
import androidx.constraintlayout.compose.ToolingUtilsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DesignInfoSemanticsLambda extends Lambda implements Function1 {
    public final Measurer measurer;

    public DesignInfoSemanticsLambda(Measurer measurer) {
        super(1);
        this.measurer = measurer;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
        Intrinsics.checkNotNullParameter(semantics, "$this$semantics");
        ToolingUtilsKt.setDesignInfoProvider(semantics, this.measurer);
        // Returns Unit because the function is used only for its effect on the receiver.
        return Unit.INSTANCE;
    }
}
