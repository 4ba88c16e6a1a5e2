/*
 * Builds the editor screen's content as a two-argument lambda that receives the Composer and its
 * change flags. Each recomposition picks a title string from the view model's mode, remembers a
 * bottom drawer state and a composition-scoped coroutine scope, and writes both onto the view
 * model. It then renders the bottom drawer with a pager as its body. A language dialog, one of two
 * alert dialogs and a sign page overlay are added only when their view model flags are set. Every
 * read goes through activity.getEditorViewModel(), so this body follows whatever that model holds
 * at recomposition time.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.material.AndroidAlertDialog_androidKt;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.BottomDrawerValue;
import androidx.compose.material.DrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.window.AndroidDialog_androidKt;

import com.google.accompanist.pager.PagerState;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import app.ui.common.CommonCompose;
import com.cyvato.chuantushizi.R;
import com.google.accompanist.pager.PagerStateKt;

public final class EditorContent extends Lambda implements Function2 {
    /**
     * Source of the view model for every read below; it is also passed into the child lambdas that
     * build the drawer, pager, dialog and overlay parts.
     */
    public final EditorActivity activity;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the masked change bits equal 2 and the composer allows
        // skipping; for example, changed = 2 gives 2 & 11 = 2, so the body is skipped, while
        // changed = 0 gives 0, so the body runs again.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-216778452, changed, -1, "com.cyvato.chuantushizi.ui.module.editor.EditorActivity.onCreate.<anonymous>.<anonymous> (EditorActivity.kt:214)");
            }
            CommonCompose.InitImmersionBar(0L, false, composer, 0, 3);
            // Title depends on the current edit mode
            String titleText;
            // Each branch wraps its stringResource call in a differently keyed replaceable group,
            // so switching modes does not reuse another branch's slots; ordinals 0 to 8 each map
            // to one resource.
            switch (activity.getEditorViewModel().mode.ordinal()) {
                case 0:
                    composer.startReplaceableGroup(-2086355032);
                    titleText = StringResources_androidKt.stringResource(R.string.ocr, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 1:
                    composer.startReplaceableGroup(-2086354959);
                    titleText = StringResources_androidKt.stringResource(R.string.text_translate, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 2:
                    composer.startReplaceableGroup(-2086354880);
                    titleText = StringResources_androidKt.stringResource(R.string.scan_excel, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 3:
                    composer.startReplaceableGroup(-2086354801);
                    titleText = StringResources_androidKt.stringResource(R.string.scan_file, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 4:
                    composer.startReplaceableGroup(-2086354718);
                    titleText = StringResources_androidKt.stringResource(R.string.scan_multi_file, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 5:
                    composer.startReplaceableGroup(-2086354632);
                    titleText = StringResources_androidKt.stringResource(R.string.function_scan_id_card, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 6:
                    composer.startReplaceableGroup(-2086354549);
                    titleText = StringResources_androidKt.stringResource(R.string.function_receipt, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 7:
                    composer.startReplaceableGroup(-2086354468);
                    titleText = StringResources_androidKt.stringResource(R.string.function_handwrite, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                case 8:
                    composer.startReplaceableGroup(-2086354383);
                    titleText = StringResources_androidKt.stringResource(R.string.function_handwrite_remove, composer, 0);
                    composer.endReplaceableGroup();
                    break;
                default:
                    // An unknown ordinal still opens and closes a group before throwing, so begin
                    // and end calls stay paired.
                    composer.startReplaceableGroup(-2086363417);
                    composer.endReplaceableGroup();
                    throw new NoWhenBranchMatchedException();
            }
            EditorViewModel model = activity.getEditorViewModel();
            BottomDrawerState drawerState = DrawerKt.rememberBottomDrawerState(BottomDrawerValue.Closed, null, null, composer, 6, 6);
            model.bottomDrawerState = drawerState;
            EditorViewModel scopeModel = activity.getEditorViewModel();
            // Coroutine scope remembered for the lifetime of this composition
            composer.startReplaceableGroup(773894976);
            composer.startReplaceableGroup(-492369756);
            // On the first composition, rememberedValue returns the Empty sentinel, so a new scope
            // holder is created here; later passes get the stored holder back and keep the same
            // CoroutineScope.
            Object remembered = composer.rememberedValue();
            Object scopeHolder = remembered == Composer.Companion.getEmpty()
                    ? ComposeScopes.rememberScopeHolder(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer),
                    composer) : remembered;
            composer.endReplaceableGroup();
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).getCoroutineScope();
            composer.endReplaceableGroup();
            // The scope is stored beside the drawer state, so both come from this same
            // composition.
            scopeModel.bottomDrawerScope = coroutineScope;
            // The pager starts on page 0, and only the pager body lambda receives this state.
            PagerState pagerState = PagerStateKt.rememberPagerState(0, composer, 0, 1);
            BottomDrawerState bottomDrawerState = activity.getEditorViewModel().getBottomDrawerState();
            float elevation = 0f;
            long scrimColor = 0L; // Color.Transparent, packed
            // Both slots receive the same titleText, so the drawer content and the pager body show
            // the title chosen above; the stable keys let composableLambda reuse these lambdas
            // across recompositions.
            EditorInterop.BottomDrawer((Function3) ComposableLambdaKt.composableLambda(composer, 560622405, true,
                    new BottomDrawerSlot(new BottomDrawerContent(activity, titleText))), null, bottomDrawerState, false, null, elevation, scrimColor, 0L, 0L,
                    (Function2) ComposableLambdaKt.composableLambda(composer, 746968446, true, new EditorPagerContent(activity, titleText, pagerState)),
                    composer, BottomDrawerState.$stable << 6 | 0x301b0c06, 402);
            // This group encloses the conditional dialog, so showing or hiding it does not shift
            // the slots that follow.
            composer.startReplaceableGroup(-2086345903);
            // Both conditions must hold: an empty language list suppresses the dialog even when
            // showLanguageSelector is true.
            if (activity.getEditorViewModel().showLanguageSelector.getValue().booleanValue() && activity.getEditorViewModel().getLanguages().size() > 0) {
                // The dismiss request is handled by the IgnoreLanguageDialogDismiss singleton, and
                // the dialog body is built from the activity.
                AndroidDialog_androidKt.Dialog(IgnoreLanguageDialogDismiss.INSTANCE, null,
                        (Function2) ComposableLambdaKt.composableLambda(composer, -1327391778, true, new LanguageDialogContent(this.activity)),
                        composer, 390, 2);
            }
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-2086342344);
            // Only one alert shows at a time; isConverting picks between the two variants, and
            // each has its own group so that flipping the flag does not reuse the other's slots.
            if (activity.getEditorViewModel().showDialog.getValue().booleanValue()) {
                if (activity.getEditorViewModel().isConverting.getValue().booleanValue()) {
                    composer.startReplaceableGroup(-2086342247);
                    // The progress alert takes its confirm button, title and text from shared
                    // singletons; only the cancel button is built per activity.
                    EditorInterop.AlertDialog(IgnoreProgressDialogDismiss.INSTANCE, (Function2) EditorDialogSingletons.progressConfirmButton, null,
                            (Function2) ComposableLambdaKt.composableLambda(composer, 1712465679, true, new ProgressDialogCancelButton(activity)),
                            (Function2) EditorDialogSingletons.progressTitle, (Function2) EditorDialogSingletons.progressText, null, 0L, 0L, null, composer, 224310, 964);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(-2086341310);
                    // In the message alert, the body text is built from the activity so it can
                    // reflect model state, while the title and confirm button come from shared
                    // singletons.
                    EditorInterop.AlertDialog(IgnoreMessageDialogDismiss.INSTANCE, (Function2) EditorDialogSingletons.messageConfirmButton, null,
                            (Function2) ComposableLambdaKt.composableLambda(composer, -956343784, true, new MessageDialogCloseButton(activity)),
                            (Function2) EditorDialogSingletons.messageTitle,
                            (Function2) ComposableLambdaKt.composableLambda(composer, 1402701654, true, new MessageDialogText(activity)), null,
                            0L, 0L, null, composer, 224310, 964);
                    composer.endReplaceableGroup();
                }
            }
            composer.endReplaceableGroup();
            // The sign page overlay is composed last in this body, after the drawer and any
            // dialog.
            if (activity.getEditorViewModel().showSignPage.getValue().booleanValue()) {
                SignPageOverlayKt.SignPageOverlay(activity, composer, 0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the composer jumps past this group and keeps what it emitted
            // before.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public EditorContent(EditorActivity activity) {
        // Arity 2 matches Function2: the Composer and the change flags.
        super(2);
        this.activity = activity;
    }
}
