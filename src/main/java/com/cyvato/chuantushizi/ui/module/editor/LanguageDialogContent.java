/*
 * Wraps LanguageSelectContent as a two-argument composable lambda, so the editor's
 * translation-language dialog can take it as its content slot; each call builds a fresh
 * LanguageSelectContent for the held activity.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Content of the translation-language dialog: the language sheet (LanguageSelectContent) of the
 * editor.
 */
public final class LanguageDialogContent extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final EditorActivity activity;

    public LanguageDialogContent(EditorActivity editorActivity) {
        super(2);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer changed) {
        // The incoming changed flags are dropped and 0 is passed, so LanguageSelectContent decides
        // by itself whether it can skip.
        new LanguageSelectContent(this.activity).invoke(composer, 0);
        return Unit.INSTANCE;
    }
}
