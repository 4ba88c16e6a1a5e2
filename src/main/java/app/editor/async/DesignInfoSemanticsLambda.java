package app.editor.async;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.constraintlayout.compose.Measurer;
import androidx.constraintlayout.compose.ToolingUtilsKt;

/**
 * Attaches the measurer as a design-info provider in the node's semantics, so tooling can read the
 * layout.
 */
public final class DesignInfoSemanticsLambda extends s5.m_2 implements r5.l_2 {
    public final Measurer measurer;

    public DesignInfoSemanticsLambda(Measurer measurer) {
        super(1);
        this.measurer = measurer;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
        s5.l_2.i(semantics, "$this$semantics");
        ToolingUtilsKt.setDesignInfoProvider(semantics, this.measurer);
        return g5.s_2.a;
    }
}
