package app.editor.async;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import app.ui.common.CommonCompose;
import com.cyvato.chuantushizi.ui.module.editor.EditorActivity;
import com.cyvato.chuantushizi.ui.module.editor.WatermarkSelectAction;

import java.util.List;

/**
 * Draws one filter button per list item and highlights the one whose index equals the view model's
 * filterType.
 */
public final class EditorItemsComposable extends s5.m_2 implements r5.r_2 {
    public final EditorActivity activity;
    public final long color;
    public final List items;

    public EditorItemsComposable(List list, EditorActivity editorActivity, long j) {
        super(4);
        this.items = list;
        this.activity = editorActivity;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        s5.l_2.i(lazyItemScope, "$this$items");
        // Compose change-tracking bits: each parameter is marked changed or unchanged only when
        // the caller left it unknown.
        if ((intValue2 & 14) == 0) {
            intValue2 |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((intValue2 & 112) == 0) {
            intValue2 |= composer.changed(intValue) ? 32 : 16;
        }
        // Skips drawing when both parameters are unchanged and the composer allows skipping.
        if ((intValue2 & 731) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return g5.s_2.a;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, intValue2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)");
        }
        g5.o_2 item = (g5.o_2) this.items.get(intValue);
        boolean z2 = ((Number) this.activity.getEditorViewModel().filterType.getValue()).intValue() == intValue;
        // A selected item uses the icon in field a, an unselected one the icon in field b. Field
        // c_3 is passed as the label.
        int intValue3 = z2 ? ((Number) item.a).intValue() : ((Number) item.b).intValue();
        CommonCompose.IconTextButton(intValue3, ((Number) item.c_3).intValue(), null, 0L, this.color, Dp.constructor_impl(50), null, null, z2, new WatermarkSelectAction(intValue, this.activity, z2), composer, 196608, 204);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return g5.s_2.a;
    }
}
