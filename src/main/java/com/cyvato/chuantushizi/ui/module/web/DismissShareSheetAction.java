/*
 * Hides the share bottom sheet when invoked by writing false into its shared visibility value. One
 * stateless INSTANCE exists, so every caller can reuse the same object.
 */
package com.cyvato.chuantushizi.ui.module.web;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.manager.ShareBottomSheet;

public final class DismissShareSheetAction extends Lambda implements Function0 {
    public static final DismissShareSheetAction INSTANCE = new DismissShareSheetAction();

    public DismissShareSheetAction() {
        // The 0 is the arity that Lambda reports, matching Function0's no-argument invoke.
        super(0);
    }

    @Override
    public final Object invoke() {
        ShareBottomSheet shareBottomSheet = ShareBottomSheet.INSTANCE;
        shareBottomSheet.isVisible().setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
