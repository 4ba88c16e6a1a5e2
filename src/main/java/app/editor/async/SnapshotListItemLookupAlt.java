/*
 * Reads the item at a Number index from a Compose SnapshotStateList, ignores the item, and returns
 * null from invoke.
 */
package app.editor.async;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SnapshotListItemLookupAlt extends Lambda implements Function1 {
    public final List items;

    public SnapshotListItemLookupAlt(SnapshotStateList items) {
        super(1);
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        // The read still fails for an index outside the list, even though its result is unused.
        this.items.get(index);
        return null;
    }
}
