package com.cyvato.chuantushizi.ui.module.pdf;

import androidx.compose.material.AndroidAlertDialog_androidKt;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomDrawerValue;
import androidx.compose.material.DrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.ui.common.CommonCompose;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import pdfui.PDFConvertComposableSingletons;

/**
 * Root composable of the convert screen: a bottom drawer with save or share actions, and a
 * progress or result dialog driven by view model flags.
 */
public final class PDFConvertScreenContent extends Lambda implements Function2<Composer, Integer, Unit> {
    public final PDFConvertActivity activity;

    public PDFConvertScreenContent(PDFConvertActivity pDFConvertActivity) {
        super(2);
        this.activity = pDFConvertActivity;
    }

    @Override
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1799134087, i, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFConvertActivity.onCreate.<anonymous>.<anonymous> (PDFConvertActivity.kt:145)");
        }
        CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
        // Title string depends on the conversion direction
        int ordinal = this.activity.convertType.ordinal();
        int titleRes;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            titleRes = 2131886396;
        } else {
            titleRes = 2131886395;
        }
        String stringResource = StringResources_androidKt.stringResource(titleRes, composer, 0);
        PDFConvertViewModel viewModel = this.activity.getViewModel();
        // The drawer state is remembered and stored on the view model so non-composable code can
        // open and close the drawer.
        BottomDrawerState bottomDrawerState = DrawerKt.rememberBottomDrawerState(BottomDrawerValue.Closed, null, composer, 6, 2);
        viewModel.bottomDrawerState = bottomDrawerState;
        PDFConvertViewModel pDFConvertViewModel = this.activity.getViewModel();
        // The nested groups wrap the remembered scope; the begin and end calls must stay paired.
        composer.startReplaceableGroup(773894976);
        composer.startReplaceableGroup(-492369756);
        Object rememberedValue = composer.rememberedValue();
        // The scope is created on first composition only and is cancelled when this content leaves
        // composition.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = androidx.activity.compose.b_2.c(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer), composer);
        }
        composer.endReplaceableGroup();
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
        composer.endReplaceableGroup();
        pDFConvertViewModel.bottomDrawerScope = coroutineScope;
        BottomDrawerState bottomDrawerState3 = this.activity.getViewModel().getBottomDrawerState();
        // Zero elevation and a transparent background leave the drawer's look to its content.
        float drawerElevation = Dp.constructor_impl(0);
        long drawerBackgroundColor = Color.Companion.getTransparent_0d7_KjU();
        // The same title string feeds both the drawer and the page; the mask constants belong to
        // the BottomDrawer signature.
        DrawerKt.BottomDrawer_Gs3lGvM((Function3) ComposableLambdaKt.composableLambda(composer, 1067372814, true, new ConvertDrawerContent(this.activity, stringResource)), null, bottomDrawerState3, false, null, drawerElevation, drawerBackgroundColor, 0L, 0L, (Function2) ComposableLambdaKt.composableLambda(composer, 811197045, true, new ConvertOptionsContent(this.activity, stringResource)), composer, BottomDrawerState.$stable << 6 | 0x301b0c06, 402);
        // converting controls whether any dialog is shown; processing chooses between the progress
        // and the result dialog.
        if (this.activity.getViewModel().converting.getValue().booleanValue()) {
            if (this.activity.getViewModel().processing.getValue().booleanValue()) {
                // Separate group keys per branch let Compose swap the dialogs cleanly when
                // processing changes.
                composer.startReplaceableGroup(1723275374);
                AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(NoOpConvertAction.INSTANCE, (Function2) PDFConvertComposableSingletons.progressConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, 701992859, true, new ConvertDialogConfirmButtonContent(this.activity)), (Function2) PDFConvertComposableSingletons.progressTitle, (Function2) PDFConvertComposableSingletons.progressText, null, 0L, 0L, null, composer, 224310, 964);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1723276316);
                // The result dialog's text slot holds composable content from the activity.
                AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(NoOpDismissDialogAction.INSTANCE, (Function2) PDFConvertComposableSingletons.resultConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, -1661103118, true, new ConvertDialogDismissButtonContent(this.activity)), (Function2) PDFConvertComposableSingletons.resultTitle, (Function2) ComposableLambdaKt.composableLambda(composer, -1888324108, true, new ConvertResultTextContent(this.activity)), null, 0L, 0L, null, composer, 224310, 964);
                composer.endReplaceableGroup();
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
