/*
 * Composable body of the web screen. Given the scaffold's padding, it shows a WebView for the
 * stored url and passes it the shared title state, unless the composer can skip the call because
 * its inputs are unchanged.
 */
package com.cyvato.chuantushizi.ui.module.web;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.web.WebViewKt;

public final class WebContentBody extends Lambda implements Function3 {
    /**
     * May be null; invoke then passes an empty string to the WebView.
     */
    public final String url;
    public final MutableState<String> webTitle;

    public WebContentBody(MutableState<String> webTitle, String url) {
        super(3);
        this.webTitle = webTitle;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int changed;
        PaddingValues paddingValues = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        changed = ((Number) obj3).intValue();
        Intrinsics.checkNotNullParameter(paddingValues, "padding");
        // If the padding's flag bits (0xe) are zero, the composer is asked, giving 4 if the
        // padding changed and 2 if not. Example: changed=16 with unchanged padding gives 18, so
        // the body is skipped when skipping is allowed; changed=0 gives 2 and the body runs.
        if ((((changed & 0xe) == 0 ? (composer.changed(paddingValues) ? 4 : 2) | changed : changed) & 0x5b) == 18
                && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1415588689, changed, -1, "com.cyvato.chuantushizi.ui.module.web.WebActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (WebActivity.kt:79)");
            }
            String.valueOf(paddingValues);
            WebViewKt.WebView(this.url != null ? this.url : "", this.webTitle, composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
