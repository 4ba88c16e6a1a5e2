/*
 * Click action that starts choosing a PDF for conversion. On API 29 and above it launches the
 * activity's picker with the application/pdf MIME type. Below that it first checks the storage
 * read permission. If checkSelfPermission returns 0 (PERMISSION_GRANTED), it calls the activity's
 * permission launcher. Otherwise it shows an AlertDialog whose positive and negative buttons hand
 * off to PermissionRequestClickListener and ClickActionListener, both built with the activity and
 * 2.
 */
package com.cyvato.chuantushizi.ui.module.pdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.editor.async.ClickActionListener;
import app.editor.async.PermissionRequestClickListener;

public final class PdfPickAction extends Lambda<Unit> implements Function0<Unit> {
    public final PDFConvertActivity activity;

    public PdfPickAction(PDFConvertActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // SDK_INT is read once, so every later branch tests the same value.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            // The MIME type limits the picker to PDF documents; no permission check happens on
            // this path.
            this.activity.pdfPickerLauncher.launch("application/pdf");
        } else {
            PDFConvertActivity activity = this.activity;
            boolean granted = sdkInt >= 33
                    ? ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") == 0
                    : ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            // A result of 0 from checkSelfPermission is PERMISSION_GRANTED, so this branch runs
            // only when the permission is already held.
            if (granted) {
                if (sdkInt >= 33) {
                    activity.permissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
                } else {
                    activity.permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                }
            } else {
                // Explains the storage permission before asking for it
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("\u76f8\u518c\uff1a\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u76f8\u518c\u6765\u9009\u62e9\u9700\u8981\u88ab\u8bc6\u522b\u7684\u56fe\u7247\n\u5b58\u50a8\uff1a\u5c06\u62cd\u6444\u7684\u56fe\u7247\u4fdd\u5b58\u5230\u60a8\u7684\u624b\u673a\u4e2d\uff0c\u9700\u8981\u5f00\u542f\u5b58\u50a8\u7a7a\u95f4\u6743\u9650")
                        .setTitle("\u6743\u9650\u4f7f\u7528\u8bf4\u660e")
                        .setPositiveButton("\u5141\u8bb8", new PermissionRequestClickListener(activity, 2))
                        .setNegativeButton("\u62d2\u7edd", new ClickActionListener(activity, 2));
                // create() builds the dialog from the configured builder. show() displays it, and
                // invoke returns at once without waiting for a button press.
                Dialog dialog = builder.create();
                dialog.show();
            }
        }
        return Unit.INSTANCE;
    }
}
