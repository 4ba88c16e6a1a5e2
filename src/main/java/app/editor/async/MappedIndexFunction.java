/*
 * Looks up the list item at the given Number index and passes it to the stored function. Since the
 * constructor accepts only a NullResultFunction, invoke yields null.
 */
package app.editor.async;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MappedIndexFunction extends Lambda implements Function1 {
    public final Function1 action;
    public final List items;

    public MappedIndexFunction(NullResultFunction nullResultFunction, List items) {
        super(1);
        this.action = nullResultFunction;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // For index 2 and items [a, b, c], action receives c.
        return this.action.invoke(this.items.get(((Number) obj).intValue()));
    }
}
