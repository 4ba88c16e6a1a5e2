/*
 * Turns a picked image Uri into a local File and passes it to updateAvatar on an IO coroutine tied
 * to the activity's lifecycle, or shows a toast when no file can be produced. Content Uris are
 * copied into the external cache directory under a generated name whose extension comes from the
 * resolver's MIME type. File Uris are used as their path directly. Any other scheme, and every
 * exception thrown while resolving, ends in null rather than propagating.
 */
package com.cyvato.chuantushizi.ui.module.user_info

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.lifecycleScope
import app.manager.ToastHelper
import app.userinfo.updateAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class ResolveImageUri(
    private val uri: Uri,
    private val activity: UserInfoActivity
) {
    /**
     * Resolving and copying run synchronously on the calling thread; only the updateAvatar call is
     * moved to Dispatchers.IO.
     */
    fun resolve() {
        val context: Context = activity
        val file = resolveFile(uri, context)
        if (null != file) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                updateAvatar(file)
            }
        }

        if (null == file) {
            ToastHelper.show(0, "图片解析失败")
        }
    }

    @Suppress("SameParameterValue")
    private fun resolveFile(uri: Uri, context: Context): File? {
        try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // With no external cache directory the result is null, so the failure toast is
                // shown.
                return resolveFile(uri, context.contentResolver, context.externalCacheDir ?: return null)
            }
            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                // A file Uri is not copied and its existence is not checked here.
                return File(uri.path ?: return null)
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    private fun resolveFile(uri: Uri, resolver: ContentResolver, cacheDir: File): File? {
        // Cache file name: current millis followed by a 4-digit random number
        val fileName = getFileExtensionFromUri(uri, resolver).let {
            // For example, millis 123456 and random 42 give "1234560042.png"; a null extension is
            // formatted as the text "null".
            String.format("%d%04d.%s", System.currentTimeMillis(), (0..9999).random(), it)
        }
        val file = File("$cacheDir/$fileName")
        // A null stream from the resolver gives null without creating the cache file.
        val inputStream = resolver.openInputStream(uri) ?: return null
        try {
            FileOutputStream(file).use { inputStream.copyTo(it) }
        } catch (e: Exception) {
            return null
        } finally {
            // The input stream is closed on both the success and failure paths; use closes the
            // output stream.
            inputStream.close()
        }
        return file
    }

    @Suppress("SameParameterValue")
    private fun getFileExtensionFromUri(uri: Uri, resolver: ContentResolver): String? {
        // A null MIME type, or one MimeTypeMap does not know, yields a null extension.
        val mimeType = resolver.getType(uri)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

}
