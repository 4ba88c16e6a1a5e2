package com.cyvato.chuantushizi.ui.module.editor;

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

/**
 * Composes the signature page's top app bar and passes the done callback, mode and enable state to
 * SignTopBar.
 */
public final class SignPageContent extends Lambda implements Function2 {
    public final Function1<Boolean, Unit> $onDone;
    public final int $mode;
    public final MutableState<Boolean> $enable;

    public SignPageContent(Function1<? super Boolean, Unit> $onDone, int $mode, MutableState<Boolean> $enable) {
        super(2);
        this.$onDone = (Function1<Boolean, Unit>) $onDone;
        this.$mode = $mode;
        this.$enable = $enable;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int $composer = ((Number) obj2).intValue();
        // Bits 11 equal 2 only when nothing changed; recomposition is skipped only then and only
        // if the composer allows it.
        if (!(($composer & 11) == 2) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1668670153, $composer, -1, "com.cyvato.chuantushizi.ui.module.editor.SignPage.<anonymous>.<anonymous> (SignCompose.kt:78)");
            }
            // Key 1028484574 matches the trace key inside SignTopBar, which keeps the lambda's
            // identity stable between recompositions.
            CommonCompose.CommonTopAppBar(null, (Function3) ComposableLambdaKt.composableLambda(composer, 1028484574, true, new SignTopBar(this.$onDone, this.$mode, this.$enable)), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
