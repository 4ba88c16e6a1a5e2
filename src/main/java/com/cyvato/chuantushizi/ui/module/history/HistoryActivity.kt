/*
 * Shows the user's history records as a paged Compose list and lets each record be deleted, saved
 * to the phone, or handed to a bottom drawer for sharing. The screen is built by
 * HistoryScreenContent, and HistoryPage joins the list content to LoadMoreColumnHandle for paging.
 * downloadFile runs on an IO coroutine. For text types it rebuilds the text from JSON stored in
 * the record, and for file types it fetches the file from the server and streams it to local
 * storage. Its result reaches the UI only through downloadMessage, the isDownloading and
 * dialogVisible flags, and, when sharing, fileType, contentText, savedFile and the drawer.
 */
package com.cyvato.chuantushizi.ui.module.history

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import app.history.tasks.deleteHistoryTask
import app.manager.FileHelper
import app.manager.LoginManager
import app.manager.ToastHelper
import app.theme.Dimens
import app.theme.ExtendedTheme
import app.theme.ScanKingTheme
import app.ui.common.CommonDivider
import app.ui.common.CommonIcon
import app.ui.common.LoadMoreColumnHandle
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.ScanKingApp
import com.cyvato.chuantushizi.network.json
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.data.History
import com.cyvato.chuantushizi.network.data.TranslateResult
import com.cyvato.chuantushizi.ui.module.vip.VipActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

class HistoryActivity : ComponentActivity() {

    /**
     * Neither drawer field is assigned in this class. Both must be set before onBackPressed or a
     * sharing path in downloadFile reads them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomDrawerState: BottomDrawerState
    lateinit var bottomDrawerScope: CoroutineScope
    /**
     * Holds only the most recently launched download. A new call overwrites it without cancelling
     * the previous job.
     */
    var downloadJob: Job? = null

    // Kind of content offered in the bottom drawer: 1 text, 2 image, 3 document, 0 none
    var fileType = 0
    /**
     * Set only when a file record is shared, and then points at the freshly downloaded local copy.
     */
    var savedFile: File? = null
    /**
     * Starts at page 1 and is not changed anywhere in this class.
     */
    var currentPage = 1
    /**
     * Passed to LoadMoreColumnHandle as isLoadMoreEnd.
     */
    var loadMoreEnd: MutableState<Boolean> = mutableStateOf(false)
    /**
     * A snapshot list, so adding or removing records recomposes whatever reads it.
     */
    val historyItems = mutableStateListOf<History>()
    /**
     * downloadFile sets both flags to true at its start. The sharing paths clear dialogVisible
     * before isDownloading.
     */
    val dialogVisible = mutableStateOf(false)
    val isDownloading = mutableStateOf(false)
    var downloadMessage = ""
    /**
     * When text is shared this holds the text itself; when a file is shared it holds the record's
     * name.
     */
    var contentText = ""

