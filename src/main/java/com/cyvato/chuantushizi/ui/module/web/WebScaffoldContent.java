/*
 * Top-bar slot of the web screen. On each composition it calls CommonTopAppBar with a remembered
 * WebTopBarContent built around the title state, so the bar's text follows that state.
 */
package com.cyvato.chuantushizi.ui.module.web;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import app.ui.common.CommonComposeKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class WebScaffoldContent extends Lambda implements Function2 {
    public final MutableState<String> title;

    public WebScaffoldContent(MutableState<String> title) {
        super(2);
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        Composer composer = (Composer) obj;
        changed = ((Number) obj2).intValue();
        // The skip path is taken only when the masked flags equal 2 and the composer allows
        // skipping. Example: changed=2 gives 2&11=2 and skips, while changed=3 gives 3 and
        // recomposes.
        if (((changed & 11) != 2 || !composer.getSkipping())) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(127402410, changed, -1, "com.cyvato.chuantushizi.ui.module.web.WebActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (WebActivity.kt:70)");
            }
            // The key matches the one WebTopBarContent traces, so composableLambda keeps a single
            // lambda instance for this group across recompositions.
            CommonComposeKt.CommonTopAppBar(null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(composer, -1214972399, true, new WebTopBarContent(this.title)), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
