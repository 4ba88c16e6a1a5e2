/*
 * Swaps the translate-from and translate-to values in the view model and stores the swapped pair
 * under the same preference keys that SaveTranslateFromAction and SaveTranslateToAction use.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.manager.AppPreferences;

public final class SwapTranslateAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity activity;

    public SwapTranslateAction(EditorActivity editorActivity) {
        super(0);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int oldTo = this.activity.getEditorViewModel().translateTo.getValue().intValue();
        // Both values are read before either is written; reading after the first setValue would
        // copy one value into both, so from 1 and to 2 would become 2 and 2 instead of 2 and 1.
        int oldFrom = this.activity.getEditorViewModel().translateFrom.getValue().intValue();
        this.activity.getEditorViewModel().translateFrom.setValue(Integer.valueOf(oldTo));
        this.activity.getEditorViewModel().translateTo.setValue(Integer.valueOf(oldFrom));
        AppPreferences.put("sc_translate_from", oldTo);
        AppPreferences.put("sc_translate_to", oldFrom);
        return Unit.INSTANCE;
    }
}
