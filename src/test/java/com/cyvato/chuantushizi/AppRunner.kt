package com.cyvato.chuantushizi

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (tools/start.sh): launches the app's launcher activity as a phone's launcher would and acts as
 * the user's finger, one step a line of target/run/steps.txt:
 *   tap:TEXT            taps the visible text (exact, else the first text containing it)
 *   type:TEXT           types into the focused field, else the first empty one
 *   file:PATH[,PATH]    the file(s) handed over the next time the app asks the system for one
 *   start:CLASS[,key=value...]  starts an activity as `am start` does (value Enum.Class.NAME, int:N, bool:B or text)
 *   back | wait:MS
 * After each step it writes target/run/NN.png (screenshot) and NN.txt (the visible texts, toasts, system intents).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppRunner {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
    private val out = File("target/run")
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()
    private val events = ArrayList<String>()
    private var files: List<String> = emptyList()

    @Test
    fun run() {
        val steps = File(out, "steps.txt").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(launcher, null)
        snapshot(0, "launch")
        steps.forEachIndexed { i, step ->
            try {
                perform(step)
            } catch (e: Throwable) {
                events += "step failed: ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}"
            }
            snapshot(i + 1, step)
        }
    }

    private fun top(): Activity? = stack.lastOrNull()?.first?.get()

    private fun perform(step: String) {
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> tap(arg)
            "type" -> type(arg)
            "file" -> files = arg.split(',').map { File(it).absolutePath }
            "start" -> {
                val parts = arg.split(',')
                val intent = Intent().setComponent(ComponentName(app, parts[0].let { if (it.startsWith(".")) app.packageName + it else it }))
                parts.drop(1).forEach { putExtra(intent, it.substringBefore('='), it.substringAfter('=')) }
                app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "back" -> top()?.let { if (it is ComponentActivity) it.onBackPressedDispatcher.onBackPressed() else it.onBackPressed() }
            "wait" -> settle(arg.toLong())
            else -> events += "unknown step: $step"
        }
        settle(1500)
    }

    private fun putExtra(intent: Intent, key: String, value: String) {
        when {
            value.startsWith("int:") -> intent.putExtra(key, value.removePrefix("int:").toInt())
            value.startsWith("bool:") -> intent.putExtra(key, value.removePrefix("bool:").toBoolean())
            else -> {
                val cls = runCatching { Class.forName(value.substringBeforeLast('.')) }.getOrNull()
                if (cls != null && cls.isEnum) {
                    @Suppress("UNCHECKED_CAST")
                    intent.putExtra(key, java.lang.Enum.valueOf(cls as Class<out Enum<*>>, value.substringAfterLast('.')) as java.io.Serializable)
                } else intent.putExtra(key, value)
            }
        }
    }

    private fun tap(text: String) {
        dialogViews().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }?.let { it.performClick(); return }
        for (substring in listOf(false, true)) {
            val nodes = compose.onAllNodesWithText(text, substring = substring)
            if (nodes.fetchSemanticsNodes().isNotEmpty()) {
                nodes[0].performClick()
                return
            }
        }
        views().firstOrNull { it is TextView && it.text.toString().contains(text) && it.isShown }?.let { it.performClick(); return }
        events += "no visible text to tap: $text"
    }

    private fun type(text: String) {
        val focused = compose.onAllNodes(hasSetTextAction() and isFocused())
        val fields = if (focused.fetchSemanticsNodes().isNotEmpty()) focused else compose.onAllNodes(hasSetTextAction())
        val nodes = fields.fetchSemanticsNodes()
        val index = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.EditableText)?.text.isNullOrEmpty() }
        if (nodes.isNotEmpty()) {
            fields[if (index >= 0) index else 0].performTextInput(text)
            return
        }
        (dialogViews() + views()).filterIsInstance<EditText>().firstOrNull { it.isShown }?.setText(text)
            ?: run { events += "no field to type into" }
    }

    private fun launch(intent: Intent, caller: Intent?) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack += Robolectric.buildActivity(cls, intent).setup() to caller
    }

    /** Runs the main thread while background work finishes, starting and closing activities as the system would. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            startedActivities()
            finishedActivities()
            Thread.sleep(40)
        } while (System.currentTimeMillis() < end)
        runCatching { compose.waitForIdle() }
    }

    private fun startedActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            val requester = stack.map { it.first.get() }.lastOrNull { a ->
                shadowOf(a).peekNextStartedActivityForResult()?.intent?.filterEquals(intent) == true
            }
            val internal = intent.component?.packageName == app.packageName &&
                runCatching { Class.forName(intent.component!!.className) }.isSuccess
            when {
                internal -> launch(intent, if (requester != null) intent else null)
                requester != null && files.isNotEmpty() -> {
                    val uris = files.map { Uri.fromFile(File(it)) }
                    val data = Intent().setData(uris[0])
                    if (uris.size > 1) data.clipData = android.content.ClipData.newRawUri("files", uris[0]).apply {
                        uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) }
                    }
                    events += "system picker (${intent.action}) answered with ${files.joinToString()}"
                    files = emptyList()
                    shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, data)
                }
                else -> events += "system intent: ${intent.action} ${intent.type ?: ""} ${intent.dataString ?: ""}".trim()
            }
        }
    }

    private fun finishedActivities() {
        val done = stack.filter { it.first.get().isFinishing }
        for ((controller, requestIntent) in done) {
            val activity = controller.get()
            stack.removeAll { it.first === controller }
            val caller = top()
            if (requestIntent != null && caller != null) {
                shadowOf(caller).receiveResult(requestIntent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            runCatching { controller.pause().stop().destroy() }
            events += "closed ${activity.javaClass.simpleName}"
        }
    }

    private fun views(): List<View> = top()?.window?.decorView?.let { all(it) } ?: emptyList()

    private fun dialogViews(): List<View> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { all(it) } ?: emptyList()

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun texts(): List<String> {
        val result = ArrayList<String>()
        runCatching {
            compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { collect(it, result) }
        }
        (views() + dialogViews()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
            .forEach { result += it.text.toString() }
        return result
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { into += "[field] ${it.text}" }
        node.children.forEach { collect(it, into) }
    }

    private fun snapshot(index: Int, step: String) {
        out.mkdirs()
        val name = "%02d".format(index)
        val activity = top()
        val lines = ArrayList<String>()
        lines += "step: $step"
        lines += "activity: ${activity?.javaClass?.name}"
        ShadowToast.getTextOfLatestToast()?.let { lines += "toast: $it" }
        ShadowToast.reset()
        lines += events.map { "event: $it" }
        events.clear()
        lines += texts()
        File(out, "$name.txt").writeText(lines.joinToString("\n") + "\n")
        val root = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as Dialog?)?.window?.decorView
            ?: activity?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] $name $step -> ${activity?.javaClass?.simpleName}")
    }
}
