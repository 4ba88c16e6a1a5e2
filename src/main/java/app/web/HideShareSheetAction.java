/*
 * A no-argument Kotlin function object that hides the share sheet by setting its visibility state
 * to false; INSTANCE is one shared instance.
 */
package app.web;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import app.manager.ShareBottomSheet;

public final class HideShareSheetAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final HideShareSheetAction INSTANCE = new HideShareSheetAction();

    public HideShareSheetAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        ShareBottomSheet.INSTANCE.isVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
