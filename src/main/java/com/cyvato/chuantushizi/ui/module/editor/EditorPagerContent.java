/*
 * Composable content lambda that renders the activity's EditorPage for one route with the shared
 * pager state, both captured at construction so every invocation draws the same page. It follows
 * the Compose skip check: it draws unless the caller reports nothing changed.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.google.accompanist.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EditorPagerContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final EditorActivity activity;
    public final String route;
    public final PagerState pagerState;

    public EditorPagerContent(EditorActivity editorActivity, String route, PagerState pagerState) {
        super(2);
        this.activity = editorActivity;
        this.route = route;
        this.pagerState = pagerState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // With change flags of 2, (2 & 11) ^ 2 is 0, so the body is skipped only if the composer
        // also allows skipping; any other masked value, or a non-skipping composer, draws the
        // page.
        if (((num.intValue() & 11) ^ 2) != 0 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(746968446, num.intValue(), -1, "com.cyvato.chuantushizi.ui.module.editor.EditorActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (EditorActivity.kt:355)");
            }
            this.activity.EditorPage(this.route, this.pagerState, composer, 512);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
