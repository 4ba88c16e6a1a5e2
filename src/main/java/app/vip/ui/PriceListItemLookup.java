/*
 * Item lookup over a price list that accepts a boxed or unboxed index and always returns null.
 */
package app.vip.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriceListItemLookup extends Lambda<Void> implements Function1<Integer, Void> {
    public final List items;

    public PriceListItemLookup(ArrayList items) {
        super(1);
        this.items = items;
    }

    /**
     * An index below 0, or one at or past the list size, makes get throw
     * IndexOutOfBoundsException.
     */
    public Void invoke(int index) {
        // Only touches the element; the lookup result is discarded.
        this.items.get(index);
        return null;
    }

    @Override
    public Void invoke(Integer index) {
        // A null Integer throws NullPointerException on unboxing.
        invoke(index.intValue());
        return null;
    }
}
