package com.cyvato.chuantushizi.ui.module.editor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.manager.AppPreferences;

/**
 * Deletes one saved watermark from preferences and from the view model.
 */
public final class RemoveWatermarkAction extends Lambda implements Function0<Unit> {
    public final EditorActivity activity;
    public final String watermark;

    public RemoveWatermarkAction(EditorActivity editorActivity, String watermark) {
        super(0);
        this.activity = editorActivity;
        this.watermark = watermark;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        EditorViewModel model = this.activity.getEditorViewModel();
        // Saved watermarks are stored as one string joined by a separator
        String joined = AppPreferences.sharedPreferences.getString("sc_watermark", null);
        // If nothing is saved there is nothing to remove, and the view model is left unchanged.
        if (joined != null) {
            List saved = b6.p_2.w0(joined, new String[]{"sc_♪♫♬"});
            ArrayList remaining = new ArrayList<>();
            remaining.addAll(saved);
            // remove drops only the first equal entry, so a duplicate would stay saved.
            remaining.remove(this.watermark);
            // An empty list clears the preference and the state instead of storing an empty
            // string.
            if (remaining.isEmpty()) {
                AppPreferences.put("sc_watermark", null);
                model.watermarks.setValue(null);
            } else {
                AppPreferences.put("sc_watermark", h5.v_2.D0(remaining, "sc_♪♫♬", null, null, null, 62));
                model.watermarks.setValue(h5.v_2.K0(remaining));
            }
        }
        return Unit.INSTANCE;
    }
}
