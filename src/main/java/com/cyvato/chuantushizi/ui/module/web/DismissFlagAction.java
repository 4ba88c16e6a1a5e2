package com.cyvato.chuantushizi.ui.module.web;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.manager.ShareBottomSheet;

/**
 * Function0 that hides the share bottom sheet by clearing its shared visibility flag; a single
 * stateless instance is reused.
 */
public final class DismissFlagAction extends Lambda implements Function0 {
    public static final DismissFlagAction INSTANCE = new DismissFlagAction();

    public DismissFlagAction() {
        super(0);
    }

    @Override // r5.Function0
    public final Object invoke() {
        ShareBottomSheet shareBottomSheet = ShareBottomSheet.INSTANCE;
        // Writing false makes observers of the flag close the sheet.
        shareBottomSheet.isVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
