package app.editor.async;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

/**
 * Same as SnapshotListItemLookup: reads the item at the index, returns null, and throws when the
 * index is out of range.
 */
public final class SnapshotListItemLookupAlt extends s5.m_2 implements r5.l_2 {
    public final List items;

    public SnapshotListItemLookupAlt(SnapshotStateList snapshotStateList) {
        super(1);
        this.items = snapshotStateList;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Number) obj).intValue();
        this.items.get(index);
        return null;
    }
}
