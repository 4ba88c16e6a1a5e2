/*
 * Listener that keeps Compose state in step with a sticker view. Method e mirrors the given
 * sticker into selectedSticker and its color into selectedIndex, method i drops a sticker from the
 * stickers list, and the remaining methods only check their argument. Every write goes through
 * MutableState.setValue, so readers of those states see the new values.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.MutableState;

import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.xiaopo.flying.sticker.SignatureDrawableItem;

public final class StickerStateListener implements StickerView.a {
    public final MutableState<List<SignatureDrawableItem>> stickers;
    public final MutableState<SignatureDrawableItem> selectedSticker;
    public final MutableState<Integer> selectedIndex;

    public StickerStateListener(MutableState<List<SignatureDrawableItem>> stickers, MutableState<SignatureDrawableItem> selectedSticker, MutableState<Integer> selectedIndex) {
        this.stickers = stickers;
        this.selectedSticker = selectedSticker;
        this.selectedIndex = selectedIndex;
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void a(SignatureDrawableItem signatureDrawableItem) {
        // Methods a, c, d, f, g and h only reject a null sticker with NullPointerException; b does
        // not check its argument at all.
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void b(SignatureDrawableItem signatureDrawableItem) {
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void c(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void d(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void e(SignatureDrawableItem signatureDrawableItem) {
        // e accepts null: a null argument clears selectedSticker when one is set, and the color
        // step below is skipped. Values are written only when they differ, so reselecting the
        // current sticker writes nothing.
        if (!Intrinsics.areEqual(this.selectedSticker.getValue(), signatureDrawableItem)) {
            this.selectedSticker.setValue(signatureDrawableItem);
        }
        // selectedIndex receives the sticker's color field, so a sticker with color 2 replaces a
        // stored 0 with 2.
        if (signatureDrawableItem != null && this.selectedIndex.getValue().intValue() != signatureDrawableItem.color) {
            this.selectedIndex.setValue(Integer.valueOf(signatureDrawableItem.color));
        }
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void f(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void g(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void h(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
    }

    @Override // com.xiaopo.flying.sticker.StickerView.a
    public final void i(SignatureDrawableItem signatureDrawableItem) {
        Intrinsics.checkNotNullParameter(signatureDrawableItem, "sticker");
        // The list is copied and a new instance is stored instead of being edited in place, so the
        // state's value actually changes. Only the first equal entry is removed; an absent sticker
        // leaves the contents as they were.
        ArrayList mutableList = new ArrayList(this.stickers.getValue());
        mutableList.remove(signatureDrawableItem);
        this.stickers.setValue(mutableList);
    }
}
