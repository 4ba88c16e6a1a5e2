/*
 * Content drawn inside the common top app bar's box: a return icon pinned to the start edge and
 * the title text centred. The title is read from shared state, so writing that state redraws the
 * bar. The box scope is the receiver and is used only to align the two children.
 */
package com.cyvato.chuantushizi.ui.module.web;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import app.ui.common.CommonComposeKt;
import app.ui.common.ExtendedComposeKt;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebTopBarContent extends Lambda implements Function3 {
    public final MutableState<String> title;

    public WebTopBarContent(MutableState<String> title) {
        super(3);
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int changed;
        BoxScope boxScope = (BoxScope) obj;
        Composer composer = (Composer) obj2;
        changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(boxScope, "$this$CommonTopAppBar");
        // When the box scope's flags are unknown, the composer is asked. An unchanged scope (2)
        // plus a caller flag of 16 makes 18, which together with skipping leaves the previous
        // output in place.
        if ((((changed & 0xe) == 0 ? (composer.changed(boxScope) ? 4 : 2) | changed : changed) & 0x5b) == 18
                && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1214972399, changed, -1, "com.cyvato.chuantushizi.ui.module.web.WebActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WebActivity.kt:71)");
            }
            Modifier iconModifier = boxScope.align(Modifier.Companion, Alignment.Companion.getCenterStart());
            ExtendedComposeKt.ReturnIcon(iconModifier, null, composer, 0, 2);
            Modifier titleModifier = boxScope.align(Modifier.Companion, Alignment.Companion.getCenter());
            // Reading the state here subscribes this group to it, and a null value is shown as an
            // empty title rather than failing.
            String title = this.title.getValue();
            if (title == null) {
                title = "";
            }
            CommonComposeKt.CommonTitle(title, titleModifier, 0L, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
