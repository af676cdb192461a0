/*
 * Exercises the email video block's view model on the web-link path against a stub gateway and a
 * stub thumbnail server. The view model is built over a real upload repository whose unused
 * collaborators throw on any call. Tests call view-model methods and then advance the main looper
 * until the state or collected effects show the expected step. One test looks up a page's title,
 * description and images, checks the thumbnail URL's bytes, picks the second image and checks the
 * submitted video. The other looks up a link with no stored page and checks that it is flagged.
 */
package com.melvevex.newton.video

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api2.ApiClient
import app.library.upload.CampaignAnalyticsTracker
import app.library.upload.UploadRepository
import app.link.VideoSource2
import app.social.FileQueries
import app.social.LibraryFolderQueries
import app.video.VideoSourceType
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import stubs.gateway.ThumbnailServer
import stubs.gateway.VideoEndpoints

/** The email video block: a web link is typed, its details come from the gateway, a thumbnail is picked, the video is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorViewModelTest {
    private val gateway = GatewayServer()
    /**
     * Runs on the Robolectric main looper, so collection only progresses when idleUntil advances
     * that looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var viewModel: VideoEditorViewModel

    /** Collaborators the web-link path never reaches. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("${m.name} not expected") } as T

    @Before
    fun start() {
        gateway.start()
        VideoEndpoints.register(gateway)
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        val library = UploadRepository(ApplicationProvider.getApplicationContext(), client.libraryApi, client.quaneTorApi,
            unused<CampaignAnalyticsTracker>(), unused<FileQueries>(), unused<LibraryFolderQueries>())
        // The view model starts from a state built with null.
        viewModel = VideoEditorViewModel(CompositeAnalytics(), library, VideoEditorViewModel.VMState(null))
    }

    @After
    fun stop() {
        scope.cancel()
        gateway.shutdown()
    }

    /**
     * Checks the condition up to 800 times. Each round advances the main looper by 100 ms of
     * virtual time and sleeps 20 ms of real time. If the condition never holds, it fails with the
     * current state in the message.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(800) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        error("timed out in ${viewModel.currentState}")
    }

    @Test
    fun webLinkIsLookedUpAndSavedWithPickedThumbnail() {
        val page = "https://videos.example/watch/launch"
        // The page's HTML gives the title, the og:description and two og:image URLs in order.
        gateway.store.table("web_pages")[page] = mutableMapOf("html" to
            """<html><head><title>Spring launch</title><meta property="og:description" content="Our new line">
               <meta property="og:image" content="https://videos.example/a.jpg">
               <meta property="og:image" content="https://videos.example/b.jpg"></head></html>""")
        val effects = mutableListOf<VideoEditorViewModel.Effect>()
        // UNDISPATCHED starts collecting right away, so effects emitted by the first calls are not
        // missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.effectFlow.collect { effects += it } }

        viewModel.selectWebType()
        idleUntil { viewModel.currentState.type == VideoSource2.WEB }
        viewModel.setThumbnailImageUrl(page)
        idleUntil { viewModel.currentState.title.isNotEmpty() }
        assertEquals(listOf("Spring launch", "Our new line"), listOf(viewModel.currentState.title, viewModel.currentState.description))
        // the gateway's first image becomes the thumbnail, through the thumbnail service
        ThumbnailServer.pictures["https://videos.example/a.jpg"] = byteArrayOf(7, 8, 9)
        // Fetches the state's thumbnail URL with a plain client. Getting back exactly 7, 8, 9
        // shows that the URL goes through the thumbnail server for a.jpg.
        val thumbnail = OkHttpClient().newCall(Request.Builder().url(viewModel.currentState.thumbnailImageUrl).build()).execute()
        // Bytes are mapped to Int so that the list compares equal to a list of ints.
        assertEquals(listOf(7, 8, 9), thumbnail.body!!.bytes().map { it.toInt() })

        // Selecting VIDEO emits the effect that offers the page's images as thumbnails, in page
        // order.
        viewModel.onVideoSourceSelected(VideoSourceType.VIDEO)
        idleUntil { effects.any { it is VideoEditorViewModel.Effect.OpenVideoThumbnails } }
        val offered = effects.filterIsInstance<VideoEditorViewModel.Effect.OpenVideoThumbnails>().single().thumbnails
        assertEquals(listOf("https://videos.example/a.jpg", "https://videos.example/b.jpg"), offered.map { it.link })

        viewModel.updateVideoUrl(offered[1].link)
        viewModel.submitVideo()
        idleUntil { effects.any { it is VideoEditorViewModel.Effect.SubmitVideo } }
        val saved = effects.filterIsInstance<VideoEditorViewModel.Effect.SubmitVideo>().single().video
        assertEquals(listOf(page, "Spring launch", VideoSource2.WEB), listOf(saved.uri, saved.title, saved.sourceType))
        // The saved image URL only has to contain b.jpg, so it may be wrapped by the thumbnail
        // service.
        assertEquals(true, saved.imageUrl.contains("b.jpg"))
    }

    @Test
    fun aLinkWithNoVideoDetailsAtTheGatewayIsFlaggedInvalid() {
        viewModel.selectWebType()
        idleUntil { viewModel.currentState.type == VideoSource2.WEB }
        viewModel.setThumbnailImageUrl("https://videos.example/watch/gone") // no page the gateway can read

        // lastCheckedUrl reaching this link shows the lookup has finished, even though no title
        // arrives.
        idleUntil { viewModel.currentState.lastCheckedUrl == "https://videos.example/watch/gone" }
        assertEquals(true, viewModel.currentState.isThumbnailMissing()) // the screen's "No video details were found at this link."
        assertEquals("", viewModel.currentState.title)
    }
}
