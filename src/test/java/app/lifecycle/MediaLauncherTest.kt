package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import editor.callbacks.EditorResult
import ly.img.engine.internal.android.ApplicationContextHolder
import ly.img.android.pesdk.ui.activity.PhotoEditorBuilder
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The system's photo picker, the camera and the photo editor hand the image back through MediaLauncher (the library's picker: EditorSubScreensTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaLauncherTest {
    /** As in a fresh process: FileProvider keeps the roots it read (another test's data folder) in a static cache. */
    @Before @After
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun theSystemPickerHandsBackThePickedImageAndNothingWhenClosed() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // as CpeFragment joins it: registered with the host's result registry while the host is created
        val launcher = MediaLauncher(activity, activity.activityResultRegistry).also { activity.lifecycle.addObserver(it) }
        controller.start().resume()

        var fromPhotos: Uri? = Uri.EMPTY
        launcher.onSessionStopped { fromPhotos = it }
        val photos = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(photos.intent, Activity.RESULT_CANCELED, null)
        assertEquals(null, fromPhotos) // closed without a choice
        launcher.onSessionStopped { fromPhotos = it }
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picker/7")))
        assertEquals(Uri.parse("content://media/picker/7"), fromPhotos)
    }

    @Test
    fun theCameraAndThePhotoEditorHandBackTheirPicture() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ApplicationContextHolder.init(activity.application) // as the editor's start-up provider does in the app
        val launcher = MediaLauncher(activity, activity.activityResultRegistry).also { activity.lifecycle.addObserver(it) }
        controller.start().resume()

        // the camera writes into a file of the app's cache, shared through its FileProvider
        var taken: Uri? = null
        launcher.onSessionStarted { taken = it }
        shadowOf(Looper.getMainLooper()).idle() // the granted permission's answer is posted
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        assertEquals(activity.packageName + ".fileprovider", output?.authority)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        assertNull(taken) // nothing was captured
        launcher.onSessionStarted { taken = it }
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, null)
        assertEquals(again.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), taken)

        // the photo editor opens on the image and hands back its export; a cancelled edit hands back nothing
        var edited: Uri? = Uri.EMPTY
        launcher.trackEvent("https://files.example/shop.jpg") { edited = it }
        val editor = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhotoEditorBuilder.defaultActivityClass.name, editor.intent.component?.className)
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_CANCELED,
            EditorResult.EditorResultBuilder(EditorResult.ResultStatus.CANCELED).intent)
        assertEquals(Uri.EMPTY, edited)
        launcher.trackEvent("https://files.example/shop.jpg") { edited = it }
        val export = EditorResult.EditorResultBuilder(EditorResult.ResultStatus.EXPORT_DONE)
            .apply { setResultUri(Uri.parse("file:///cache/shop_edited.jpg")) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, export.intent)
        assertEquals(Uri.parse("file:///cache/shop_edited.jpg"), edited)
    }
}
