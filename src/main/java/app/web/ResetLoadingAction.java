package app.web;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import app.manager.ShareBottomSheet;

public final class ResetLoadingAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ResetLoadingAction INSTANCE;

    public ResetLoadingAction() {
        super(0);
    }

    static {
        ResetLoadingAction resetLoadingAction = new ResetLoadingAction();
        INSTANCE = resetLoadingAction;
    }

    @Override
    public final Object invoke() {
        ShareBottomSheet.INSTANCE.isVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
