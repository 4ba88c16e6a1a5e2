/*
 * Holds one composable lambda, created once and kept in a static field so every use gets the same
 * instance. The lambda draws the share bottom sheet content with HideShareSheetAction as its
 * action argument.
 */
package app.web;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import app.manager.ShareBottomSheet;

public final class ComposeSingletons {

    /**
     * The key 1673137049 is the same one passed to the trace start in the body, tying this
     * lambda's group to its trace events.
     */
    public static ComposableLambda sheetContent = ComposableLambdaKt.composableLambdaInstance(1673137049, false, SheetContentLambda.INSTANCE);

    public static final class SheetContentLambda extends Lambda implements Function3 {

        public static final SheetContentLambda INSTANCE = new SheetContentLambda();

        public SheetContentLambda() {
            super(3);
        }

        @Override
        public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            // When the change bits show nothing changed and the composer may skip, the previous
            // output is kept and the content call is skipped.
            if ((changed & 0x51) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1673137049, changed, -1, "com.cyvato.chuantushizi.ui.module.web.ComposableSingletons$WebActivityKt.lambda-1.<anonymous> (WebActivity.kt:61)");
                }
                ShareBottomSheet.INSTANCE.ShareBottomSheetContent(HideShareSheetAction.INSTANCE, composer, 6);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
            return Unit.INSTANCE;
        }
    }
}
