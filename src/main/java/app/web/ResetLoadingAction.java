package app.web;

import g5.s_2;

import s5.m_2;

import app.manager.ShareBottomSheet;

public final class ResetLoadingAction extends m_2 implements r5.a {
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
        ShareBottomSheet.isShowing.setValue(Boolean.FALSE);
        return s_2.a;
    }
}
