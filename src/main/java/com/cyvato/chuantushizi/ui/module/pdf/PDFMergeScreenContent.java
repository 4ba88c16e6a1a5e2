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
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import pdfui.PDFMergeComposableSingletons;

/**
 * Root composable of the merge screen: a bottom drawer over the main content, plus a progress or
 * result dialog when progressVisible is set.
 */
public final class PDFMergeScreenContent extends Lambda implements Function2<Composer, Integer, Unit> {
    public final PDFMergeActivity activity;

    public PDFMergeScreenContent(PDFMergeActivity pDFMergeActivity) {
        super(2);
        this.activity = pDFMergeActivity;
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
            ComposerKt.traceEventStart(-1973384409, i, -1, "com.cyvato.chuantushizi.ui.module.pdf.PDFMergeActivity.onCreate.<anonymous>.<anonymous> (PDFMergeActivity.kt:79)");
        }
        CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
        String stringResource = StringResources_androidKt.stringResource(2131886393, composer, 0);
        PDFMergeViewModel viewModel = this.activity.getViewModel();
        // The drawer state is remembered across recompositions and stored on the view model so
        // code outside composition can open and close the drawer.
        BottomDrawerState bottomDrawerState = DrawerKt.rememberBottomDrawerState(BottomDrawerValue.Closed, null, composer, 6, 2);
        viewModel.bottomDrawerState = bottomDrawerState;
        PDFMergeViewModel pDFMergeViewModel = this.activity.getViewModel();
        // The two group keys wrap the remembered coroutine scope; they must stay balanced with the
        // endReplaceableGroup calls below or the slot table is corrupted.
        composer.startReplaceableGroup(773894976);
        composer.startReplaceableGroup(-492369756);
        Object rememberedValue = composer.rememberedValue();
        // The scope is created only on the first composition; later passes reuse the remembered
        // value, so the drawer scope stays the same until this leaves composition.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = androidx.activity.compose.b_2.c(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer), composer);
        }
        composer.endReplaceableGroup();
        CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
        composer.endReplaceableGroup();
        // The view model keeps a scope bound to this composition; coroutines started on it are
        // cancelled when the content is disposed.
        pDFMergeViewModel.bottomDrawerScope = coroutineScope;
        BottomDrawerState bottomDrawerState3 = this.activity.getViewModel().getBottomDrawerState();
        // Zero elevation and a transparent background let the drawer's own content draw its
        // surface.
        float drawerElevation = Dp.constructor_impl(0);
        long drawerBackgroundColor = Color.Companion.getTransparent_0d7_KjU();
        // The drawer content gets the title string so the save or share sheet matches the screen;
        // the mask constants are bound to the BottomDrawer signature.
        DrawerKt.BottomDrawer_Gs3lGvM((Function3) ComposableLambdaKt.composableLambda(composer, 651205678, true, new PdfDrawerContent(this.activity, stringResource)), null, bottomDrawerState3, false, null, drawerElevation, drawerBackgroundColor, 0L, 0L, (Function2) ComposableLambdaKt.composableLambda(composer, 2132965653, true, new PdfMergeContent(this.activity, stringResource)), composer, BottomDrawerState.$stable << 6 | 0x301b0c06, 402);
        // No dialog is shown when progressVisible is false, whatever the merging flag says.
        if (this.activity.getViewModel().progressVisible.getValue().booleanValue()) {
            // While merging is true the progress dialog is shown; once it turns false the same
            // progressVisible flag shows the result dialog instead.
            if (this.activity.getViewModel().merging.getValue().booleanValue()) {
                // Each branch has its own group key so Compose can tell the two dialogs apart when
                // the flag flips.
                composer.startReplaceableGroup(1993559087);
                AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(NoOpDismissAction.INSTANCE, (Function2) PDFMergeComposableSingletons.progressConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, 18917691, true, new MergeDialogConfirmButtonContent(this.activity)), (Function2) PDFMergeComposableSingletons.progressTitle, (Function2) PDFMergeComposableSingletons.progressText, null, 0L, 0L, null, composer, 224310, 964);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1993560027);
                // The result dialog's text slot holds composable content built from the activity
                // rather than a fixed singleton.
                AndroidAlertDialog_androidKt.AlertDialog_6oU6zVQ(NoOpAction.INSTANCE, (Function2) PDFMergeComposableSingletons.resultConfirmButton, null, (Function2) ComposableLambdaKt.composableLambda(composer, -1314098926, true, new MergeDialogDismissButtonContent(this.activity)), (Function2) PDFMergeComposableSingletons.resultTitle, (Function2) ComposableLambdaKt.composableLambda(composer, 978756628, true, new MergeErrorDismissButtonContent(this.activity)), null, 0L, 0L, null, composer, 224310, 964);
                composer.endReplaceableGroup();
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
