/*
 * Result listener for the media picker that takes the first picked item, runs the supplied
 * callback, and then opens CropActivity with that item's available path. Cancelling the picker
 * does nothing.
 */
package com.cyvato.chuantushizi.ui.module.editor;

import android.content.Context;

import com.cyvato.chuantushizi.ui.module.crop.CropActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CropResultListener implements OnResultCallbackListener<LocalMedia> {
    public final Function0<Unit> callback;
    public final Context context;

    public CropResultListener(Context context, Function0<Unit> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onCancel() {
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onResult(ArrayList<LocalMedia> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "result");
        // getOrNull returns null for an empty result list, so an empty pick neither runs the
        // callback nor starts cropping; items after the first are ignored.
        LocalMedia localMedia = (LocalMedia) CollectionsKt.getOrNull(arrayList, 0);
        if (localMedia != null) {
            // The callback runs before the crop screen is launched, so its effects are already in
            // place when CropActivity starts.
            this.callback.invoke();
            CropActivity.Launcher.INSTANCE.start(this.context, localMedia.getAvailablePath());
        }
    }
}
