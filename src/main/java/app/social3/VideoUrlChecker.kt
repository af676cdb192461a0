/*
 * Checks whether a video URL still answers by sending a GET through OkHttp on the IO dispatcher.
 * The call is wrapped for Firebase performance tracing, and the outcome is reported as a Boolean
 * Result.
 */
package app.social3

import app.util2.AppLog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.HttpURLConnection

class VideoUrlChecker(private val httpClient: OkHttpClient) : FetchTokenCallback {
    override suspend fun fetchToken(urlInput: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // A blank URL is reported as invalid, and no request is made.
            if (urlInput.isBlank()) {
                return@withContext Result.success(false)
            }

            val request = Request.Builder()
                .url(urlInput)
                .get()
                .build()

            FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
                val isValid = when (response.code) {
                    // Codes 200 and 206 count as valid, and 410, 403 and 404 count as invalid. Any
                    // other code is logged but still treated as valid, so among received responses
                    // only those three codes mark a URL as dead.
                    HttpURLConnection.HTTP_OK,
                    HttpURLConnection.HTTP_PARTIAL -> true

                    HttpURLConnection.HTTP_GONE,
                    HttpURLConnection.HTTP_FORBIDDEN,
                    HttpURLConnection.HTTP_NOT_FOUND -> false

                    else -> {
                        AppLog.warn("Unexpected response code ${response.code} for video URL: $urlInput")
                        true
                    }
                }
                Result.success(isValid)
            }
        } catch (e: IOException) {
            // A network failure yields success(false). Other exceptions, such as a malformed URL
            // rejected by the request builder, are returned as a failure.
            AppLog.logErrorWithException(
                e,
                "Network error checking video URL validity: $urlInput"
            )
            Result.success(false)
        } catch (e: Exception) {
            AppLog.logErrorWithException(
                e,
                "Error checking video URL validity: $urlInput"
            )
            Result.failure(e)
        }
    }
}
