package app.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.compose.runtime.internal.StabilityInferred;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import top.zibin.luban.Luban;

@StabilityInferred(parameters = 0)
public final class ImageCompressEngine implements CompressEngine {
    /**
     * Compresses every selected item and reports through CompressCallback, which updates the items
     * of mediaList in place.
     */
    @Override // com.luck.picture.lib.engine.CompressEngine
    public final void onStartCompress(Context context, ArrayList<LocalMedia> mediaList, OnCallbackListener<ArrayList<LocalMedia>> callbackListener) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            int size = mediaList.size();
            for (int i = 0; i < size; i++) {
                LocalMedia localMedia = mediaList.get(i);
                String availablePath = localMedia.getAvailablePath();
                // Content and http paths are parsed as URIs, and anything else is treated as a
                // local file path, so every entry added here is a Uri.
                Uri uri = (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(availablePath)) ? Uri.parse(availablePath) : Uri.fromFile(new File(availablePath));
                uris.add(uri);
            }
            // An empty selection is handed back at once, unchanged.
            if (uris.size() == 0) {
                callbackListener.onCall(mediaList);
                return;
            }
            // Each entry carries its index in mediaList, and CompressCallback uses that index to
            // find the item, so both lists must keep the same order.
            Luban.Builder builder = Luban.with(context).load(uris);
            builder.ignoreBy(1000);
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The target directory stays null when external storage is unavailable.
            builder.setTargetDir(externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null);
            builder.setCompressListener(new CompressCallback(mediaList, callbackListener));
            builder.launch();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
