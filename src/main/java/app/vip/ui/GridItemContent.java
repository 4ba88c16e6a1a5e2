/*
 * Wraps a composable content function as a lazy list item body. The boxed invoke unboxes the
 * flags, and the int overload either skips the current group or runs the content between optional
 * trace markers.
 */
package app.vip.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GridItemContent extends Lambda<Unit> implements Function3<LazyItemScope, Composer, Integer, Unit> {
    public final Function2<Composer, Integer, Unit> content;

    public GridItemContent(Function2<? super Composer, ? super Integer, Unit> content) {
        super(3);
        this.content = (Function2<Composer, Integer, Unit>) content;
    }

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer flags) {
        invoke(lazyItemScope, composer, flags.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int flags) {
        Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
        // Skips only when masking with 81 gives exactly 16 and the composer allows skipping; e.g.
        // flags 18 gives 18 & 81 = 16, while 17 gives 17 and always runs the content.
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1418004755, flags, -1, "com.cyvato.chuantushizi.ui.module.vip.LazyGridColumn.<anonymous>.<anonymous>.<anonymous> (VipPageView.kt:200)");
            }
            // The content receives 0 as its flags, whatever flags arrived here.
            this.content.invoke(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
