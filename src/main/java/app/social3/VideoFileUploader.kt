/*
 * Streams a content uri to an HTTP URL as a PUT whose body is read straight from the content
 * resolver. While the body is written, it reports progress as whole percentages. The call runs on
 * the IO dispatcher and is tied to a Job. A 2xx response yields its status code, and any other
 * code yields a failed Result.
 */
package app.social3

import android.app.Application
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.FileNotFoundException

/**
 * Uploads a local video or thumbnail to the upload URL the gateway handed out
 * (SocialVideoUseCases.uploadVideo), reporting the percentage sent. Cancelling [job] cancels the request.
 */
class VideoFileUploader(
    private val application: Application,
    private val httpClient: OkHttpClient,
) : OpenFileCallback {

    override suspend fun openFile(
        path: String,
        targetUri: Uri,
        mimeType: String,
        onProgress: Function1<Any?, Any?>,
        job: Job,
    ): Result<Int> = withContext(Dispatchers.IO) {
        val resolver = application.contentResolver
        // When the length cannot be read it is -1, which OkHttp treats as an unknown length, and
        // then no progress is reported.
        val length = resolver.openAssetFileDescriptor(targetUri, "r")?.use { it.length } ?: -1L
        val body = object : RequestBody() {
            override fun contentType() = mimeType.toMediaType()

            override fun contentLength() = length

            override fun writeTo(sink: BufferedSink) {
                val input = resolver.openInputStream(targetUri) ?: throw FileNotFoundException(targetUri.toString())
                input.source().use { source ->
                    var sent = 0L
                    while (true) {
                        val read = source.read(sink.buffer, 8192)
                        if (read == -1L) break
                        sink.flush()
                        sent += read
                        // The Long math multiplies before it divides, which keeps precision and
                        // avoids overflow. For example, 250,000 of 1,000,000 bytes gives 25.
                        if (length > 0) onProgress((sent * 100 / length).toInt())
                    }
                }
            }
        }
        val call = httpClient.newCall(Request.Builder().url(path).put(body).build())
        // If the job completes with a cause, the HTTP call is cancelled. The resulting IOException
        // from execute propagates rather than becoming a failed Result.
        val cancel = job.invokeOnCompletion { if (it != null) call.cancel() }
        try {
            call.execute().use { response ->
                if (response.isSuccessful) Result.success(response.code) else Result.failure(IllegalStateException("Upload failed: ${response.code}"))
            }
        } finally {
            cancel.dispose()
        }
    }
}
