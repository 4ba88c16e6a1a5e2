/*
 * Click action bound to one list item: it flips checkedStates at the captured itemIndex and moves
 * checkedCount by one to match. An index outside the list is ignored.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleCheckedItemAction extends Lambda implements Function0 {
    public final EditorActivity activity;
    public final int itemIndex;

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean checked;
        EditorActivity editorActivity = this.activity;
        // The index is fixed at construction, so if items shift afterwards, this action still
        // toggles the slot it was built with.
        int index = this.itemIndex;
        SnapshotStateList<Boolean> checkedStates = editorActivity.getEditorViewModel().checkedStates;
        // For example, itemIndex 5 in a list of 5 entries yields null, and neither the count nor
        // the flags change.
        if (index < 0 || index >= checkedStates.size()) {
            checked = null;
        } else {
            checked = checkedStates.get(index);
        }
        if (checked != null) {
            boolean isChecked = checked.booleanValue();
            EditorViewModel model = editorActivity.getEditorViewModel();
            // A true flag lowers the count by one and a false flag raises it by one, before the
            // flag itself is flipped.
            if (isChecked) {
                MutableState<Integer> checkedCount = model.checkedCount;
                checkedCount.setValue(Integer.valueOf(((Number) checkedCount.getValue()).intValue() - 1));
            } else {
                MutableState<Integer> checkedCount = model.checkedCount;
                checkedCount.setValue(Integer.valueOf(((Number) checkedCount.getValue()).intValue() + 1));
            }
            SnapshotStateList<Boolean> states = editorActivity.getEditorViewModel().checkedStates;
            // Writing the negated flag into the SnapshotStateList lets readers of checkedStates
            // recompose with the new value.
            states.set(index, Boolean.valueOf(!isChecked));
        }
        return Unit.INSTANCE;
    }

    public ToggleCheckedItemAction(EditorActivity activity, int itemIndex) {
        super(0);
        this.activity = activity;
        this.itemIndex = itemIndex;
    }
}
