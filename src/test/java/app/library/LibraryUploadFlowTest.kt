package app.library

import app.api2.ApiClient
import app.files.model.FileStatus
import com.squareup.moshi.Moshi
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer

/** Upload and delete library images through the library's own calls against the gateway. */
class LibraryUploadFlowTest {
    private val gateway = GatewayServer()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun uploadedImageIsStoredAndGoneAfterDelete() = runBlocking {
        val uploaded = RemoteFileUploader(client.libraryFileApi)
            .upload("beach.png", 9, "image/png", "png-bytes".toByteArray()).getOrThrow()
        val id = uploaded.fileId.toLong()

        val status = LibraryUploadAwaiter(client.libraryFileApi).processBatch(listOf(id), 3).getOrThrow()
        assertEquals(FileStatus.Active, status.single().status)
        val stored = gateway.store.table("library_files").getValue(uploaded.fileId)
        assertEquals(listOf("beach.png", "Mobile", 9L), listOf(stored["name"], stored["source"], stored["size"]))
        // the app reads it back (its source through the FileSource adapter)
        assertEquals("beach.png", LibraryFileFetcher(client.libraryFileApi).download(id).getOrThrow().name)
        // the next listing holds it, and its address serves the bytes uploaded
        assertEquals("png-bytes", URL(client.libraryApi.getFiles().blockingGet().body()!!.single().url).readText())

        assertTrue(LibraryFileDeleter(client.libraryFileApi).process(id).isSuccess)
        assertTrue(gateway.store.table("library_files").isEmpty())
        // A second delete of the same file is refused.
        assertTrue(LibraryFileDeleter(client.libraryFileApi).process(id).isFailure)
    }
}
