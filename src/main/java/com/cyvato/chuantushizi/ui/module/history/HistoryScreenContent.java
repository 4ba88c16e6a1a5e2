package com.cyvato.chuantushizi.ui.module.history;

import androidx.compose.material.AndroidAlertDialog_androidKt;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomDrawerValue;
import androidx.compose.material.DrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.common.CommonCompose;

import app.history.tasks.HistoryComposables;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

/**
 * Root composable of the history screen: status bar setup, bottom drawer with the page inside, and
 * at most one alert dialog.
 */
public final class HistoryScreenContent extends Lambda implements Function2 {
    public final HistoryActivity this$0;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int $dirty = ((Number) obj2).intValue();
        if (($dirty & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(20442383, $dirty, -1, "com.cyvato.chuantushizi.ui.module.history.HistoryActivity.onCreate.<anonymous>.<anonymous> (HistoryActivity.kt:71)");
            }
            CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
            // The drawer state is recreated through remember on each composition and stored on the
            // activity, so code outside composition can open or close the drawer.
            this.this$0.bottomDrawerState = DrawerKt.rememberBottomDrawerState(BottomDrawerValue.Closed, null, composer, 6, 2);
            HistoryActivity historyActivity = this.this$0;
            // The scope is remembered in a replaceable group, so one coroutine scope survives
            // recompositions and is cancelled when this composition leaves.
            Object remembered = android.support.v4.media.c.d(composer, 773894976, -492369756);
            Object obj3 = remembered == Composer.Companion.getEmpty()
                    ? androidx.activity.compose.b_2.c(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer), composer)
                    : remembered;
            // The two endReplaceableGroup calls close the groups opened above; changing their
            // number or order corrupts the composer's slot table.
            composer.endReplaceableGroup();
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) obj3).getCoroutineScope();
            composer.endReplaceableGroup();
            // Kept on the activity so click handlers can launch drawer animations in a scope tied
            // to this composition.
            historyActivity.coroutineScope = coroutineScope;
            ComposableLambda drawerContent = ComposableLambdaKt.composableLambda(composer, 1105713238, true, new BottomDrawerContent(this.this$0));
            // The drawer content comes first and the page body is the last lambda; the bit flags
            // and the 498 default mask must stay in step with the arguments given.
            DrawerKt.BottomDrawer_Gs3lGvM((Function3) drawerContent, null, this.this$0.bottomDrawerState, false, null, 0.0f, 0L, 0L, 0L, (Function2) ComposableLambdaKt.composableLambda(composer, -852093059, true, new HistoryAppBarContent(this.this$0)), composer, (BottomDrawerState.$stable << 6) | 0x30000c06, 498);
            // Nothing is shown unless dialogVisible is true; showPrimaryDialog then picks between
            // the two dialogs.
            if (this.this$0.dialogVisible.getValue().booleanValue()) {
                if (this.this$0.showPrimaryDialog.getValue().booleanValue()) {
                    // Each branch gets its own group key, so switching dialogs replaces the
                    // content instead of reusing the other dialog's slots.
                    composer.startReplaceableGroup(1055107518);
                    // Tapping outside does nothing; only the dialog's buttons close it, through
                    // ClearSelectionAction.
                    AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(NoOpAction.INSTANCE, (Function2) HistoryComposables.primaryConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, -932653533, true, new ConfirmButtonContent(this.this$0)), (Function2) HistoryComposables.primaryTitle, (Function2) HistoryComposables.primaryText, null, 0L, 0L, null, composer, 224310, 964);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(1055108443);
                    // This dialog's text depends on the activity, so unlike the fixed primary text
                    // it is built here.
                    AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(EmptyAction.INSTANCE, (Function2) HistoryComposables.secondaryConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, -2061368262, true, new DismissButtonContent(this.this$0)), (Function2) HistoryComposables.secondaryTitle, (Function2) ComposableLambdaKt.composableLambda(composer, -1945403716, true, new SecondaryDialogText(this.this$0)), null, 0L, 0L, null, composer, 224310, 964);
                    composer.endReplaceableGroup();
                }
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public HistoryScreenContent(HistoryActivity historyActivity) {
        super(2);
        this.this$0 = historyActivity;
    }
}
