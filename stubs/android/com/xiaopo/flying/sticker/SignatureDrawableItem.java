/*
 * Stand-in for the sticker item of the StickerView library (com.xiaopo.flying.sticker, the
 * customised copy the app was built with: a drawable sticker that also carries its tint colour).
 * Only the members the app calls are here.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed on a {@link StickerView}. Its matrix maps drawable coordinates
 * (0..width, 0..height) to view coordinates.
 */
public class SignatureDrawableItem {
    private final Drawable drawable;
    private final Matrix matrix = new Matrix();
    /** Tint colour (ARGB) last applied to the drawable. */
    public int color;
    private PointF mappedCenterPoint = new PointF();
    private float currentWidth;

    public SignatureDrawableItem(Drawable drawable) {
        this.drawable = drawable;
        this.currentWidth = getWidth();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        int w = drawable.getIntrinsicWidth();
        return w > 0 ? w : 200;
    }

    public int getHeight() {
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : 100;
    }

    /** Centre of the sticker in view coordinates, as of the last matrix change. */
    public PointF getMappedCenterPoint() {
        return mappedCenterPoint;
    }

    public void setMappedCenterPoint(PointF point) {
        this.mappedCenterPoint = point;
    }

    /** Width of the sticker on screen (drawable width times the current scale). */
    public float getCurrentWidth() {
        return currentWidth;
    }

    public void setCurrentWidth(float width) {
        this.currentWidth = width;
    }

    /** Recomputes mappedCenterPoint and currentWidth from the matrix. */
    void updateMappedState() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f, 0f, 0f, getWidth(), 0f};
        matrix.mapPoints(pts);
        mappedCenterPoint = new PointF(pts[0], pts[1]);
        currentWidth = (float) Math.hypot(pts[4] - pts[2], pts[5] - pts[3]);
    }

    /** The four corners in view coordinates: left-top, right-top, left-bottom, right-bottom. */
    float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] pts = {0f, 0f, w, 0f, 0f, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /** True when the view point (x, y) lies on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return new RectF(0f, 0f, getWidth(), getHeight()).contains(pt[0], pt[1]);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
