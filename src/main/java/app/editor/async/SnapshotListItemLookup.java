package app.editor.async;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

/**
 * Reads the item at an index and discards it; always returns null. An index past the end throws.
 */
public final class SnapshotListItemLookup extends s5.m_2 implements r5.l_2 {
    public final List items;

    public SnapshotListItemLookup(SnapshotStateList snapshotStateList) {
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
