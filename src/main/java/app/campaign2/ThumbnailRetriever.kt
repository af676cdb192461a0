/*
 * Polls ThumbnailApi for a thumbnail of the given size and modification time. It returns the URL
 * once the status reads Generated, or null after a 410, a null fileId, or three unsuccessful
 * attempts.
 */
package app.campaign2

import app.thumbnail.ThumbnailApi
import app.util2.AppLog
import com.melvevex.appgateway.thumbnail.Thumbnail
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.await
import retrofit2.Response

class ThumbnailRetriever(
    private val thumbnailService: ThumbnailApi
) : PagedQuery {

    override suspend fun queryPage(
        fileId: String?,
        width: Int,
        height: Int,
        lastModified: Date
    ): String? {
        if (fileId == null) {
            return null
        }

        // Polls until the thumbnail has been generated, waiting a second between attempts
        var countTries = 0
        do {
            try {
                val response: Response<Thumbnail> =
                    thumbnailService.getThumbnail(
                        activityId = fileId,
                        width = width,
                        height = height,
                        modifiedOn = lastModified.time
                    ).await()

                // A 410 ends polling at once with null, without counting an attempt or waiting.
                if (response.code() == 410) {
                    return null
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.status == "Generated") {
                        return body.thumbnailUrl
                    }
                }

                // Any other outcome, including a successful response that is not yet Generated,
                // counts one try and waits a second. On the third try the loop ends only after
                // that wait, so a full miss takes about three seconds.
                countTries++
                delay(1000)
            } catch (ex: Exception) {
                AppLog.logErrorWithException(ex, "Exception retrieving thumbnail")
                countTries++
                delay(1000)
            }
        } while (countTries < 3)

        return null
    }
}
