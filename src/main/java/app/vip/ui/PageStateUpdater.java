/*
 * Callback that switches a page to its content view by writing a newly built CONTENT page state
 * into the shared mutable state, which compositions reading that state then pick up.
 */
package app.vip.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import pagestate.PageState;
import pagestate.PageStates;
import pagestate.PageStatus;

public final class PageStateUpdater extends Lambda implements Function0<Unit> {
    public final MutableState<PageState> contentPageState;

    public PageStateUpdater(MutableState<PageState> contentPageState) {
        super(0);
        this.contentPageState = contentPageState;
    }

    @Override
    public Unit invoke() {
        this.contentPageState.setValue(new PageStates.Builder(PageStatus.CONTENT).build());
        return Unit.INSTANCE;
    }
}
