/*
 * LazyColumn content block that emits the rows for the editor model's resultTextList. It passes
 * the list's size, a SnapshotListItemLookup over the list, the list itself and the activity to
 * EditorInterop.resultTextItems.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.editor.async.ResultTextItemContent;
import app.editor.async.SnapshotListItemLookup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultTextListBuilder extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
        // The size is read from this SnapshotStateList each time the block runs, so adding or
        // removing entries changes the number of items emitted.
        SnapshotStateList<String> items = this.activity.getEditorViewModel().resultTextList;
        EditorActivity editorActivity = this.activity;
        EditorInterop.resultTextItems(scope, items.size(), new SnapshotListItemLookup(items), items, editorActivity);
        return Unit.INSTANCE;
    }

    public ResultTextListBuilder(EditorActivity activity) {
        super(1);
        this.activity = activity;
    }
}