    @Composable
    fun HistoryItem(history: History) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 12.dp, vertical = Dimens.medium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Uses the same type codes that downloadFile branches on. For example, type 5, and
                // any code not listed, falls to the else branch and shows the PDF/Word icon.
                val icon = when (history.type) {
                    1, 2, 9, 10 -> R.drawable.ic_history_text
                    3, 7 -> R.drawable.ic_history_json
                    4, 6, 11 -> R.drawable.ic_history_pic
                    8 -> R.drawable.ic_history_excel
                    else -> R.drawable.ic_history_pdf_word
                }
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .padding(horizontal = Dimens.medium)
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = history.name, modifier = Modifier.fillMaxWidth())
                    Text(
                        text = history.createTime,
                        color = ExtendedTheme.colors.secondaryText,
                        fontSize = 13.sp
                    )
                }
                CommonIcon(
                    painter = painterResource(id = R.drawable.ic_delete),
                    // The row's icons have no words: screen readers (and taps by name) get what they do.
                    modifier = Modifier.semantics { contentDescription = "删除" },
                    onClick = {
                        lifecycleScope.launch(Dispatchers.IO) {
                            deleteHistoryTask(history, this@HistoryActivity)
                        }
                    }
                )
                Spacer(modifier = Modifier.width(10.dp))
                CommonIcon(
                    painter = painterResource(id = R.drawable.ic_phone_download),
                    modifier = Modifier.semantics { contentDescription = "下载到手机" },
                    onClick = { downloadFile(history, false) }
                )
                Spacer(modifier = Modifier.width(10.dp))
                CommonIcon(
                    painter = painterResource(id = R.drawable.ic_upload_drive),
                    modifier = Modifier.semantics { contentDescription = "分享文件" },
                    onClick = { downloadFile(history, true) }
                )
            }
            CommonDivider()
        }
    }

    @Composable
    fun HistoryPage() {
        Scaffold(topBar = { HistoryTopBar() }) { innerPadding ->
            val context = LocalContext.current
            val lazyListState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.padding(innerPadding),
                state = lazyListState,
                content = HistoryListContent(this@HistoryActivity, context)
            )
            // Shares lazyListState with the LazyColumn above, so it sees the same scroll position.
            LoadMoreColumnHandle(
                state = lazyListState,
                isLoadMoreEnd = loadMoreEnd,
                onLoadMore = LoadMoreHistoryAction(this@HistoryActivity)
            )
        }
    }

    /**
     * Saves the record to the phone when upload is false, or prepares it for the share drawer when
     * upload is true. The VIP check comes first, and a non-VIP user is sent to VipActivity without
     * any coroutine being launched.
     */
    fun downloadFile(history: History, upload: Boolean) {
        if (!LoginManager.refreshVipState()) {
            ToastHelper.show(0, "历史记录需要开通VIP才可查看")
            startActivity(Intent(this, VipActivity::class.java))
            return
        }
        // The work, including the blocking network call and the file writes, runs on
        // Dispatchers.IO. Only the toast switches to Main.
        downloadJob = lifecycleScope.launch(Dispatchers.IO) {
            isDownloading.value = true
            dialogVisible.value = true
            // Types 1, 2, 9 and 10 are text records whose content is JSON, so no request is made
            // for them.
            if (intArrayOf(1, 2, 9, 10).contains(history.type)) {
                // The list entries are joined with newlines. For example, ["a","b"] gives
                // "a\nb\n", which trims to "a\nb".
                val contentText = if (intArrayOf(1, 9, 10).contains(history.type)) {
                    val builder = StringBuilder()
                    json.decodeFromString<List<String>>(history.content).forEach {
                        builder.append(it).append("\n")
                    }
                    // trim() returns a new sequence (the builder itself is unchanged), so its
                    // result is what is returned, without the trailing newline.
                    builder.trim()
                        .toString()
                } else {
                    // Example: text ["Hi","Bye"] with translate ["你好"] builds "Hi\n你好\nBye\n\n",
                    // which trims to "Hi\n你好\nBye".
                    json.decodeFromString<TranslateResult>(history.content).run {
                        // If either list is empty, the result is the empty string, which the
                        // sharing path reports as empty text.
                        if (text.isEmpty() || translate.isEmpty()) return@run ""
                        val builder = StringBuilder()
                        // Writes the source and translated lines in alternating order. A missing
                        // translation index appends an empty line.
                        text.forEachIndexed { index, s ->
                            builder.append(s).append('\n')
                                .append(translate.getOrNull(index) ?: "").append('\n')
                        }
                        builder.trim()
                            .toString()
                    }
                }

                // Upload hands the text to the drawer with fileType 1 and writes no file.
                if (upload) {
                    if (contentText.isEmpty()) {
                        dialogVisible.value = false
                        withContext(Dispatchers.Main) {
                            ToastHelper.show(Toast.LENGTH_SHORT, "文本内容为空")
                        }
                    } else {
                        fileType = 1
                        this@HistoryActivity.contentText = contentText
                        dialogVisible.value = false
                        // Expanding the drawer is a suspend call, so it is launched in the
                        // drawer's own scope rather than this IO coroutine.
                        bottomDrawerScope.launch { bottomDrawerState.expand() }
                    }
                    // Cleared after dialogVisible, so the result dialog does not flash up.
                    isDownloading.value = false
                    return@launch
                }

                var outputStream: FileOutputStream? = null
                var file: File? = null
                try {
                    // A null from createFile is turned into an exception so that the catch block
                    // below reports it as a failure.
                    val targetFile = FileHelper.createFile(
                        ScanKingApp.instance,
                        Environment.DIRECTORY_DOCUMENTS,
                        "TXT",
                        "txt"
                    ) ?: throw NullPointerException()
                    file = targetFile
                    outputStream = FileOutputStream(targetFile)
                    outputStream.write(contentText.toByteArray(Charsets.UTF_8))
                    outputStream.flush()
                    outputStream.close()
                    val uri = Uri.fromFile(targetFile)
                    // The message records the path under Download using the name of the file just
                    // written.
                    FileHelper.saveToDownloads(uri, targetFile.name)
                    downloadMessage = File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + targetFile.name
                } catch (e: Exception) {
                    // Deletes the partly written file, so a failed write leaves nothing behind.
                    file?.delete()
                    downloadMessage = "下载文件失败：${e.message}"
                } finally {
                    // NonCancellable lets the stream close and the flag reset even if downloadJob
                    // was cancelled.
                    withContext(NonCancellable) {
                        outputStream?.close()
                        isDownloading.value = false
                    }
                }
                return@launch
            }

            // File download branch
            val response = try {
                // Calls the Retrofit call synchronously, which is acceptable only because this
                // runs on the IO dispatcher. The record's content is used as the download path.
                getScanKingApi().downloadFile(history.content).execute()
            } catch (e: IOException) {
                // The host could not be reached: reported as a refused download is.
                downloadMessage = "下载文件失败：${e.message}"
                // isDownloading is cleared while dialogVisible stays true, so the dialog can show
                // the failure text.
                isDownloading.value = false
                return@launch
            }
            // isSuccessful means an HTTP status from 200 to 299. Any other status writes no file.
            if (response.isSuccessful) {
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var file: File? = null
                try {
                    // Takes the text after the last dot. For example, "docs/report.pdf" gives
                    // "pdf". With no dot, lastIndexOf returns -1, so the whole content is used.
                    val extension = history.content.substring(history.content.lastIndexOf('.') + 1)
                    // Types 3 and 7 go to PDF, 5 to Word and 8 to Excel under Documents, while 4,
                    // 6 and 11 go to IMG under Pictures. Any other type yields null and is
                    // reported as a failure.
                    val targetFile = when (history.type) {
                        3, 7 -> FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_DOCUMENTS, "PDF", extension)
                        5 -> FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_DOCUMENTS, "Word", extension)
                        8 -> FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_DOCUMENTS, "Excel", extension)
                        4, 6 -> FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_PICTURES, "IMG", extension)
                        11 -> FileHelper.createFile(ScanKingApp.instance, Environment.DIRECTORY_PICTURES, "IMG", extension)
                        else -> null
                    } ?: throw NullPointerException()
                    file = targetFile
                    val responseBody = response.body() ?: throw NullPointerException()
                    inputStream = responseBody.byteStream()
                    outputStream = FileOutputStream(targetFile)
                    // Copies in 2 KiB chunks until read returns -1 at the end of the stream.
                    val buffer = ByteArray(2 * 1024)
                    var read = inputStream.read(buffer)
                    while (read >= 0) { outputStream.write(buffer, 0, read); read = inputStream.read(buffer) }
                    outputStream.flush()
                    if (upload) {
                        // Maps the record type to the drawer's kind: 4, 6 and 11 become 2 (image),
                        // and 3, 5, 7 and 8 become 3 (document).
                        val type = when (history.type) {
                            11 -> 2
                            3, 5, 7, 8 -> 3
                            4, 6 -> 2
                            else -> 0
                        }
                        if (type == 0) throw NullPointerException()
                        fileType = type
                        contentText = history.name
                        savedFile = targetFile
                        dialogVisible.value = false
                        bottomDrawerScope.launch { bottomDrawerState.expand() }
                    } else {
                        val uri = Uri.fromFile(targetFile)
                        FileHelper.saveToDownloads(uri, targetFile.name)
                        downloadMessage = File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + targetFile.name
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes the incomplete download, so a failed request or copy leaves no
                    // partial file.
                    file?.delete()
                    downloadMessage = "下载文件失败：${e.message}"
                } finally {
                    // The finally block closes both streams, even when they were never opened, and
                    // resets the flag while cancellation is held off.
                    withContext(NonCancellable) {
                        inputStream?.close()
                        outputStream?.close()
                        isDownloading.value = false
                    }
                }
            } else {
                // An unsuccessful response writes no file. The message carries the error body's
                // text (the server's answer).
                downloadMessage = "下载文件失败：${response.errorBody()?.string()}"
                isDownloading.value = false
            }
        }
    }

    /**
     * Only sets the Compose content under ScanKingTheme. The rest of the screen comes from
     * HistoryScreenContent, which receives this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanKingTheme {
                HistoryScreenContent(activity = this@HistoryActivity)
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (bottomDrawerState.isClosed) super.onBackPressed()
        else bottomDrawerScope.launch { bottomDrawerState.close() }
    }
}
