/*
 * Image source backed by a uri with a fixed index, reading through the builder's context.
 * openInput hands out a stream and reuses a pooled one for the same uri when it is cached. getPath
 * maps the uri to a file system path where it can and returns an empty string for content uris it
 * cannot resolve.
 */
package app.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;

import app.pool.PooledInputStream;
import app.pool.StreamPool;

public final class UriImageSource extends ImageSource {

    public final CompressTask.Builder builder;

    public final Uri uri;

    @Override
    public final int getIndex() {
        return this.index;
    }

    public final int index;

    @Override
    public final InputStream openInput() {
        // A cached stream is reset so reading starts again from its beginning. If lookup or reset
        // throws, a direct resolver stream is tried, and only if that also fails is a new pooled
        // stream opened.
        StreamPool pool = StreamPool.getInstance();
        ContentResolver contentResolver = builder.context.getContentResolver();
        Uri uri = this.uri;
        PooledInputStream stream;
        try {
            // reuse a cached stream for this uri when there is one
            stream = pool.cache.get(uri.toString());
            if (stream != null) {
                stream.reset();
            } else {
                stream = pool.openStream(contentResolver, uri);
            }
        } catch (Exception e) {
            try {
                return contentResolver.openInputStream(uri);
            } catch (Exception e1) {
                e1.printStackTrace();
                stream = pool.openStream(contentResolver, uri);
            }
        }
        return stream;
    }

    @Override
    public final String getPath() {
        String uriString = this.uri.toString();
        String path;
        if (!TextUtils.isEmpty(uriString) && uriString.startsWith("content://")) {
            // resolve a content uri to a file path
            Context context = builder.context;
            Uri uri = this.uri;
            Context applicationContext = context.getApplicationContext();
            int sdkInt = Build.VERSION.SDK_INT;
            boolean documentUri = DocumentsContract.isDocumentUri(applicationContext, uri);
            Uri contentUri = null;
            if (documentUri) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // A document id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg.
                    // From API 29 the relative part is appended to the app's external Pictures
                    // folder, and below that to the external storage root; other volumes fall
                    // through to an empty string.
                    String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(parts[0])) {
                        return sdkInt >= 29
                                ? applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + parts[1]
                                : Environment.getExternalStorageDirectory() + "/" + parts[1];
                    }
                } else {
                    if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        String documentId = DocumentsContract.getDocumentId(uri);
                        // newer providers give "raw:" and the file path, or ids such as "msf:12" that
                        // have no path here
                        if (documentId.startsWith("raw:")) {
                            return documentId.substring(4);
                        }
                        // A purely numeric id such as 42 is appended to the public downloads uri,
                        // and that row's _data column is queried.
                        if (TextUtils.isDigitsOnly(documentId)) {
                            return UriDataReader.queryDataColumn(applicationContext,
                                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                            Long.parseLong(documentId)), null, null);
                        }
                    }
                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // An id like image:42 picks the images table and queries _data with
                        // _id=42; a type other than image, video or audio falls through to an
                        // empty string.
                        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                        String type = parts[0];
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        if (contentUri != null) {
                            return UriDataReader.queryDataColumn(applicationContext, contentUri, "_id=?", new String[]{parts[1]});
                        }
                    }
                }
            } else {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For the Google Photos content authority the last path segment is returned as
                    // the path; other content uris query their own _data column.
                    return "com.google.android.apps.photos.content".equals(uri.getAuthority())
                            ? uri.getLastPathSegment() : UriDataReader.queryDataColumn(applicationContext, uri, null, null);
                }
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
            // Any content uri not resolved above ends here with an empty path.
            path = "";
        } else {
            path = this.uri.getPath();
        }
        return path;
    }

    public UriImageSource(CompressTask.Builder builder, Uri uri, int index) {
        super();
        this.builder = builder;
        this.uri = uri;
        this.index = index;
    }
}
