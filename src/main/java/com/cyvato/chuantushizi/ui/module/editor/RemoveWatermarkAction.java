/*
 * Deletes one saved watermark text. It reads the joined list from preferences, removes the given
 * entry, and writes the result back to both the preference and the view model's watermarks state,
 * clearing both when nothing is left.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.manager.AppPreferences;

public final class RemoveWatermarkAction extends Lambda<Unit> implements Function0<Unit> {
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
        String joined = AppPreferences.prefs.getString("sc_watermark", null);
        // When no value is stored, neither the preferences nor the view model change.
        if (joined != null) {
            List saved = StringsKt.split(joined, new String[]{"sc_♪♫♬"}, false, 0);
            ArrayList remaining = new ArrayList<>();
            remaining.addAll(saved);
            // Only the first equal entry is removed; for example, "asc_♪♫♬b" splits into a and b,
            // and removing a leaves b, which is stored back as "b".
            remaining.remove(this.watermark);
            if (remaining.isEmpty()) {
                AppPreferences.put("sc_watermark", null);
                model.watermarks.setValue(null);
            } else {
                AppPreferences.put("sc_watermark", CollectionsKt.joinToString(remaining, "sc_♪♫♬", "", "", -1, "...", null));
                model.watermarks.setValue(CollectionsKt.toList(remaining));
            }
        }
        return Unit.INSTANCE;
    }
}
