package com.cyvato.chuantushizi

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.net.URLConnection

/**
 * Stand-ins for two system content providers a phone has and Robolectric lacks:
 * - the document picker's provider: the files a user picks come back as content:// Uris with a name and a size
 *   (OpenableColumns) and can be opened, as DocumentsUI hands them over;
 * - shared storage (mounted) and MediaStore (authority "media"): a file inserted with a relative path (e.g. Download) is written to
 *   [shared]/<relative path>/<display name>, so what the app saves to Downloads can be looked at.
 * Their streams are handed to Robolectric's ContentResolver directly: its ParcelFileDescriptor can't be closed on
 * this JDK without opening java.io.
 */
object SystemProviders {
    /**
     * The external-storage documents authority, so picked Uris look like the ones DocumentsUI
     * returns.
     */
    const val DOCUMENTS = "com.android.externalstorage.documents"

    /** Where the shared storage (Download, Pictures, ...) lives. */
    var shared = File("target/run")

    fun install(sharedDir: File) {
        // MediaStoreFiles reads this at insert time, so it must be set before the app saves
        // anything.
        shared = sharedDir
        // a phone's shared storage is there (Robolectric starts with it removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(PickedDocuments::class.java, DOCUMENTS)
        Robolectric.setupContentProvider(MediaStoreFiles::class.java, MediaStore.AUTHORITY)
    }

    /** The content:// Uri the document picker hands over for [file]. */
    fun documentUri(file: File): Uri {
        // appendPath encodes the slashes, so the whole absolute path is one segment.
        // PickedDocuments gets it back whole from lastPathSegment, e.g. /tmp/a.jpg becomes
        // .../%2Ftmp%2Fa.jpg.
        val uri = Uri.Builder().scheme("content").authority(DOCUMENTS).appendPath(file.absolutePath).build()
        // Each open of this Uri runs the supplier, so it reads the file as it is at that moment.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        return uri
    }
}

class PickedDocuments : ContentProvider() {
    /**
     * A Uri with no path segment gives FileNotFoundException, as a missing document would.
     */
    private fun file(uri: Uri) = File(uri.lastPathSegment ?: throw FileNotFoundException(uri.toString()))

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val file = file(uri)
        // With no projection, both openable columns are returned. Any other requested column comes
        // back null.
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns).apply {
            addRow(columns.map { if (it == OpenableColumns.DISPLAY_NAME) file.name else if (it == OpenableColumns.SIZE) file.length() else null })
        }
    }

    /**
     * The type is guessed from the extension alone, so an unknown extension gives null.
     */
    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(file(uri).name)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

class MediaStoreFiles : ContentProvider() {
    private val files = ArrayList<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Without RELATIVE_PATH the file goes to Download. Without DISPLAY_NAME it is named by its
        // position: file_1, file_2, ...
        val dir = File(SystemProviders.shared, values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "Download")
        val file = File(dir, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "file_${files.size + 1}")
        dir.mkdirs()
        // Created empty, so the file exists even if nothing is ever written to it.
        file.createNewFile()
        files += file
        // The id is the 1-based count of inserts, so the third insert gets .../3, matching the
        // number in its default name.
        val item = ContentUris.withAppendedId(uri, files.size.toLong())
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // Writes and reads of the item go straight to the file on disk.
        resolver.registerOutputStreamSupplier(item) { FileOutputStream(file) }
        resolver.registerInputStreamSupplier(item) { FileInputStream(file) }
        return item
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
