/*
 * Adapts a composable content function into a lazy item body, unboxing the flags and then either
 * skipping the current group or running the content, wrapped in trace start and end when tracing
 * is on.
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

public final class GridItemSecondContent extends Lambda<Unit> implements Function3<LazyItemScope, Composer, Integer, Unit> {
    public final Function2<Composer, Integer, Unit> content;

    public GridItemSecondContent(Function2<? super Composer, ? super Integer, Unit> content) {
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
        // Both conditions must hold to skip: flags 16 or 18 mask to 16, while 0 masks to 0 and
        // renders the content even if the composer is skipping.
        if ((flags & 81) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-652696554, flags, -1, "com.cyvato.chuantushizi.ui.module.vip.LazyGridColumn.<anonymous>.<anonymous>.<anonymous> (VipPageView.kt:221)");
            }
            // Incoming flags are not passed on; the content is always called with 0.
            this.content.invoke(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
