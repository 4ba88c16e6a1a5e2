/*
 * Removes a saved signature by its path. It finds the first pair in the sign model's state list
 * whose first element equals the path, deletes that file, and writes back a copy of the list
 * without the pair. An emptied list is stored as null. A null list or a missing path changes
 * nothing, and an exception only shows a toast.
 */
package com.cyvato.chuantushizi.ui.module.editor;


import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.manager.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeleteSignAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String path = (String) obj;
        Intrinsics.checkNotNullParameter(path, "it");
        EditorActivity activity = this.activity;
        SignViewModel model = activity.getSignViewModel();
        List value = (List) ((MutableState) model.getStateHolder()).getValue();
        if (value != null) {
            try {
                ArrayList list = new ArrayList(value);
                Iterator iterator = list.iterator();
                Object element;
                // Linear search; element ends as null when the iterator runs out, so match below
                // is null for an unknown path.
                do {
                    if (!iterator.hasNext()) {
                        element = null;
                        break;
                    }
                    element = iterator.next();
                } while (!Intrinsics.areEqual(((Pair) element).getFirst(), path));
                Pair match = (Pair) element;
                if (match != null) {
                    // The file is deleted before the list changes, and the entry is removed
                    // whatever delete() returns.
                    new File(path).delete();
                    // For example, removing the only pair leaves an empty list, which the next
                    // step stores as null.
                    list.remove(match);
                    ((MutableState) model.getStateHolder()).setValue(list.isEmpty() ? null : list);
                }
            } catch (Exception e) {
                ToastHelper.show(0, "删除签名失败");
            }
        }
        return Unit.INSTANCE;
    }

    public DeleteSignAction(EditorActivity activity) {
        super(1);
        this.activity = activity;
    }
}
