package app.manager

import android.net.Uri
import app.agreement.AgreementType
import java.io.File

/** Turns the paths the server and the picture picker hand over into URLs and URIs. */
object PathUtils {
    /** A server-relative path (e.g. an avatar) becomes a URL under the API's base URL; full URLs stay. */
    @JvmStatic
    fun resolveUrl(path: String): String = when {
        // Empty input stays empty. A leading '/' is dropped because baseUrl already ends with '/'.
        // For example, "/a.png" becomes baseUrl + "a.png".
        path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") -> path
        else -> AgreementType.baseUrl + path.removePrefix("/")
    }

    /** A content:// or http(s) address stays; a plain file path becomes a file:// URI. */
    @JvmStatic
    fun toUriString(path: String): String =
        if (path.startsWith("content://") || path.startsWith("file://") || path.startsWith("http")) path
        else Uri.fromFile(File(path)).toString()
}

fun String.toUriString(): String = PathUtils.toUriString(this)
