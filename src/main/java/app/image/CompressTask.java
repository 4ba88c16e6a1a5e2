/*
 * Compresses one image input at a time and relays progress to a listener on the main thread. The
 * constructor copies the Builder's settings, and compressFile chooses an output name, decides
 * whether the input needs compressing, and either runs CompressEngine or returns a File for the
 * original path. handleMessage turns messages sent to handler into listener calls. An empty
 * outputDir is filled in on first use and kept for later calls on the same task.
 */
package app.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import b6.p_2;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class CompressTask implements Handler.Callback {

    /**
     * Main-looper handler with this task as callback, so listener calls run on the main thread.
     */
    public Handler handler;
    public CompressRule predicate;
    public CompressFilter filter;
    public ArrayList sources;
    public CompressListener listener;
    public int quality;
    public String outputDir;

    public CompressTask(Builder builder) {
        this.outputDir = builder.outputDir;
        this.predicate = builder.predicate;
        this.sources = builder.sources;
        this.listener = builder.listener;
        this.quality = builder.quality;
        this.filter = builder.filter;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Returns null when there is no external cache or the folder can be neither made nor found as
     * a directory.
     */
    public static File getDiskCacheDir(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {

            File file = new File(externalCacheDir, "luban_disk_cache");
            if (file.mkdirs() || file.exists() && file.isDirectory()) {
                return file;
            }
        } else {
            Log.isLoggable("Luban", 6);
        }
        return null;
    }

    /**
     * what 0 means success with the File in obj, 1 means start, and 2 means error with the
     * Throwable in obj; arg1 holds the index, and other codes or a null listener do nothing.
     */
    @Override
    public final boolean handleMessage(Message message) {
        CompressListener listener = this.listener;
        if (listener != null) {
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    if (what == 2) {
                        listener.onError(message.arg1, (Throwable) message.obj);
                    }
                } else {
                    listener.onStart();
                }
            } else {
                listener.onSuccess((File) message.obj, message.arg1);
            }
        }
        return false;
    }

    public final File compressFile(Context context, ImageInput imageInput)
            throws IOException {
        String suffix = ".jpg";
        String extension = ".jpg";
        try {
            // Reads only the bounds to get the mime type, so image/png gives .png; a null mime
            // type throws here and keeps .jpg.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageInput.open(), null, options);
            extension = options.outMimeType.replace("image/", ".");
        } catch (Exception e) {
            // keeps ".jpg" when the image type can't be read
        }
        if (TextUtils.isEmpty(this.outputDir)) {
            this.outputDir = getDiskCacheDir(context).getAbsolutePath();
        }
        // Time in milliseconds plus a random number from 0 to 999 keeps names made in the same
        // millisecond mostly apart.
        String outFilePath = this.outputDir + "/" + System.currentTimeMillis() + ((int) (Math.random() * 1000.0)) + (TextUtils.isEmpty(extension) ? ".jpg" : extension);
        File outFile = new File(outFilePath);
        // With a rule set, the name becomes a CMP_ file name plus the source's suffix, taken from
        // the index p_2.q0 gives for '.', or .jpg when that index is -1.
        if (this.predicate != null) {
            String imagePath = imageInput.getPath();
            int dotIndex = p_2.q0(imagePath, '.');
            if (dotIndex != -1) {
                suffix = imagePath.substring(dotIndex);
            }
            String fileName = DateUtils.getCreateFileName("CMP_") + suffix;
            if (TextUtils.isEmpty(this.outputDir)) {
                this.outputDir = getDiskCacheDir(context).getAbsolutePath();
            }
            outFilePath = this.outputDir + "/" + fileName;
            outFile = new File(outFilePath);
        }
        if (this.filter != null) {
            String path = imageInput.getPath();
            // Compression needs the filter to accept the path, the path to be an image URL that is
            // not http, and shouldCompress to agree; otherwise the original file is returned and
            // outFile goes unused.
            if (this.filter.apply(path) && PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                if (ImageCompressor.shouldCompress(this.quality, imageInput.getPath())) {
                    return new CompressEngine(imageInput, outFile).compress();
                }
            }
            outFile = new File(path);
        } else {
            outFile = ImageCompressor.shouldCompress(this.quality, imageInput.getPath())
                    ? new CompressEngine(imageInput, outFile).compress() : new File(imageInput.getPath());
        }
        return outFile;
    }

    public final static class Builder {

        public Context context;

        public ArrayList sources;

        public CompressFilter filter;

        public CompressListener listener;

        public CompressRule predicate;

        public String outputDir;

        public int quality = 100;

        public Builder(Context context) {
            this.context = context;
            this.sources = new ArrayList();
        }
    }
}
