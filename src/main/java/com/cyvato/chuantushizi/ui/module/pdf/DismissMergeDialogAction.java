/*
 * Click action used by the merge result close button. It writes false into the view model's
 * progressVisible state and has no other effect.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissMergeDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final PDFMergeActivity activity;

    public DismissMergeDialogAction(PDFMergeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        this.activity.getViewModel().getProgressVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
