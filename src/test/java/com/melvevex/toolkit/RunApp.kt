package com.melvevex.toolkit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: starts the gateway replacement (stubs/gateway) on 127.0.0.1, creates the app from the manifest under Robolectric, launches the launcher activity
 * (with -Duri=… as a deep link, as Android would deliver it), prints what the screen shows and saves a PNG.
 * Not a test (surefire's default pattern skips its name):
 *   mvn -q test-compile surefire:test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Duri=…]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val gateway = stubs.gateway.GatewayServer()
        println("== gateway replacement: ${gateway.start()}")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("== application: ${app.javaClass.name}")
        installManifestProviders(app)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(app.packageName)
        val intent = System.getProperty("uri")?.takeIf { it.isNotBlank() }
            ?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setComponent(launcher.component) } ?: launcher
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        var activity: android.app.Activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // follow the activities the launcher starts, as Android would
        repeat(5) {
            val next = waitForNextActivity(activity) ?: return@repeat
            println("== ${activity.javaClass.simpleName} started ${next.component?.className}")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        println("== activity: ${activity.javaClass.name}")
        val root = activity.window.decorView
        dump(root, "  ")
        val out = File(System.getProperty("screen.png", "target/screen.png"))
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen saved to ${out.absolutePath}")
    }

    private fun dump(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${v.javaClass.simpleName}$text")
        if (v is RootForTest) dumpNode(v.semanticsOwner.unmergedRootSemanticsNode, "$indent  ")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    private fun dumpNode(n: SemanticsNode, indent: String) {
        val texts = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val desc = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val label = listOfNotNull(texts?.let { "\"$it\"" }, desc?.let { "[$it]" }).joinToString(" ")
        if (label.isNotEmpty()) println("$indent$label")
        n.children.forEach { dumpNode(it, if (label.isNotEmpty()) "$indent  " else indent) }
    }

    /**
     * The launcher waits on background work (Branch's session, the consent SDK): run the main looper until it starts a
     * screen. This host loads no web page, so the consent SDK's page fails to load as it does offline.
     */
    private fun waitForNextActivity(activity: android.app.Activity): Intent? {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        io.transcend.webview.TranscendAPI.webViewInstance?.let { web ->
            shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", web.url)
        }
        repeat(100) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }
}

/**
 * The host's part of the start: Android installs the manifest's content providers as it starts the app; Robolectric
 * does not, so the start and the tests that open the dashboard do (FirebaseInitProvider starts the default FirebaseApp
 * that the push manager reads).
 */
fun installManifestProviders(app: android.app.Application) {
    com.google.firebase.FirebaseApp.clearInstancesForTest() // the app of an earlier test in this JVM
    app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it) // as declared (FileProvider checks it)
    }
}
