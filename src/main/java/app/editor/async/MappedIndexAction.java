/*
 * Turns an index into a list item and hands that item to the stored function, returning the
 * function's result. The constructor takes only a NullResultAction, so the result is null.
 */
package app.editor.async;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MappedIndexAction extends Lambda implements Function1 {
    public final Function1 action;
    public final List items;

    public MappedIndexAction(NullResultAction nullResultAction, List items) {
        super(1);
        this.action = nullResultAction;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // An index outside items throws before action runs.
        return this.action.invoke(this.items.get(((Number) obj).intValue()));
    }
}
