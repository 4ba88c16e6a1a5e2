package com.cyvato.chuantushizi

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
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
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap

/**
 * The start command (tools/start.sh): launches the app's launcher activity as a phone's launcher would and acts as
 * the user's finger, one step a line of target/run/steps.txt:
 *   tap:TEXT            taps the visible text or description: an exact text, an exact description, then a text
 *                       containing it, then a description containing it (dialogs first)
 *   type:TEXT           types into the focused field, else the first empty one
 *   file:PATH[,PATH]    the file(s) handed over the next time the app asks the system for one
 *                       (the document picker hands them over as content:// documents with name and size;
 *                       what the app saves to Downloads through MediaStore lands in target/run/Download/)
 *   start:CLASS[,key=value...]  starts an activity as `am start` does (value Enum.Class.NAME, int:N, bool:B or text)
 *   back | wait:MS
 *   code:PHONE          types the sign-in code the stub server last sent to PHONE (as if read from the SMS)
 *   perm:allow|deny     how the system permission dialog is answered from now on (default allow)
 *   camera:PATH         the image the camera sees when a picture is taken (default a drawn page of text)
 *   drag:X1,Y1,X2,Y2    a finger pressed at (X1, Y1) and moved to (X2, Y2) on the screen (pixels of the screenshots);
 *                       X1,Y1 alone is a touch there
 * A tap finds a control without text by its description (icons, picture tiles); the texts list them as "[desc] ...".
 * PictureSelector's own gallery is answered with the files of the last file: step; the system camera app
 * (ACTION_IMAGE_CAPTURE) takes its picture as the camera: step says.
 * After each step it writes target/run/NN.png (screenshot) and NN.txt (the visible texts, toasts, system intents).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [ShadowImageCapture::class])
class AppRunner {
    /**
     * An empty rule launches no activity itself. It finds the compositions of whatever activities
     * this runner builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A start of this class is answered by pickInGallery instead of being launched, as long as
     * files are pending.
     */
    private val PICTURE_SELECTOR = "com.luck.picture.lib.basic.PictureSelectorSupporterActivity"
    private val app = ApplicationProvider.getApplicationContext<ScanKingApp>()
    private val out = File("target/run")
    /**
     * Activities in start order, top last. Each is paired with the intent it was started for a
     * result with (null otherwise), so its result can be delivered when it finishes.
     */
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()
    private val events = ArrayList<String>()
    private var files: List<String> = emptyList()
    private var grantPermissions = true
    /**
     * Identity set: each request object is answered once, even if an equal one arrives later.
     */
    private val answeredPermissions = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    @Test
    fun run() {
        // Blank lines are skipped. Without steps.txt, only the launch snapshot (00) is taken.
        val steps = File(out, "steps.txt").takeIf { it.exists() }?.readLines()?.filter { it.isNotBlank() } ?: emptyList()
        // the document picker's files and MediaStore (files saved to Downloads land in target/run/Download)
        SystemProviders.install(out)
        // Fails the run at once if the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // No caller: the launcher activity delivers no result.
        launch(launcher, null)
        snapshot(0, "launch")
        steps.forEachIndexed { i, step ->
            try {
                perform(step)
            } catch (e: Throwable) {
                // A failing step is logged in the next snapshot with the first line of its
                // message, and the run goes on.
                events += "step failed: ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}"
            }
            // Snapshot numbers start at 1 here because 00 is the launch.
            snapshot(i + 1, step)
        }
    }

    /**
     * The top of the runner's own stack, not the system's; null once every activity has finished.
     */
    private fun top(): Activity? = stack.lastOrNull()?.first?.get()

    private fun perform(step: String) {
        // Only the text after the first ':' is the argument, so an argument may contain ':'
        // itself. A step without ':' (back) gets "".
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> tap(arg)
            "type" -> type(arg)
            "file" -> files = arg.split(',').map { File(it).absolutePath }
            "start" -> {
                val parts = arg.split(',')
                // A class name starting with '.' is relative to the app package, as in the
                // manifest.
                val intent = Intent().setComponent(ComponentName(app, parts[0].let { if (it.startsWith(".")) app.packageName + it else it }))
                // Each extra is key=value, split at the first '='.
                parts.drop(1).forEach { putExtra(intent, it.substringBefore('='), it.substringAfter('=')) }
                // Started through the application context, so NEW_TASK is needed.
                // startedActivities then finds no requester for it.
                app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "back" -> top()?.let {
                // As on a device the key goes to onKeyDown first: a screen that keeps it (returns false) gets no back press.
                if (!it.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) return@let
                if (it is ComponentActivity) it.onBackPressedDispatcher.onBackPressed() else it.onBackPressed()
            }
            "wait" -> settle(arg.toLong())
            "code" -> type(stubCode(arg))
            "perm" -> grantPermissions = arg != "deny"
            "camera" -> ShadowImageCapture.scene = File(arg).absoluteFile
            "drag" -> drag(arg.split(',').map { it.trim().toFloat() })
            else -> events += "unknown step: $step"
        }
        // Every step is followed by at least 1.5 s of settling, so the snapshot shows the state
        // after background work.
        settle(1500)
    }

    private fun putExtra(intent: Intent, key: String, value: String) {
        when {
            // A bad number throws and fails the step. bool: is true only for "true" in any case.
            value.startsWith("int:") -> intent.putExtra(key, value.removePrefix("int:").toInt())
            value.startsWith("bool:") -> intent.putExtra(key, value.removePrefix("bool:").toBoolean())
            else -> {
                // The text up to the last '.' is tried as a class name: "a.b.Kind.RED" looks up
                // a.b.Kind. A nested enum needs its binary name with '$'. Text that names no enum
                // class goes in as a plain string.
                val cls = runCatching { Class.forName(value.substringBeforeLast('.')) }.getOrNull()
                if (cls != null && cls.isEnum) {
                    @Suppress("UNCHECKED_CAST")
                    intent.putExtra(key, java.lang.Enum.valueOf(cls as Class<out Enum<*>>, value.substringAfterLast('.')) as java.io.Serializable)
                } else intent.putExtra(key, value)
            }
        }
    }

    /** Touch events on the top screen's window: down at p[0],p[1], ten moves to p[2],p[3] (if given), up. */
    private fun drag(p: List<Float>) {
        // With no window open, the drag does nothing.
        val root = top()?.window?.decorView ?: return
        val (x1, y1) = p[0] to p[1]
        val (x2, y2) = if (p.size >= 4) p[2] to p[3] else x1 to y1
        val t = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float, dt: Long) {
            // Every event shares the down time t. Moves come 20 ms apart and the up at 220 ms, 20
            // ms after the last move.
            val e = android.view.MotionEvent.obtain(t, t + dt, action, x, y, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
        send(android.view.MotionEvent.ACTION_DOWN, x1, y1, 0)
        // Ten even steps: from x 0 to 100, the moves land at 10, 20, ..., 100.
        for (i in 1..10) send(android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 20L * i)
        send(android.view.MotionEvent.ACTION_UP, x2, y2, 220)
    }

    private fun tap(text: String) {
        // An open dialog's exact text wins over anything on the screen beneath it.
        dialogViews().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }?.let { touch(it); return }
        // an exact text, then an exact description, then a text that contains the word, then a description that does
        for (substring in listOf(false, true)) {
            fun matches(s: CharSequence?) = s != null && if (substring) s.contains(text) else s.toString() == text
            // For each pass, Compose nodes are tried before views and texts before descriptions.
            if (tapNode(compose.onAllNodesWithText(text, substring = substring))) return
            views().firstOrNull { it is TextView && matches(it.text) && it.isShown }?.let { touch(it); return }
            if (tapNode(compose.onAllNodesWithContentDescription(text, substring = substring))) return
            (dialogViews() + views()).firstOrNull { matches(it.contentDescription) && it.isShown }?.let { it.performClick(); return }
        }
        // A miss is logged, not thrown, so the run continues.
        events += "no visible text to tap: $text"
    }

    /** Clicks the node [pick] chooses of [nodes]; false if none is there. */
    private fun tapNode(nodes: SemanticsNodeInteractionCollection): Boolean {
        val index = pick(nodes.fetchSemanticsNodes())
        if (index < 0) return false
        // Scrolling fails for a node outside any scrollable container; that failure is ignored and
        // the click is still sent.
        runCatching { nodes[index].performScrollTo() }  // below the fold: scroll it into view first, as a finger would
        nodes[index].performClick()
        return true
    }

    /** A finger on [v]: the click goes to it or, as with a real touch, to the nearest clickable view holding it (list rows). */
    private fun touch(v: View) {
        (generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v).performClick()
    }

    /**
     * Of the matching nodes, those of a dialog first, then those of the top screen (screens below it stay composed
     * but can't be touched), a clickable one first (a button rather than a title with the same word); -1 if none.
     */
    private fun pick(nodes: List<SemanticsNode>): Int {
        // The semantics node ids of each stacked screen, collected from the Compose roots in its
        // window's view tree.
        val screens = stack.map { (controller, _) ->
            all(controller.get().window.decorView).filterIsInstance<ViewRootForTest>()
                .flatMap { root -> root.semanticsOwner.getAllSemanticsNodes(true).map { it.id } }.toSet()
        }
        // Dropping nodes of lower screens leaves those of the top screen and of windows outside
        // every screen (dialogs, popups).
        val below = screens.dropLast(1).flatten().toSet()
        // sortedBy is stable, so nodes outside the top screen (dialogs) come first and keep their
        // order.
        val here = nodes.indices.filter { nodes[it].id !in below }.sortedBy { if (nodes[it].id in screens.last()) 1 else 0 }
        return here.firstOrNull { nodes[it].config.contains(SemanticsActions.OnClick) } ?: here.firstOrNull() ?: -1
    }

    /** The last sign-in code the stub server sent to [phone] (its test helper debug/last_code?phone=). */
    private fun stubCode(phone: String): String {
        // A blocking call on the test thread; the stub server must answer at base_url. A reply
        // without "data" throws and fails the step.
        val answer = java.net.URL(app.getString(R.string.base_url) + "debug/last_code?phone=" + phone).readText()
        return org.json.JSONObject(answer).getString("data")
    }

    private fun type(text: String) {
        // The focused field is preferred; with none focused, any editable field is a candidate.
        val focused = compose.onAllNodes(hasSetTextAction() and isFocused())
        val fields = if (focused.fetchSemanticsNodes().isNotEmpty()) focused else compose.onAllNodes(hasSetTextAction())
        val nodes = fields.fetchSemanticsNodes()
        // The first empty field takes the text; if every field has text, the first one does.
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
        // setup() runs create, start, postCreate, resume and visible, so the screen is drawn
        // before the next step.
        stack += Robolectric.buildActivity(cls, intent).setup() to caller
    }

    /** Runs the main thread while background work finishes, starting and closing activities as the system would. */
    private fun settle(ms: Long) {
        // The loop body runs at least once, even for wait:0.
        val end = System.currentTimeMillis() + ms
        do {
            // the phone's clock runs on while the user waits (delayed work happens, taps are not "too quick")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            // Each round handles starts, then permission answers, then closes. An activity started
            // and finished within one round is closed in that same round.
            startedActivities()
            permissionRequests()
            finishedActivities()
            // Real sleep gives background threads (network, disk) time to make progress between
            // rounds.
            Thread.sleep(40)
        } while (System.currentTimeMillis() < end)
        // waitForIdle can throw when no Compose content is up; that is ignored.
        runCatching { compose.waitForIdle() }
    }

    private fun startedActivities() {
        while (true) {
            // Drains every start the app queued since the last round.
            val intent = shadowOf(app).nextStartedActivity ?: return
            // The requester is the topmost stacked activity whose next queued for-result start
            // equals this intent.
            val requester = stack.map { it.first.get() }.lastOrNull { a ->
                shadowOf(a).peekNextStartedActivityForResult()?.intent?.filterEquals(intent) == true
            }
            // Internal means a class of the app that loads here; anything else is treated as a
            // system app.
            val internal = intent.component?.packageName == app.packageName &&
                runCatching { Class.forName(intent.component!!.className) }.isSuccess
            when {
                // see permissionRequests(); taken off the asker's queue so that its next request is matched
                intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" -> requester?.let { shadowOf(it).nextStartedActivityForResult }
                intent.component?.className == PICTURE_SELECTOR && files.isNotEmpty() -> pickInGallery()
                intent.action == MediaStore.ACTION_IMAGE_CAPTURE && requester != null -> cameraApp(requester, intent)
                // The start intent is kept as the result key only when a requester started it for
                // a result.
                internal -> launch(intent, if (requester != null) intent else null)
                requester != null && files.isNotEmpty() -> {
                    val documents = intent.action in listOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT)
                    val uris = files.map { if (documents) SystemProviders.documentUri(File(it)) else Uri.fromFile(File(it)) }
                    val data = Intent().setData(uris[0])
                    // With several files, the first is also the data Uri, and ClipData lists them
                    // all.
                    if (uris.size > 1) data.clipData = android.content.ClipData.newRawUri("files", uris[0]).apply {
                        uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) }
                    }
                    events += "system picker (${intent.action}) answered with ${files.joinToString()}"
                    // Files are used once; the next picker needs a new file: step.
                    files = emptyList()
                    shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, data)
                }
                else -> events += "system intent: ${intent.action} ${intent.type ?: ""} ${intent.dataString ?: ""}".trim()
            }
        }
    }

    /** PictureSelector's own gallery: the user picks the file(s) of the last file: step (its result listener gets them). */
    private fun pickInGallery() {
        val media = ArrayList(files.map { LocalMedia.generateLocalMedia(app, it) })
        events += "gallery answered with ${files.joinToString()}"
        files = emptyList()
        // With no listener set, the files are still consumed and nothing is delivered.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener?.onResult(media)
    }

    /** The system camera app (ACTION_IMAGE_CAPTURE): takes a picture (see ShadowImageCapture) into EXTRA_OUTPUT. */
    private fun cameraApp(requester: Activity, intent: Intent) {
        @Suppress("DEPRECATION")
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        val shot = File.createTempFile("camera", ".jpg")
        // The executor runs the task directly, so the picture is written before the next line.
        // Both callbacks ignore the outcome.
        ShadowImageCapture().takePicture(ImageCapture.OutputFileOptions.Builder(shot).build(), { it.run() },
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(results: ImageCapture.OutputFileResults) {}
                override fun onError(exception: ImageCaptureException) {}
            })
        // Without EXTRA_OUTPUT nothing is copied, yet RESULT_OK is still sent with an empty
        // intent.
        output?.let { uri -> app.contentResolver.openOutputStream(uri)!!.use { shot.inputStream().copyTo(it) } }
        events += "camera app took a picture into $output"
        shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, Intent())
    }

    /** The system permission dialog: answers each new request of an activity as the perm: step says. */
    private fun permissionRequests() {
        for (activity in stack.map { it.first.get() }) {
            // Only each activity's latest request is seen; one replaced before a round ends is
            // never answered.
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!answeredPermissions.add(request)) continue
            val permissions = request.requestedPermissions
            // The app's permission state changes too, so later permission checks agree with this
            // answer.
            if (grantPermissions) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
            val result = if (grantPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            events += "system permission dialog: ${permissions.joinToString()} -> ${if (grantPermissions) "allowed" else "denied"}"
            // Every permission of the request gets the same answer.
            activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
            // a fragment that asked through its activity too (PictureSelector) hears the one answer the shadow keeps
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach {
                @Suppress("DEPRECATION") it.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
            }
        }
    }

    private fun finishedActivities() {
        // Finishing activities are collected first, because stack is modified inside the loop.
        val done = stack.filter { it.first.get().isFinishing }
        for ((controller, requestIntent) in done) {
            val activity = controller.get()
            // Removed before top() is read, so the caller is the screen now on top.
            stack.removeAll { it.first === controller }
            val caller = top()
            // Only an activity started for a result delivers one, and only to a screen still open.
            if (requestIntent != null && caller != null) {
                shadowOf(caller).receiveResult(requestIntent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            // Teardown errors, for example on an activity already destroyed, are ignored.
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
        (views() + dialogViews()).filter { it.isShown && it.isClickable && !it.contentDescription.isNullOrEmpty() }
            .forEach { result += "[desc] ${it.contentDescription}" }
        return result
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { into += "[desc] $it" }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { into += "[field] ${it.text}" }
        node.children.forEach { collect(it, into) }
    }

    private fun snapshot(index: Int, step: String) {
        out.mkdirs()
        // Two digits keep 00 to 99 in sorted order; a hundredth step is named 100.
        val name = "%02d".format(index)
        val activity = top()
        val lines = ArrayList<String>()
        lines += "step: $step"
        lines += "activity: ${activity?.javaClass?.name}"
        // Only the latest toast since the previous snapshot is reported; reset clears it for the
        // next one.
        ShadowToast.getTextOfLatestToast()?.let { lines += "toast: $it" }
        ShadowToast.reset()
        lines += events.map { "event: $it" }
        events.clear()
        lines += texts()
        File(out, "$name.txt").writeText(lines.joinToString("\n") + "\n")
        // A showing dialog is drawn instead of the activity beneath it.
        val root = (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as Dialog?)?.window?.decorView
            ?: activity?.window?.decorView ?: return
        // A window not yet laid out gets its text file but no picture.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] $name $step -> ${activity?.javaClass?.simpleName}")
    }
}
