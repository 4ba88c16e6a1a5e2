package com.cyvato.chuantushizi.ui.module.camera;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Receives the picker result; single mode keeps one path for preview, while multi mode goes
 * straight on to the editor or the VIP gate.
 */
public final class CameraResultCallback implements OnResultCallbackListener<LocalMedia> {
    public final CameraActivity activity;
    public final boolean isSingle;

    public CameraResultCallback(CameraActivity cameraActivity, boolean isSingle) {
        this.activity = cameraActivity;
        this.isSingle = isSingle;
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public void onCancel() {
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public void onResult(ArrayList<LocalMedia> result) {
        // Picked items are added before the mode check, so both modes keep them.
        this.activity.getViewModel().getSelectedMedia().addAll(result);
        if (this.isSingle) {
            // Only the item returned by firstOrNull is used; if it is null, for example on an empty result,
            // nothing is selected and nothing opens.
            LocalMedia localMedia = CollectionsKt.firstOrNull(result);
            if (localMedia != null) {
                this.activity.getViewModel().getSelectedPath().setValue(localMedia.getAvailablePath());
                return;
            }
            return;
        }
        CameraActivity.openEditorOrVip(this.activity);
    }
}
