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

/**
 * Undoes every rotation applied since the bitmap was loaded by rotating the current bitmap back by
 * the accumulated angle in rotation, then clearing rotation.
 */
public final class ResetRotationAction extends Lambda<Unit> implements Function0<Unit> {
    public final CropActivity activity;

    @Override
    // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Rotation 0 means no net rotation, so nothing is redrawn and no new bitmap is allocated.
        if (this.activity.rotation != 0) {
            try {
                MutableState<Bitmap> mutableState = this.activity.bitmapState;
                if (mutableState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bitmapState");
                    throw null;
                }
                Bitmap bitmap = mutableState.getValue();
                Matrix matrix = new Matrix();
                // Rotating by the negated accumulated angle cancels it; for example, rotation -180
                // rotates by +180.
                matrix.setRotate(-this.activity.rotation);
                MutableState<Bitmap> mutableState2 = this.activity.bitmapState;
                if (mutableState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bitmapState");
                    throw null;
                }
                // createBitmap returns a new bitmap with width and height swapped for quarter
                // turns; filter true smooths the resampled pixels.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(bitmap, 0, …map.height, matrix, true)");
                mutableState2.setValue(rotated);
                // Cleared only after the new bitmap is stored, so a failed rotation keeps the old
                // angle in step with the shown image.
                this.activity.rotation = 0;
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(Toast.LENGTH_SHORT, "复位失败，请重试");
            }
        }
        return Unit.INSTANCE;
    }

    public ResetRotationAction(CropActivity activity) {
        super(0);
        this.activity = activity;
    }
}
