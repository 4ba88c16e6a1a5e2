/*
 * Dialog click handler for the filter captured at construction. It writes filterIndex into the
 * editor model's filterType, has the model convert the image, then clears the preview-ready flag.
 * The which argument is not used.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.content.DialogInterface;

public final class ApplyFilterListener implements DialogInterface.OnClickListener {
    public final EditorActivity activity;
    public final int filterIndex;

    public ApplyFilterListener(EditorActivity activity, int filterIndex) {
        this.activity = activity;
        this.filterIndex = filterIndex;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.getEditorViewModel().filterType.setValue(Integer.valueOf(this.filterIndex));
        this.activity.getEditorViewModel().convertImageFilter();
        this.activity.getEditorViewModel().setPreviewReady(false);
    }
}
