/*
 * Handles the editor's add-page click by opening the gallery while fewer than 9 pages are loaded,
 * and otherwise shows the max-selection toast.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.content.Context;

import com.cyvato.chuantushizi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.manager.ToastHelper;

public final class AddPageAction extends Lambda implements Function0 {
    public final EditorActivity activity;
    public final Context context;

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, 8 loaded pages still open the picker, but 9 do not.
        if (activity.getEditorViewModel().bitmapList.size() < 9) {
            // ReplacePageAction passes the current page and true here; this call passes 0 and
            // false.
            activity.openGallery(context, 0, false);
        } else {
            ToastHelper.show(0, context.getString(R.string.max_select_length));
        }
        return Unit.INSTANCE;
    }

    public AddPageAction(EditorActivity activity, Context context) {
        super(0);
        this.activity = activity;
        this.context = context;
    }
}
