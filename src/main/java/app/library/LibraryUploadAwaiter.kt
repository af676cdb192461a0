/*
 * Polls the upload status of a batch of file ids until the first entry leaves Processing, a
 * request fails, or maxAttempts runs out. Each response goes through the same status-code mapping
 * as the single-file fetcher, and the loop waits a little over a second between polls.
 */
package app.library

import app.api2.ApiError
import app.api2.ResponseMapper.errorBody
import app.api2.toApiError
import app.files.model.FileStatus
import app.files.model.LibraryFileApi
import com.melvevex.appgateway.library.UploadStatus
import kotlinx.coroutines.delay

class LibraryUploadAwaiter(private val myLibraryService: LibraryFileApi) : BatchProcessor {
    override suspend fun processBatch(files: List<Long>, maxAttempts: Int): Result<List<UploadStatus>> {
        var attempt = 0
        while (attempt < maxAttempts) {
            attempt++
            val response = myLibraryService.getUploadStatus(files.map { it.toString() })
            val errorBody = errorBody(response)
            val result: Result<List<UploadStatus>> = when {
                response.isSuccessful && response.body() != null -> Result.success(response.body()!!)
                response.code() == 404 -> Result.failure(ApiError.Timeout)
                response.code() == 409 -> Result.failure(toApiError(response.headers(), errorBody, response.code()))
                response.code() == 400 && errorBody?.contains(AUTH_PLATFORM_VALIDATION_ERROR) == true -> Result.failure(ApiError.Unauthorized)
                response.code() == 400 -> Result.failure(toApiError(response.headers(), errorBody, response.code()))
                else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
            }

            // Only the first entry decides; an empty list gives a null status, which counts as not
            // processing and so returns at once.
            val status = result.getOrNull()?.firstOrNull()?.status

            // Stop polling once the upload is no longer processing or the request failed
            if (result.isSuccess && status != FileStatus.Processing || result.isFailure) {
                return result
            }

            val nextAttempt = attempt + 1
            // The wait grows with the attempt: after attempt 1, (2*50) xor 2 = 102, so 1102 ms;
            // after attempt 2, 150 xor 2 = 148, so 1148 ms. It also runs after the last attempt.
            delay((nextAttempt * 50 xor 2) + 1000L)
        }
        // Reached when every attempt still reported Processing, or at once with no request sent if
        // maxAttempts is zero or less.
        return Result.failure(Exception("Failed to get upload status after $maxAttempts attempts"))
    }
}

private const val AUTH_PLATFORM_VALIDATION_ERROR = "error.failed_authplatform_validation"
