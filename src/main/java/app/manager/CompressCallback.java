/*
 * Receives Luban compression results for a list of LocalMedia and writes each outcome back onto
 * the item at the reported index. On success the item gets the canonical path of the compressed
 * file; on error its compression fields are cleared. The listener gets the whole list when the
 * event for the last index arrives, so it depends on that event coming last.
 */
package app.manager;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import top.zibin.luban.OnCompressListener;

public final class CompressCallback implements OnCompressListener {
    public final ArrayList<LocalMedia> mediaList;
    public final OnCallbackListener<ArrayList<LocalMedia>> callbackListener;

    @Override
    public final void onError(int index, Throwable error) {
        // An index of -1 names no item, so nothing is reset and the listener is not called on this
        // path.
        if (index != -1) {
            LocalMedia localMedia = this.mediaList.get(index);
            localMedia.setCompressed(false);
            localMedia.setCompressPath(null);
            localMedia.setSandboxPath(null);
            // Completion depends on the index, not on a count: with 3 items the listener fires on
            // the event for index 2, whether it failed or succeeded.
            if (index == this.mediaList.size() - 1) {
                this.callbackListener.onCall(this.mediaList);
            }
        }
    }

    @Override
    public final void onSuccess(int index, File file) {
        try {
            if (file.exists()) {
                String canonicalPath = file.getCanonicalPath();
                if (!TextUtils.isEmpty(canonicalPath)) {
                    // getOrNull tolerates an out-of-range index here, unlike the get in onError.
                    LocalMedia localMedia = CollectionsKt.getOrNull(this.mediaList, index);
                    if (localMedia != null) {
                        localMedia.setCompressed(true);
                        localMedia.setCompressPath(file.getCanonicalPath());
                        // The sandbox path mirrors the compressed path only on Android 10 and
                        // later, and is null below that.
                        localMedia.setSandboxPath(SdkVersionUtils.isQ() ? localMedia.getCompressPath() : null);
                    }
                }
            }
            // This is reached even when the file is missing or the item is absent, so the last
            // index still delivers the list.
            if (index == this.mediaList.size() - 1) {
                this.callbackListener.onCall(this.mediaList);
            }
        } catch (IOException e) {
            // An IOException from getCanonicalPath leaves unchecked.
            throw rethrow(e);
        }
    }

    public CompressCallback(ArrayList<LocalMedia> mediaList, OnCallbackListener<ArrayList<LocalMedia>> callbackListener) {
        this.mediaList = mediaList;
        this.callbackListener = callbackListener;
    }

    /**
     * Nothing needs preparing before compression begins.
     */
    @Override
    public final void onStart() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
