package com.cyvato.chuantushizi.ui.module.crop;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.common.CommonCompose;

import defaults.AppDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import s5.a0_2;

/**
 * Root composable of the crop screen: it applies the immersive bar setting, then lays out a
 * Scaffold with the button row and the content area.
 */
public final class CropScreenContent extends Lambda implements Function2 {
    public final CropActivity activity;
    public final String $coverProAction;
    public final MutableState<Boolean> $isConverting;
    public final a0_2 $saveAction;

    @Override
    // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int $composer = ((Number) obj2).intValue();
        // Bits 11 of the changed flags equal 2 only when no input changed, so the body is skipped
        // only if the composer also allows skipping.
        if (!(($composer & 11) == 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-763527005, $composer, -1, "com.cyvato.chuantushizi.ui.module.crop.CropActivity.onCreate.<anonymous>.<anonymous> (CropActivity.kt:87)");
            }
            CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
            // The empty top bar, the button row and the content are passed as composable lambdas
            // with fixed keys, so Compose keeps their state between recompositions.
            ScaffoldKt.Scaffold_27mzLpw(null, null, (Function2) AppDefaults.emptyBar,
                    (Function2) ComposableLambdaKt.composableLambda(composer, -1686234263, true, new ButtonRow(this.activity, this.$isConverting, this.$coverProAction, this.$saveAction)), null,
                    null, 0, false, null, false, null, 0.0F, 0L, 0L, 0L, 0L, 0L,
                    (Function3) ComposableLambdaKt.composableLambda(composer, -2127657119, true, new ContentLayout(this.activity, this.$isConverting)), composer,
                    3456, 12582912, 131059);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public CropScreenContent(CropActivity $activity, MutableState<Boolean> $isConverting, String $coverProAction, a0_2 $saveAction) {
        super(2);
        this.activity = $activity;
        this.$isConverting = $isConverting;
        this.$coverProAction = $coverProAction;
        this.$saveAction = $saveAction;
    }
}
