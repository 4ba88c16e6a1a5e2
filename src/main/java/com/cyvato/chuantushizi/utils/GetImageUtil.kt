package com.cyvato.chuantushizi.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Turns the image Uri a screen was given into a file the OCR can upload. */
object GetImageUtil {
    /**
     * A file Uri is its file; a content Uri is copied into the app's cache (its bytes are all the
     * app may read). Throws IllegalArgumentException for a Uri of another kind or one that can't be read.
     */
    fun getFileByUri(context: Context, uri: Uri): File = when (uri.scheme) {
        // A Uri without a scheme is taken as a plain path. A Uri with no path throws
        // IllegalArgumentException from requireNotNull.
        ContentResolver.SCHEME_FILE, null -> File(requireNotNull(uri.path) { "no path in $uri" })
        ContentResolver.SCHEME_CONTENT -> {
            // Only the part after the last '/' is kept, so the name stays a single file in
            // cacheDir. For example, a segment "a/b.jpg" gives "ocr_<millis>_b.jpg".
            val name = (uri.lastPathSegment ?: "image").substringAfterLast('/')
            // The millisecond prefix keeps repeated copies apart. Two copies of the same name in
            // one millisecond overwrite each other.
            val file = File(context.cacheDir, "ocr_${System.currentTimeMillis()}_$name")
            // Both a thrown error (missing file, denied access) and a null stream become the same
            // IllegalArgumentException.
            val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: throw IllegalArgumentException("can't read $uri")
            // use closes both streams even when the copy fails. A failed copy leaves a partial
            // file behind in the cache.
            input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
            file
        }
        else -> throw IllegalArgumentException("not a file or content Uri: $uri")
    }

    /** The file path of [uri]: its path for a file Uri, the media store's DATA column for a content Uri, else "". */
    @Suppress("DEPRECATION")
    fun getMRealFilePath(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        val cursor = runCatching {
            // The query may throw or return null; both give "".
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
        }.getOrNull() ?: return ""
        cursor.use {
            val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            // An empty cursor, a missing DATA column (index -1), or a null value all give "".
            return if (it.moveToFirst() && index >= 0) it.getString(index) ?: "" else ""
        }
    }
}
