package com.cyvato.chuantushizi.ui.module.editor

import android.view.MotionEvent
import com.xiaopo.flying.sticker.StickerIconEvent
import com.xiaopo.flying.sticker.StickerView

/**
 * Event of the close icon at the selected signature's first corner: releasing on it removes the
 * signature from the page (the view then reports the deletion to its listener).
 */
class StickerViewUpdateAction : StickerIconEvent {
    /**
     * Down and move are ignored, so pressing or dragging over the icon does nothing; only the
     * release acts.
     */
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.removeCurrentSticker()
    }
}
