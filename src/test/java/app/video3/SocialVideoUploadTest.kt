/*
 * Tests SocialVideoHelper over the use cases SocialModule builds, with a real upload URL fetcher,
 * uploader and file helpers under Robolectric. Setup signs a user in to the gateway replacement
 * and wires the helper. The upload test writes a video and a thumbnail into the cache directory,
 * uploads them and reads back the sizes the gateway recorded under the returned object id. The
 * validation tests pass MediaFileInfo values straight to validateVideoForNetwork without touching
 * files or the network.
 */
package app.video3

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.api2.ApiClient
import app.social.ui.SocialModule
import app.social3.CachedFileChecker
import app.social3.CachedMediaResolver
import app.social3.ContentFileDeleter
import app.social3.ContentUriCacheCopier
import app.social3.FileUriProvider
import app.social3.IsConnectedCallback
import app.social3.LoadCallback
import app.social3.MediaFileInfoReader
import app.social3.MediaValidator
import app.social3.UploadUrlFetcher
import app.social3.VideoFileUploader
import app.social3.VideoThumbnailExtractor
import app.social3.VideoUrlChecker
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social2.MediaFileInfo
import stubs.gateway.GatewayServer
import java.io.File

/** A social post's video goes to the upload targets the gateway hands out, through the social video use cases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialVideoUploadTest {

    private val gateway = GatewayServer()
    /**
     * Set in start, once the API client has the signed-in token.
     */
    private lateinit var helper: SocialVideoHelper

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // Only socialApi is taken from this client.
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Passed to the connectivity callback below, which reads isActiveNetworkMetered from it.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The session graph's wiring of the social video use cases (the entitlement check is not used here).
        helper = SocialVideoHelper(SocialModule.provideSocialVideoUseCases(
            object : LoadCallback { override suspend fun load(): Any? = null }, UploadUrlFetcher(api.socialApi),
            VideoFileUploader(app, OkHttpClient()), MediaFileInfoReader(app), VideoThumbnailExtractor(app),
            ContentFileDeleter(app.contentResolver), object : MediaValidator {}, VideoUrlChecker(OkHttpClient()),
            CachedFileChecker(app), CachedMediaResolver(app), FileUriProvider(app),
            IsConnectedCallback { connectivity.isActiveNetworkMetered }, ContentUriCacheCopier(app),
        ))
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aVideoAndItsThumbnailAreUploadedUnderTheObjectIdTheGatewayGave() = runBlocking {
        val dir = ApplicationProvider.getApplicationContext<Application>().cacheDir
        // The 5000 bytes count up and wrap at 256 through toByte; the gateway must record exactly
        // this size.
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        // The thumbnail is 300 zero bytes; only its size is checked.
        val thumbnail = File(dir, "clip.png").apply { writeBytes(ByteArray(300)) }
        // Collects every progress value the upload reports, in order.
        val progress = mutableListOf<Int>()

        // The upload runs in this runBlocking scope with a fresh Job, and each progress value is
        // appended to the list.
        val result = helper.uploadVideo(this, Uri.fromFile(video), "video/mp4", Uri.fromFile(thumbnail),
            { progress += it }, Job())

        // A null uploadError means every step succeeded.
        assertNull(result.uploadError)
        val id = result.videoObjectId!!
        val uploads = gateway.store.table("social_uploads")
        // The size goes through Number to Long, so whatever numeric type the record holds compares
        // with 5000L.
        assertEquals(5000L, (uploads[id]!!["size"] as Number).toLong())
        // The thumbnail is stored under the video's id with a "/thumbnail" suffix.
        assertEquals(300L, (uploads["$id/thumbnail"]!!["size"] as Number).toLong())
        // After the gateway's base path, the destination URL is "uploads/" followed by the object
        // id.
        assertEquals("uploads/$id", result.destinationVideUrl!!.substringAfter(GatewayServer.BASE_PATH))
        // The final progress report is 100.
        assertEquals(100, progress.last())
    }

    @Test
    fun aVideoTooShortOrOfAnotherTypeIsRefusedBeforeUpload() {
        // A 2-second, 1080×1080 mp4, used as the base for the cases below.
        val clip = MediaFileInfo(Uri.EMPTY, fileName = "clip.mp4", fileSize = 1000, durationMillis = 2000, width = 1080, height = 1080)
        // Two seconds is too short for Instagram.
        assertEquals(VideoError.DurationError, helper.validateVideoForNetwork(clip, SocialNetwork.INSTAGRAM))
        // The .avi name alone makes the clip unsupported, even with no network given.
        assertEquals(VideoError.UnsupportedTypeError, helper.validateVideoForNetwork(clip.copy(fileName = "clip.avi"), null))
        // The same clip at 30 seconds passes for Instagram, so duration was the only reason it was
        // refused.
        assertNull(helper.validateVideoForNetwork(clip.copy(durationMillis = 30_000), SocialNetwork.INSTAGRAM))
    }

    @Test
    fun aVideoTooLowForInstagramIsRefused() {
        val clip = MediaFileInfo(Uri.EMPTY, fileName = "clip.mp4", fileSize = 1000, durationMillis = 30_000, width = 1080, height = 100)
        // With a fine 30-second duration, a 1080×100 frame is refused only for its resolution.
        assertEquals(VideoError.InstagramResolutionError, helper.validateVideoForNetwork(clip, SocialNetwork.INSTAGRAM))
    }
}
