/*
 * Drives LocalImageUploader against an in-process GatewayServer. A signed-in ApiClient feeds a
 * RemoteFileUploader, which the uploader wraps together with the app's content resolver. The test
 * writes files into the Robolectric app's cache folder and uploads them by file URI. It then reads
 * the gateway's library_files table to see what arrived, and checks where the camera capture
 * intent asks for its picture to be written.
 */
package app.library

import android.app.Application
import android.provider.MediaStore
import app.media.CameraCaptureContract
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.api2.ApiClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import java.io.File

/** A photo on the device goes into the library through the app's local-image upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalImageUploadTest {
    /**
     * The server starts as the test object is built; JUnit builds a fresh instance for each test,
     * so each test gets its own running gateway and empty tables.
     */
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun devicePhotoIsStoredInTheLibrary() = runBlocking {
        gateway.store.addUser("ann", "secret")
        // signIn gives null for unknown credentials, so the !! fails the test here; the token
        // lambda hands this same token to every request.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        val app = ApplicationProvider.getApplicationContext<Application>()
        // "png-bytes" is 9 bytes long, so photo.length() below is 9, which is the size the stored
        // row must show.
        val photo = File(app.cacheDir, "dog.png").apply { writeBytes("png-bytes".toByteArray()) }
        val uploader = LocalImageUploader(app, app.contentResolver, RemoteFileUploader(client.libraryFileApi))

        assertTrue(uploader.uploadUri(Uri.fromFile(photo), photo.length()).isSuccess)
        // single() fails on zero rows or on more than one, so this also proves that exactly one
        // upload reached the table.
        val stored = gateway.store.table("library_files").values.single()
        assertEquals(listOf("dog.png", 9L), listOf(stored["name"], stored["size"]))
        // A file that is no image is refused before anything is sent.
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("hi") }
        // "hi" is 2 bytes; on a success exceptionOrNull() gives null, so the `is` check fails and
        // so does the test.
        assertTrue(uploader.uploadUri(Uri.fromFile(notes), 2).exceptionOrNull() is UnsupportedMimeTypeException)
        // The count is still 1, so the refused text file never reached the gateway.
        assertEquals(1, gateway.store.table("library_files").size)
        // A photo taken with the camera is written through the app's FileProvider.
        val capture = CameraCaptureContract(app).createIntent(app, CameraCaptureContract.Request())
        // If the extra or its authority were missing, the safe call yields null and the comparison
        // with the expected authority fails.
        assertEquals("${app.packageName}.fileprovider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.authority)
    }
}
