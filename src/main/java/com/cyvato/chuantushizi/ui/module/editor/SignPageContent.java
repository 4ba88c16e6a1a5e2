package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.common.CommonCompose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import com.xiaopo.flying.sticker.SignatureDrawableItem;

import java.util.List;

/**
 * Composes the signature page's top app bar and passes the done callback, mode and enable state to
 * SignTopBar.
 * Composable holder for one page of the signing editor; the MutableState arguments are shared with
 * the caller, so StickerPanel writes selection and signature changes back to the same state.
 * As a Function2 it is the Scaffold's top bar slot; {@link #invoke(PaddingValues, Composer, int)}
 * is its content slot (the page with the placed signatures).
 */
public final class SignPageContent extends Lambda implements Function2 {
    public final Function1<Boolean, Unit> onDone;
    public final int mode;
    public final MutableState<Boolean> enable;
    // The content slot's page: set by the full constructor.
    private int index;
    private Bitmap bitmap;
    private MutableState<List<SignatureDrawableItem>> signatures;
    private MutableState<SignatureDrawableItem> selectedSignature;
    private MutableState<Integer> selectedIndex;

    /**
     * Both slots of one page: onVisibilityChange is the done callback and isEnabled the enable
     * ("save now") state.
     */
    public SignPageContent(int index, Bitmap bitmap, MutableState<List<SignatureDrawableItem>> signatures,
                           MutableState<SignatureDrawableItem> selectedSignature, MutableState<Integer> selectedIndex,
                           MutableState<Boolean> isEnabled, Function1<? super Boolean, Unit> onVisibilityChange) {
        this(onVisibilityChange, 0, isEnabled);
        this.index = index;
        this.bitmap = bitmap;
        this.signatures = signatures;
        this.selectedSignature = selectedSignature;
        this.selectedIndex = selectedIndex;
    }

    public SignPageContent(Function1<? super Boolean, Unit> onDone, int mode, MutableState<Boolean> enable) {
        super(2);
        this.onDone = (Function1<Boolean, Unit>) onDone;
        this.mode = mode;
        this.enable = enable;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Bits 11 equal 2 only when nothing changed; recomposition is skipped only then and only
        // if the composer allows it.
        if (!((changed & 11) == 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1668670153, changed, -1, "com.cyvato.chuantushizi.ui.module.editor.SignPage.<anonymous>.<anonymous> (SignCompose.kt:78)");
            }
            // Key 1028484574 matches the trace key inside SignTopBar, which keeps the lambda's
            // identity stable between recompositions.
            CommonCompose.CommonTopAppBar(null, (Function3) ComposableLambdaKt.composableLambda(composer, 1028484574, true, new SignTopBar(this.onDone, this.mode, this.enable)), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /** The content slot; call it from a composable with the current composer. */
    public final void invoke(PaddingValues innerPadding, Composer composer, int changed) {
        // Padding is applied before background, so the theme background fills only the area inside
        // the scaffold's inner padding.
        // StickerPanel receives the fully built modifier.
        SignComposeKt.StickerPanel(SignPageOverlayKt.signPageModifier(innerPadding, composer, 0), this.index, this.bitmap,
                this.signatures, this.selectedSignature, this.selectedIndex, this.enable, this.onDone, composer, 0);
    }
}
