/*
 * Downloads from a MockWebServer through ImageDownloader and checks the stream's result. Each test
 * enqueues one response, and its single request receives it. A success yields a file Uri whose
 * file holds the response body, and clearCache then deletes that file. A 404 must end the stream
 * with an IOException.
 */
package app.resources

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Downloading an image into the app's cache for sharing, and the start's clearing of that cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ImageDownloaderTest {
    private val server = MockWebServer()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A plain OkHttpClient with no interceptors, so the request goes straight to the mock server's
     * local URL.
     */
    private val downloader = ImageDownloader(app, OkHttpClient())

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun downloadSavesTheBodyUnderTheUrlsNameAndClearCacheRemovesIt() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))

        // The 5-second timeout together with blockingFirst turns a hung download into a failure
        // rather than a stalled run.
        val uri = downloader.download(server.url("/images/photo.jpg").toString())
            .timeout(5, TimeUnit.SECONDS).blockingFirst()

        // The Uri's path is the local file path, so a File built from it can be read back.
        val file = File(uri.path!!)
        assertTrue(file.path.endsWith("image-downloads/photo.jpg"))
        assertArrayEquals(bytes, file.readBytes())

        assertTrue(downloader.clearCache())
        assertTrue(!file.exists())
    }

    @Test
    fun unsuccessfulResponseIsAnError() {
        server.enqueue(MockResponse().setResponseCode(404))

        // awaitDone waits up to 5 seconds for the stream to end, then assertError checks the type;
        // a timeout would end it with TimeoutException instead, which does not match.
        downloader.download(server.url("/missing.jpg").toString())
            .timeout(5, TimeUnit.SECONDS).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError(IOException::class.java)
    }
}
