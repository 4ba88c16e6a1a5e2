/*
 * Stand-in for the icon event interface of the StickerView library (com.xiaopo.flying.sticker).
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Touch handling for a corner icon of the selected sticker. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
