/*
 * Flips the checked flag at an index in the editor model's checkedStates and moves checkedCount by
 * one in the matching direction, so the count follows the flags. An index outside the list, or a
 * null entry, changes neither.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Same toggle as ToggleCheckedItemAction, but the index arrives as the call argument instead of being
 * captured.
 */
public final class ToggleCheckedAtIndexAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean checked;
        // The index arrives boxed and is unboxed through Number, so any numeric box works.
        int index = ((Number) obj).intValue();
        EditorActivity editorActivity = this.activity;
        SnapshotStateList<Boolean> checkedStates = editorActivity.getEditorViewModel().checkedStates;
        // For example, index 3 in a list of size 3, or index -1, yields null and nothing changes.
        if (index < 0 || index >= checkedStates.size()) {
            checked = null;
        } else {
            checked = checkedStates.get(index);
        }
        if (checked != null) {
            boolean isChecked = checked.booleanValue();
            EditorViewModel model = editorActivity.getEditorViewModel();
            // Checked to unchecked subtracts one and unchecked to checked adds one; for example,
            // count 2 with this flag true becomes 1.
            if (isChecked) {
                MutableState<Integer> checkedCount = model.checkedCount;
                checkedCount.setValue(Integer.valueOf(((Number) checkedCount.getValue()).intValue() - 1));
            } else {
                MutableState<Integer> checkedCount = model.checkedCount;
                checkedCount.setValue(Integer.valueOf(((Number) checkedCount.getValue()).intValue() + 1));
            }
            SnapshotStateList<Boolean> states = editorActivity.getEditorViewModel().checkedStates;
            // The flag is written after the count, through the SnapshotStateList, so readers of
            // checkedStates see the flip.
            states.set(index, Boolean.valueOf(!isChecked));
        }
        return Unit.INSTANCE;
    }

    public ToggleCheckedAtIndexAction(EditorActivity activity) {
        super(1);
        this.activity = activity;
    }
}
