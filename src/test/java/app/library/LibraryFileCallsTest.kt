package app.library

import app.files.model.LibraryApi
import app.files.model.LibraryFileApi
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** The upload body the gateway reads and the delete outcome the library screens act on. */
class LibraryFileCallsTest {
    private fun MultipartBody.text() = Buffer().also { writeTo(it) }.readUtf8()

    @Test
    fun uploadBodyNamesSourceFolderAndFile() {
        val bytes = "png-bytes".toRequestBody("image/png".toMediaType())
        val body = LibraryFileApi.buildMultipart(bytes, "cat.png", folderId = "42")
        val text = body.text()
        assertEquals(5, body.size)
        assertTrue(text.contains("name=\"source\"\r\nContent-Length: 6\r\n\r\nMobile"))
        assertTrue(text.contains("name=\"folderId\"\r\nContent-Length: 2\r\n\r\n42"))
        assertTrue(text.contains("name=\"data\"; filename=\"cat.png\""))
        // Both interfaces send the same parts, so an upload reads the same whichever one made it.
        val other = LibraryApi.buildMultipart(bytes, "cat.png", folderId = "42")
        assertEquals(text.replace(body.boundary, ""), other.text().replace(other.boundary, ""))
    }

    @Test
    fun deleteSucceedsOnlyOnSuccessStatus() = runBlocking {
        assertTrue(LibraryFileDeleter(api(Response.success(Unit))).process(7).isSuccess)
        val refused = Response.error<Unit>(404, "".toResponseBody(null))
        assertTrue(LibraryFileDeleter(api(refused)).process(7).isFailure)
    }

    private fun api(deleteResponse: Response<Unit>) = object : LibraryFileApi {
        override suspend fun deleteFile(fileId: Long) = deleteResponse
        override suspend fun getFile(fileId: Long): Response<LibraryFile> = throw UnsupportedOperationException()
        override suspend fun getUploadStatus(fileIds: List<String>): Response<List<UploadStatus>> = throw UnsupportedOperationException()
        override suspend fun uploadFile(uploadBody: MultipartBody): Response<UploadResult> = throw UnsupportedOperationException()
    }
}
