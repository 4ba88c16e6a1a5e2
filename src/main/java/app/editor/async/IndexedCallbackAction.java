/*
 * Binds a fixed item index to a one-argument callback. The result is a no-argument function that,
 * when invoked, passes that index to the callback and returns Unit.
 */
package app.editor.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IndexedCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<Integer, Unit> onToggle;
    public final int itemIndex;

    public IndexedCallbackAction(Function1<? super Integer, Unit> callback, int index) {
        super(0);
        // The cast narrows the wildcard type so that invoke can pass an Integer.
        this.onToggle = (Function1<Integer, Unit>) callback;
        this.itemIndex = index;
    }

    @Override
    public final Unit invoke() {
        this.onToggle.invoke(Integer.valueOf(this.itemIndex));
        return Unit.INSTANCE;
    }
}
