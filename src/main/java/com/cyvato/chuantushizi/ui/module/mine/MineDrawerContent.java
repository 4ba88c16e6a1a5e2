package com.cyvato.chuantushizi.ui.module.mine;

import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomDrawerValue;
import androidx.compose.material.DrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import g5.Unit;
import app.ui.common.CommonCompose;
import k5.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import r5.Function2;
import s5.Intrinsics;
import s5.Lambda;

/* compiled from: MineActivity.kt */
public final class MineDrawerContent extends Lambda implements Function2 {
    public final MineActivity activity;

    @Override // r5.Function2
    public /* bridge */ /* synthetic */ Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Recomposition is skipped only when the change flags allow it and the composer is
        // skipping.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-339586182, changed, -1, "com.cyvato.chuantushizi.ui.module.mine.MineActivity.onCreate.<anonymous>.<anonymous> (MineActivity.kt:75)");
        }
        CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
        // The drawer always starts closed. The remembered state is kept across recompositions, so
        // reassigning it is cheap.
        BottomDrawerState rememberBottomDrawerState = DrawerKt.rememberBottomDrawerState(BottomDrawerValue.Closed, null, composer, 6, 2);
        // The activity keeps this reference so code outside composition can open or close the
        // drawer.
        this.activity.drawerState = rememberBottomDrawerState;
        MineActivity mineActivity = this.activity;
        // remembered coroutine scope tied to this composition
        composer.startReplaceableGroup(773894976);
        // The scope is created only the first time, when the slot is empty. Later compositions
        // reuse it, and it is cancelled when this composition leaves.
        composer.startReplaceableGroup(-492369756);
        Object rememberedValue = composer.rememberedValue();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
            rememberedValue = androidx.activity.compose.b_2.c(EffectsKt.createCompositionCoroutineScope(emptyCoroutineContext, composer), composer);
        }
        composer.endReplaceableGroup();
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
        composer.endReplaceableGroup();
        // The activity gets the composition's scope, so coroutines launched through it stop when
        // the screen leaves composition.
        mineActivity.coroutineScope = coroutineScope;
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambda(composer, -624276397, true, new MineBottomDrawerContent(this.activity));
        MineActivity mineActivity2 = this.activity;
        BottomDrawerState bottomDrawerState = mineActivity2.drawerState;
        // This only fails if the state were never assigned, and the assignment above always runs
        // first.
        if (bottomDrawerState == null) {
            Intrinsics.p("bottomDrawerState");
            throw null;
        }
        // Gestures stay enabled. The share panel is the drawer body and the mine page is the
        // content underneath.
        DrawerKt.BottomDrawer_Gs3lGvM(composableLambda, null, bottomDrawerState, true, null, 0.0f, 0L, 0L, 0L, ComposableLambdaKt.composableLambda(composer, 275518796, true, new MineScreenContent(mineActivity2)), composer, (BottomDrawerState.$stable << 6) | 805309446, 498);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public MineDrawerContent(MineActivity activity) {
        super(2);
        this.activity = activity;
    }
}
