/*
 * Downloads a URL into a file under the app cache's image-downloads directory and reports the
 * file's Uri through an RxJava Observable. download wraps the work in Observable.create, so each
 * subscription enqueues its own OkHttp call through the Firebase Performance wrapper.
 * DownloadCallback then writes the body to disk and emits one Uri followed by completion, or emits
 * an error. clearCache empties that same directory.
 */
package app.resources

import android.app.Application
import android.net.Uri
import app.util2.AppLog
import app.util2.createTimestampFileName
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.sink
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class ImageDownloader(
    private val application: Application,
    private val okHttpClient: OkHttpClient
) {

    class DownloadCallback(
        private val subscriber: ObservableEmitter<Uri>,
        private val url: String,
        private val imageDownloader: ImageDownloader
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            subscriber.onError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            val file: File
            try {
                // The name is the URL's last path segment, so a URL ending in img/photo.png is
                // saved as photo.png. A URL with no path segment gets a timestamp name. Two URLs
                // ending in the same segment write to the same file.
                file = File(imageDownloader.ensureCacheDir(), Uri.parse(url).lastPathSegment ?: createTimestampFileName())
            } catch (e: IOException) {
                AppLog.logException(e)
                subscriber.onError(e)
                return
            }

            try {
                response.use {
                    // A non-2xx status becomes an IOException and reaches onError. The use block
                    // closes the response on every path.
                    if (!response.isSuccessful) throw IOException("Reading response unsuccessful.")
                    response.body!!.source().use { source ->
                        file.sink().use { sink ->
                            source.readAll(sink)
                        }
                    }
                }
                subscriber.onNext(Uri.fromFile(file))
                subscriber.onComplete()
            } catch (e: IOException) {
                AppLog.logException(e)
                subscriber.onError(e)
            }
        }
    }

    private fun ensureCacheDir(): File {
        val cacheDir = File(application.cacheDir, "image-downloads")

        if (!cacheDir.exists()) {
            // The result of mkdirs is not checked; a failure only shows up later, when the file is
            // written.
            cacheDir.mkdirs()
        }

        return cacheDir
    }

    fun clearCache(): Boolean {
        ensureCacheDir().listFiles()?.forEach {
            it.delete()
        }
        // Returns true whether or not each delete succeeded.
        return true
    }

    fun download(url: String): Observable<Uri> {
        // The request is sent only when the lambda given to create runs.
        return Observable.create { subscriber -> downloadImage(url, this@ImageDownloader, subscriber) }
    }

    companion object {
        private fun downloadImage(url: String, imageDownloader: ImageDownloader, subscriber: ObservableEmitter<Uri>) {

            val request = Request.Builder().url(url).build()
            FirebasePerfOkHttpClient.enqueue(
                imageDownloader.okHttpClient.newCall(request),
                DownloadCallback(
                    subscriber,
                    url,
                    imageDownloader
                )
            )
        }
    }
}
