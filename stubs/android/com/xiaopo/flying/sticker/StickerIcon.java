/*
 * Stand-in for BitmapStickerIcon of the StickerView library (com.xiaopo.flying.sticker): a drawable
 * drawn at one corner of the selected sticker, with the event its touches go to.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class StickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float radius = 30f;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public int getPosition() {
        return gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }

    void draw(Canvas canvas, float cx, float cy, Paint paint) {
        x = cx;
        y = cy;
        canvas.drawCircle(cx, cy, radius, paint);
        if (drawable != null) {
            int r = (int) (radius * 0.7f);
            drawable.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
            drawable.draw(canvas);
        }
    }

    /** Puts the icon at (cx, cy), the corner of the selected sticker it belongs to. */
    void place(float cx, float cy) {
        x = cx;
        y = cy;
    }

    boolean hit(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
