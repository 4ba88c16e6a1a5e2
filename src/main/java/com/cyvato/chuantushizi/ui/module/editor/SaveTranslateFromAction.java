/*
 * One-argument callback that stores the given integer under "sc_translate_from". It writes only
 * preferences and leaves the view model's translateFrom untouched; the shared INSTANCE holds no
 * state.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.manager.AppPreferences;

public final class SaveTranslateFromAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final SaveTranslateFromAction INSTANCE = new SaveTranslateFromAction();

    public SaveTranslateFromAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Integer num) {
        AppPreferences.put("sc_translate_from", num.intValue());
        return Unit.INSTANCE;
    }
}
