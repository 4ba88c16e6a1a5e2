/*
 * One-argument function that takes a Number index, reads the item at that position in the stored
 * list, and returns null.
 */
package app.editor.async;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListItemLookup extends Lambda implements Function1 {
    public final List items;

    public ListItemLookup(List items) {
        super(1);
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        // The fetched item is discarded, but an index outside the list still throws from get.
        this.items.get(index);
        return null;
    }
}
