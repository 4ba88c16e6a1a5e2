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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.manager.FuncServiceManager
import app.manager.ToastHelper
import app.pdf.task.ConvertTarget
import app.pdf.task.ConvertToImageJob
import app.pdf.task.ConvertToWordRunner
import app.theme.ScanKingTheme
import app.ui.common.CommonButton
import app.ui.common.CommonTopAppBar
import com.cyvato.chuantushizi.utils.MidnightWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Converts one picked PDF to a long image or to a Word file, as chosen by the Intent extra "type"
 * (a ConvertTarget). The result is saved or shared from the bottom drawer.
 */
class PDFConvertActivity : ComponentActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped by viewModels(), so the flags and a running convertJob outlive a configuration change
     * of this activity.
     */
    val viewModel: PDFConvertViewModel by viewModels()

    /** What the picked PDF is converted to; read from the "type" extra in onCreate. */
    lateinit var convertType: ConvertTarget

    /** Opens the system picker for one PDF; the picked file is converted at once. */
    @JvmField
    val pdfPickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                // The projection order fixes the indices below: 0 is the display name and 1 is the
                // size.
                val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                var name: String? = null
                var size = 0L
                if (cursor != null) {
                    // An empty cursor leaves name null and size 0.
                    if (cursor.moveToFirst()) {
                        name = if (cursor.isNull(0)) null else cursor.getString(0)
                        // An unknown size is passed on as 0.
                        size = if (cursor.isNull(1)) 0L else cursor.getLong(1)
                    }
                    cursor.close()
                }
                // The name falls back from the display name to the URI's last path segment, then
                // to "". For example, a URI ending in "/a.pdf" with no display name gives "a.pdf".
                convert(Triple(name ?: uri.lastPathSegment ?: "", size, uri))
            }
        }

    /** Storage permission below API 29 (PdfPickAction); once granted the picker opens. */
    @JvmField
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // The MIME filter limits the picker to PDF files.
                pdfPickerLauncher.launch("application/pdf")
            } else {
                // On denial only a toast appears, and the picker is not opened.
                ToastHelper.show(Toast.LENGTH_SHORT, "未获得存储权限，无法选择PDF文件")
            }
        }

    // 零点时触发
    val midnightCallback: () -> Unit = {
        FuncServiceManager.refreshUsageCounts()
    }

    /**
     * Starts the conversion of the picked PDF. converting and progressShown both go up, which shows
     * the progress dialog; the job clears progressShown when it ends, which turns it into the result
     * dialog, or opens the drawer on success.
     */
    fun convert(pdf: Triple<String, Long, Uri>) {
        viewModel.run {
            // A call made while a conversion runs is ignored, so at most one job runs at a time.
            if (converting.value) return
            // Both flags are set before the launch, so a call that arrives before the job starts
            // is already rejected.
            converting.value = true
            progressShown.value = true
            // The job is kept so ConvertResetAction can cancel it.
            convertJob = viewModelScope.launch(Dispatchers.IO) {
                // On the IO dispatcher, so file work stays off the main thread. run gets the
                // launched coroutine's scope, so cancelling convertJob also cancels work started
                // in that scope.
                when (convertType) {
                    ConvertTarget.TO_IMAGE -> ConvertToImageJob(pdf, this@run).run(this)
                    ConvertTarget.TO_WORD -> ConvertToWordRunner(pdf, this@run).run(this)
                }
            }
        }
    }

    /**
     * Page under the drawer. title names the conversion and appears in the pick button.
     */
    @Composable
    fun PDFConvertPage(title: String) {
        Scaffold(
            topBar = {
                CommonTopAppBar {
                    with(ConvertTypeTopBarContent(this@PDFConvertActivity)) { invoke() }
                }
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 选择pdf文件; title names the conversion, e.g. "PDF转Word"
                CommonButton(
                    onClick = PdfPickAction(this@PDFConvertActivity),
                    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary),
                    shape = CircleShape,
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(36.dp)
                ) {
                    Text(text = "选择PDF文件（$title）")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or one of another type makes this cast throw. It must run before
        // setContent, because the screen reads convertType.
        convertType = intent.getSerializableExtra("type") as ConvertTarget
        setContent {
            ScanKingTheme {
                PDFConvertScreenContent(this@PDFConvertActivity)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Listens only while the screen is visible. onStop removes this same instance, which is
        // why the callback is kept as a val.
        MidnightWatcher.addListener(midnightCallback)
    }

    override fun onStop() {
        super.onStop()
        MidnightWatcher.removeListener(midnightCallback)
    }
}
