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
     * of arrayList in place.
     */
    @Override // com.luck.picture.lib.engine.CompressEngine
    public final void onStartCompress(Context context, ArrayList<LocalMedia> arrayList, OnCallbackListener<ArrayList<LocalMedia>> onCallbackListener) {
        try {
            ArrayList arrayList2 = new ArrayList();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                LocalMedia localMedia = arrayList.get(i);
                String availablePath = localMedia.getAvailablePath();
                // Content and http paths are parsed as URIs, and anything else is treated as a
                // local file path, so every entry added here is a Uri.
                Uri fromFile = (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(availablePath)) ? Uri.parse(availablePath) : Uri.fromFile(new File(availablePath));
                arrayList2.add(fromFile);
            }
            // An empty selection is handed back at once, unchanged.
            if (arrayList2.size() == 0) {
                onCallbackListener.onCall(arrayList);
                return;
            }
            // Each entry carries its index in arrayList, and CompressCallback uses that index to
            // find the item, so both lists must keep the same order.
            Luban.Builder builder = Luban.with(context).load(arrayList2);
            builder.ignoreBy(1000);
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The target directory stays null when external storage is unavailable.
            builder.setTargetDir(externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null);
            builder.setCompressListener(new CompressCallback(arrayList, onCallbackListener));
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
