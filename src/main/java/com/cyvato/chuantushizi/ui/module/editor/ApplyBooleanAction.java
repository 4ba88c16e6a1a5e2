/*
 * One-argument callback bound to an EditorActivity that unboxes the incoming Boolean and passes it
 * to confirmDiscardOrReset, then returns Unit; a null argument throws while unboxing, before the
 * activity is reached.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ApplyBooleanAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final EditorActivity activity;

    public ApplyBooleanAction(EditorActivity editorActivity) {
        super(1);
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean bool) {
        this.activity.confirmDiscardOrReset(bool.booleanValue());
        return Unit.INSTANCE;
    }
}
