package app.manager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvato.chuantushizi.R;
import com.cyvato.chuantushizi.ScanKingApp;

import kotlin.io.ByteStreamsKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileHelper {
    /**
     * Creates an empty file in the app's external files directory under subdirectory type. It is
     * named prefix_<time>.extension, with the time formatted by a pattern taken from resources: "scan"
     * and "jpg" give "scan_<time>.jpg". Returns null when the external files directory is
     * unavailable, and IO failures propagate unchecked.
     */
    public static final File createFile(Context context, String type, String prefix, String extension) {
        try {
            File externalFilesDir = context.getExternalFilesDir(type);
            String canonicalPath = externalFilesDir != null ? externalFilesDir.getCanonicalPath() : null;
            if (canonicalPath == null) {
                return null;
            }
            // <prefix>_<formatted current time>.<extension>
            String fileName = prefix + "_" + new SimpleDateFormat(context.getString(R.string.file_time_format), Locale.getDefault())
                    .format(Long.valueOf(System.currentTimeMillis())) + "." + extension;
            File file = new File(canonicalPath + File.separator + fileName);
            // If a file with this name already exists, it is kept and returned as is, because
            // createNewFile does not overwrite.
            file.createNewFile();
            return file;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns false without touching file when the response is not successful or has no body stream,
     * and true after the whole body is copied. The response is closed on every path.
     */
    public static final boolean downloadToFile(File file, String imageUrl) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(imageUrl);
        try (Response response = client.newCall(requestBuilder.build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            ResponseBody body = response.body();
            InputStream stream = body != null ? body.byteStream() : null;
            if (stream == null) {
                return false;
            }
            // The output file is opened before the input stream is put under resource management.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Both streams close even if the copy throws, and the IOException then reaches the
            // caller.
            try (InputStream input = stream; FileOutputStream output = fileOutputStream) {
                ByteStreamsKt.copyTo(input, output, 8192);
            }
            return true;
        }
    }

    /**
     * Sums the byte lengths of all files beneath file, recursing into subdirectories. A
     * non-directory or unreadable input yields 0. An exception stops the walk at that level and
     * returns the sum so far.
     */
    public static final long getDirectorySize(File file) {
        long totalSize = 0;
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    // Entries named "Signs" are not counted.
                    if (!child.getName().equals("Signs")) {
                        // The "Signs" exclusion applies at every depth, because the recursive call
                        // repeats the check.
                        totalSize += child.isDirectory() ? getDirectorySize(child) : child.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * Copies the content at uri into the public Downloads folder under the name fileName. On API 29 and
     * later this goes through MediaStore, and before that straight to the file system. Failures
     * are rethrown unchecked.
     */
    public static final void saveToDownloads(Uri uri, String fileName) {
        try {
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                InputStream inputStream = ScanKingApp.instance.getContentResolver().openInputStream(uri);
                bufferedInputStream = new BufferedInputStream(inputStream);
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName);
                    contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                    byte[] buffer = new byte[4096];
                    // The first chunk is read before the MediaStore entry is inserted, so an empty
                    // source fails without leaving an empty entry in Downloads.
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        throw new IOException("生成文件内容为空");
                    }
                    Uri downloadUri = ScanKingApp.instance.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    if (downloadUri != null) {
                        OutputStream outputStream = ScanKingApp.instance.getContentResolver().openOutputStream(downloadUri);
                        if (outputStream != null) {
                            bufferedOutputStream = new BufferedOutputStream(outputStream);
                            // The first chunk, already read, is written first, and read returns -1
                            // at the end of the stream, ending the loop.
                            while (read >= 0) {
                                bufferedOutputStream.write(buffer, 0, read);
                                bufferedOutputStream.flush();
                                read = bufferedInputStream.read(buffer);
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    byte[] buffer = new byte[4096];
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        throw new IOException("生成文件内容为空");
                    }
                    File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!downloadsDir.exists()) {
                        downloadsDir.mkdir();
                    }
                    File target = new File(downloadsDir, fileName);
                    // An existing file with this name in Downloads is overwritten.
                    fileOutputStream = new FileOutputStream(target);
                    while (read >= 0) {
                        fileOutputStream.write(buffer, 0, read);
                        fileOutputStream.flush();
                        read = bufferedInputStream.read(buffer);
                    }
                }
            } finally {
                // These close in this order whichever branch ran, and any stream never opened is
                // still null and is skipped.
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
