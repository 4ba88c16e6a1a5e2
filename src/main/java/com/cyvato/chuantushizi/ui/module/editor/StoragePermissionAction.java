/*
 * Decides what happens when a storage write is requested. On API 33 and later it calls
 * onPermissionGranted directly. On older releases it checks WRITE_EXTERNAL_STORAGE and either
 * calls the activity's permission launcher or shows a dialog explaining the storage need.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.app.AlertDialog;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.editor.async.EditorDialogClickListener;
import app.editor.async.PermissionRequestClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoragePermissionAction extends Lambda implements Function0 {
    public final EditorActivity activity;

    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EditorActivity this$0 = this.activity;
        // API 33 is Android 13, where apps no longer request WRITE_EXTERNAL_STORAGE, so the
        // permission check is bypassed.
        if (Build.VERSION.SDK_INT >= 33) {
            this$0.onPermissionGranted();
        } else {
            if (ContextCompat.checkSelfPermission(this$0, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                this$0.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                // Allow is handled by PermissionRequestClickListener and Deny by
                // EditorDialogClickListener, each built with the activity; the dialog is created
                // and shown at once.
                new AlertDialog.Builder(this$0).setMessage("存储：将图片或文件保存到您的手机中，需要开启存储空间权限").setTitle("权限使用说明").setPositiveButton("允许", new PermissionRequestClickListener(this$0, 0)).setNegativeButton("拒绝", new EditorDialogClickListener(this$0, 1)).create().show();
            }
        }
        return Unit.INSTANCE;
    }

    public StoragePermissionAction(EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
}
