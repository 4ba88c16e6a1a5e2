/*
 * Removes one page from the editor model by removing the same index from both the local media list
 * and the bitmap list.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoveBitmapAction extends Lambda implements Function0 {
    public final EditorActivity activity;
    public final Bitmap page;

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EditorViewModel model = this.activity.getEditorViewModel();
        Bitmap bitmap = this.page;
        // A null page throws here, before either list changes.
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // the source list and the bitmap list are kept index-aligned
        int index = model.bitmapList.indexOf(bitmap);
        model.getLocalMediaList().remove(index);
        model.bitmapList.remove(index);
        return Unit.INSTANCE;
    }

    public RemoveBitmapAction(EditorActivity activity, Bitmap page) {
        super(0);
        this.activity = activity;
        this.page = page;
    }
}
