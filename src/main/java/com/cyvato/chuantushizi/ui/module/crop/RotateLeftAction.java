/*
 * Rotates the crop screen's current bitmap a quarter turn counter-clockwise and stores the rotated
 * copy back into the activity's bitmapState. It then records the turn in the activity's rotation
 * counter, which a reset uses to rotate back. An exception while building the copy leaves the
 * bitmap and the counter as they were, and shows a short toast instead.
 */
package com.cyvato.chuantushizi.ui.module.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.manager.ToastHelper;

public final class RotateLeftAction extends Lambda<Unit> implements Function0<Unit> {
    public final CropActivity activity;

    @Override
    // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        try {
            MutableState<Bitmap> mutableState = this.activity.bitmapState;
            if (mutableState == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bitmapState");
                throw null;
            }
            Bitmap bitmap = mutableState.getValue();
            Matrix matrix = new Matrix();
            // A negative angle turns counter-clockwise in Android's y-down screen coordinates.
            matrix.setRotate(-90.0f);
            MutableState<Bitmap> mutableState2 = this.activity.bitmapState;
            if (mutableState2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bitmapState");
                throw null;
            }
            // With a 90-degree matrix the result has width and height swapped, so a 400x300 bitmap
            // becomes 300x400; filter=true smooths the resampled pixels.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(bitmap, 0, …map.height, matrix, true)");
            mutableState2.setValue(rotated);
            // Java's % keeps the sign of the dividend, so turns starting from 0 give -90, -180,
            // -270, then -360 % 360 = 0.
            this.activity.rotation = (this.activity.rotation - 90) % 360;
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(Toast.LENGTH_SHORT, "旋转失败，请重试");
        }
        return Unit.INSTANCE;
    }

    public RotateLeftAction(CropActivity activity) {
        super(0);
        this.activity = activity;
    }
}
