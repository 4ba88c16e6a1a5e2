/*
 * Picks what the main activity shows from the ordinal of pageState: 0 shows the privacy view with
 * agree and finish actions, 1 the loading view, 2 MainView, and any other value shows nothing.
 * SplashAdViewUsingContainer is composed after that choice in every state.
 */
package com.cyvato.chuantushizi.ui.module.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.main.composables.MainLoadingViewKt;
import app.main.composables.MainPrivacyViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MainPageContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final MainActivity activity;

    public MainPageContent(MainActivity mainActivity) {
        super(2);
        this.activity = mainActivity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Same skip rule as the login page: unchanged inputs and a skipping composer keep the
        // previous content.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1743807368, changed, -1, "com.cyvato.chuantushizi.ui.module.main.MainActivity.onCreate.<anonymous>.<anonymous> (MainActivity.kt:198)");
        }
        // The code branches on the ordinal, so reordering the constants of pageState's type would
        // change which screen each value shows.
        int ordinal = this.activity.pageState.getValue().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Each branch opens its own replaceable group with a distinct key, so the
                    // composer keeps the branches' slots apart. An out-of-range ordinal still
                    // opens and closes an empty group.
                    composer.startReplaceableGroup(389748322);
                    composer.endReplaceableGroup();
                } else {
                    composer.startReplaceableGroup(389748294);
                    this.activity.MainView(composer, 8);
                    composer.endReplaceableGroup();
                }
            } else {
                composer.startReplaceableGroup(389748235);
                MainLoadingViewKt.LoadingView(composer, 0);
                composer.endReplaceableGroup();
            }
        } else {
            composer.startReplaceableGroup(389747555);
            MainPrivacyViewKt.PrivacyView(new AgreeClickAction(this.activity), new FinishAppAction(this.activity), composer, 0, 0);
            composer.endReplaceableGroup();
        }
        this.activity.SplashAdViewUsingContainer(composer, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
