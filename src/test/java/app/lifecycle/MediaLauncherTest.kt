package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.melvevex.imagepicker.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 17: the email editor's image sheet picks through MediaLauncher: the library's picker and the system's photo picker hand the image back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaLauncherTest {
    @Test
    fun theLibraryAndTheSystemPickerHandBackThePickedImage() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // as CpeFragment joins it: registered with the host's result registry while the host is created
        val launcher = MediaLauncher(activity, activity.activityResultRegistry).also { activity.lifecycle.addObserver(it) }
        controller.start().resume()

        var fromLibrary: String? = null
        launcher.onSessionResumed { fromLibrary = it }
        val library = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, library.intent.component?.className)
        shadowOf(activity).receiveResult(library.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("https://files.example/shop.jpg")))
        assertEquals("https://files.example/shop.jpg", fromLibrary)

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
}
