/*
 * One-argument function over a Compose SnapshotStateList that reads the item at a given Number
 * index, discards it, and returns null.
 */
package app.editor.async;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SnapshotListItemLookup extends Lambda implements Function1 {
    public final List items;

    public SnapshotListItemLookup(SnapshotStateList items) {
        super(1);
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        // An index outside the list throws from get, so the read still checks bounds.
        this.items.get(index);
        return null;
    }
}
