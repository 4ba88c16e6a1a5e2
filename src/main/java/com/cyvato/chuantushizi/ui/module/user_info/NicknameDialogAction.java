/*
 * Builds and shows a nickname editing dialog on the user info screen each time it is invoked. A
 * fresh edit-text layout is inflated and limited to 10 characters, then wrapped in a Material
 * alert dialog with confirm and cancel buttons. The dialog is shown with the soft keyboard
 * requested.
 */
package com.cyvato.chuantushizi.ui.module.user_info;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.cyvato.chuantushizi.databinding.DialogCommonEditBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.editor.async.DialogFocusListener;
import app.editor.async.InputDialogConfirmListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui.common.LengthLimitFilter;

public final class NicknameDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserInfoActivity activity;

    public NicknameDialogAction(UserInfoActivity userInfoActivity) {
        super(0);
        this.activity = userInfoActivity;
    }

    @Override
    public final Unit invoke() {
        DialogCommonEditBinding binding = DialogCommonEditBinding.inflate(this.activity.getLayoutInflater());
        binding.editText.setHint("请输入新昵称");
        // setFilters replaces any filters already on the field, so LengthLimitFilter is the only
        // one; it stops input beyond 10 characters and carries a message saying the nickname may
        // not exceed 10 characters.
        binding.editText.setFilters(new LengthLimitFilter[]{new LengthLimitFilter(10, "昵称不能超过10个字符")});
        Dialog dialog = new MaterialAlertDialogBuilder(this.activity).setView(binding.getRoot()).setPositiveButton("确定", new InputDialogConfirmListener(binding, this.activity, 1)).setNegativeButton("取消", null).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild…                .create()");
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // This listener is registered before show() so that it runs when this dialog first
        // appears.
        dialog.setOnShowListener(new DialogFocusListener(binding, 1));
        dialog.show();
        return Unit.INSTANCE;
    }
}
