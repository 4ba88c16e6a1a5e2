/*
 * Click handler for a filter at a given position that does nothing when the enabled flag is true.
 * Otherwise, depending on view-model state, it refuses the choice, asks for confirmation, or
 * applies the filter directly.
 */
package com.cyvato.chuantushizi.ui.module.editor;


import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.manager.ToastHelper;

public final class FilterSelectAction extends Lambda<Unit> implements Function0<Unit> {
    public final boolean enabled;
    public final int position;
    public final EditorActivity activity;

    public FilterSelectAction(int position, EditorActivity editorActivity, boolean enabled) {
        super(0);
        this.enabled = enabled;
        this.position = position;
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        if (!this.enabled) {
            // Position 3 is refused with a toast while shadowFilterReady is false; the toast says
            // the filter failed to initialise and the page must be reopened.
            if (this.position == 3 && !this.activity.getEditorViewModel().shadowFilterReady) {
                ToastHelper.show(0, "去阴影滤镜初始化失败，\n若要使用请关闭并重新打开此页面");
            } else if (this.activity.getEditorViewModel().isPreviewReady()) {
                // When isPreviewReady is true, the change is left to ApplyFilterListener behind a
                // dialog warning that picking a filter clears the signature; the negative button
                // does nothing but let the dialog close.
                new MaterialAlertDialogBuilder(this.activity).setTitle("提示").setMessage("签名后选择滤镜将会清除签名，是否确认清除？").setPositiveButton("清除", new ApplyFilterListener(this.activity, this.position)).setNegativeButton("取消", NoOpClickListener.INSTANCE).show();
            } else {
                // The type is written before conversion starts, so position 2 sets filterType to 2
                // and only then calls convertImageFilter.
                this.activity.getEditorViewModel().filterType.setValue(Integer.valueOf(this.position));
                this.activity.getEditorViewModel().convertImageFilter();
            }
        }
        return Unit.INSTANCE;
    }
}
