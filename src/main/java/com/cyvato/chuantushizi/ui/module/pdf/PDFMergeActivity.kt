/*
 * Lets the user pick PDF files, keeps them in a list, and starts merging once at least two are
 * selected. The result launcher reads each picked file's name and size through the content
 * resolver and applies a per-file and a total size limit. Accepted files go into
 * viewModel.selectedFiles, which the list rows read and remove from. While the activity is
 * started, a midnight listener refreshes usage counts through FuncServiceManager.
 */
package com.cyvato.chuantushizi.ui.module.pdf

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.utils.MidnightWatcher
import app.manager.FuncServiceManager
import app.manager.ToastHelper
import app.theme.Dimens
import app.theme.ScanKingTheme
import app.ui.common.CommonButton
import app.ui.common.CommonDivider
import app.ui.common.CommonIcon
import app.ui.common.CommonTopAppBar
import app.ui.common.ReturnIcon
import app.ui.common.ServiceItemWithUsage

class PDFMergeActivity : ComponentActivity() {
    /**
     * Kept in a ViewModel so the selected files survive configuration changes such as rotation.
     */
    val viewModel: PDFMergeViewModel by viewModels()

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Each launch opens the system picker for multiple files of the
     * given MIME type.
     */
    val pickPdfsLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
            for (uri in uris) {
                // Asks only for the display name and size, so index 0 is the name and index 1 is
                // the size. If the query returns null cursor, item stays null and that file is
                // skipped with no message.
                val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                var item: Triple<String, Long, Uri>? = null
                if (cursor != null) {
                    cursor.moveToFirst()
                    // A missing name becomes the literal text "null". A missing size becomes 0,
                    // which passes both size checks.
                    val displayName = (if (cursor.isNull(0)) null else cursor.getString(0)) ?: "null"
                    val size = (if (cursor.isNull(1)) null else cursor.getLong(1)) ?: 0L
                    cursor.close()
                    // Limit is 5 * 1024 * 1024 = 5,242,880 bytes per file. A 6 MB file is dropped
                    // with a toast and the loop moves on to the next uri.
                    if (size > 5 * 1024 * 1024) {
                        ToastHelper.show(Toast.LENGTH_SHORT, "单个PDF文件不能超过5MB，超出的文件已过滤")
                    } else {
                        // 累加已选文件总大小
                        val totalSize = viewModel.selectedFiles.sumOf { it.second } + size
                        // The sum is taken again for every uri, so files accepted earlier in the
                        // same pick count too. Example: 28 MB already selected plus a 3 MB file
                        // gives 31 MB, which is over 31,457,280 bytes, so that file is dropped. A
                        // smaller file later in the same batch can still fit. Picking the same uri
                        // twice adds it twice.
                        if (totalSize > 30 * 1024 * 1024) {
                            ToastHelper.show(Toast.LENGTH_SHORT, "PDF文件总大小不能超过30MB，超出的文件已过滤")
                        } else {
                            item = Triple(displayName, size, uri)
                        }
                    }
                }
                // Only files that got a cursor and passed both limits reach this point.
                if (item != null) {
                    viewModel.selectedFiles.add(item)
                }
            }
        }

    // 零点时触发
    val midnightCallback: () -> Unit = {
        FuncServiceManager.refreshUsageCounts()
    }

    /**
     * Draws one row with the file name and a delete icon, followed by a divider. Delete removes by
     * position, so index must match the item's current place in selectedFiles. Every item after it
     * shifts down by one.
     */
    @Composable
    fun PDFItem(index: Int, pdfItem: Triple<String, Long, Uri>) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 文件名
                Text(
                    text = pdfItem.first,
                    modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(Dimens.verticalPadding))
                // 子项的删除按钮
                CommonIcon(
                    painter = painterResource(R.drawable.ic_delete),
                    onClick = { viewModel.selectedFiles.removeAt(index) })
            }
            // 分割线
            CommonDivider()
        }
    }

    @Composable
    fun PDFMergePage(title: String) {
        // The top bar shows the pdf_merge service entry with its usage for the key "pdfmerge".
        Scaffold(
            topBar = { CommonTopAppBar { ReturnIcon(Modifier.align(Alignment.CenterStart)); ServiceItemWithUsage(R.string.pdf_merge, funcKey = "pdfmerge", isLarge = true, modifier = Modifier.fillMaxWidth()) } },
            bottomBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.bottomBarHeight),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One colour set is shared by both bottom buttons so they look the same.
                    val btnColors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary)
                    // 选择pdf文件
                    CommonButton(
                        onClick = {
                            pickPdfsLauncher.launch("application/pdf")
                        },
                        colors = btnColors,
                        shape = CircleShape,
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(36.dp)
                    ) {
                        Text(text = "选择PDF文件")
                    }
                    // 开始合并
                    CommonButton(
                        onClick = {
                            when {
                                // 未选文件
                                viewModel.selectedFiles.isEmpty() -> {
                                    ToastHelper.show(Toast.LENGTH_SHORT, "未选文件~")
                                }

                                // Shown when exactly one file is selected.
                                viewModel.selectedFiles.size == 1 -> {
                                    ToastHelper.show(Toast.LENGTH_SHORT, "仅一文件无需合并~")
                                }
                                // Two or more files: MergeStartAction checks the storage and starts the merge.
                                else -> MergeStartAction(this@PDFMergeActivity).invoke()
                            }
                        },
                        colors = btnColors,
                        shape = CircleShape,
                        modifier = Modifier
                            .wrapContentWidth()
                            .height(36.dp)
                    ) {
                        Text(text = "开始合并")
                    }
                }
            }
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
            ) {
                // Passes the LazyColumn's list scope to PdfListContent so it can add the list
                // items.
                PdfListContent(this@PDFMergeActivity).invoke(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme wraps the whole screen.
        setContent {
            ScanKingTheme {
                PDFMergeScreenContent(this@PDFMergeActivity)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The same lambda object is stored in a field, so this call and the removal in onStop get
        // the same reference. The refresh only runs while the activity is visible.
        MidnightWatcher.addListener(midnightCallback)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so the listener does not keep firing while the activity is stopped.
        MidnightWatcher.removeListener(midnightCallback)
    }
}
