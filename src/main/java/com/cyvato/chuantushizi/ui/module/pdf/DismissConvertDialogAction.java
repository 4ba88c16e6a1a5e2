/*
 * Click action used by the result close button. It writes false into the view model's converting
 * state and has no other effect.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissConvertDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final PDFConvertActivity activity;

    public DismissConvertDialogAction(PDFConvertActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        this.activity.getViewModel().getConverting().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
