package app.manager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.compose.runtime.internal.StabilityInferred;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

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
            s9.j_2.a builder = new s9.j_2.a(context);
            int i2 = -1;
            // Each entry carries its index in arrayList, and CompressCallback uses that index to
            // find the item, so both lists must keep the same order.
            for (Object obj : arrayList2) {
                i2++;
                if (obj instanceof String) {
                    builder.g.add(new s9.h_2((String) obj, i2));
                } else if (obj instanceof File) {
                    builder.g.add(new s9.g_2((File) obj, i2));
                } else if (obj instanceof Uri) {
                    builder.g.add(new s9.i_2(builder, (Uri) obj, i2));
                } else {
                    throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap");
                }
            }
            builder.c = 1000;
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // builder.b stays null when external storage is unavailable.
            builder.b = externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null;
            builder.f = new androidx.camera.lifecycle.a(7);
            builder.d = new androidx.camera.core.t_2(6);
            builder.e = new CompressCallback(arrayList, onCallbackListener);
            s9.j_2 compressTask = new s9.j_2(builder);
            Context context2 = builder.a;
            ArrayList arrayList3 = compressTask.f;
            if (arrayList3 == null || (arrayList3.size() == 0 && compressTask.d != null)) {
                compressTask.d.a(-1, new NullPointerException("image file cannot be null"));
            }
            Iterator it = compressTask.f.iterator();
            while (it.hasNext()) {
                s9.e next = (s9.e) it.next();
                // The serial executor runs entries one at a time in submission order. Removing
                // each entry after submitting it leaves compressTask.f empty.
                AsyncTask.SERIAL_EXECUTOR.execute(new s9.f_2(compressTask, context2, next));
                it.remove();
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
