/*
 * Fetches one library file by id and maps the HTTP outcome to a Result, turning the status codes
 * it knows into specific ApiError values.
 */
package app.library

import app.api2.ApiError
import app.api2.ResponseMapper.errorBody
import app.api2.toApiError
import app.files.model.LibraryFileApi
import com.melvevex.appgateway.library.LibraryFile
import retrofit2.Response

class LibraryFileFetcher(private val myLibraryService: LibraryFileApi) : Downloader {
    override suspend fun download(id: Long): Result<LibraryFile> {
        val response: Response<LibraryFile> = myLibraryService.getFile(id)
        val errorBody = errorBody(response)
        return when {
            // A 2xx response with a null body skips this branch, and since no code check matches
            // it, it ends up as GeneralError; for example, a 204 gives GeneralError(errorBody,
            // 204).
            response.isSuccessful && response.body() != null -> Result.success(response.body()!!)
            response.code() == 404 -> Result.failure(ApiError.Timeout)
            response.code() == 409 -> Result.failure(toApiError(response.headers(), errorBody, response.code()))
            // This must stay ahead of the plain 400 branch, which would otherwise catch this
            // auth-validation body first.
            response.code() == 400 && errorBody?.contains(AUTH_PLATFORM_VALIDATION_ERROR) == true -> Result.failure(ApiError.Unauthorized)
            response.code() == 400 -> Result.failure(toApiError(response.headers(), errorBody, response.code()))
            else -> Result.failure(ApiError.GeneralError(errorBody, response.code()))
        }
    }
}

private const val AUTH_PLATFORM_VALIDATION_ERROR = "error.failed_authplatform_validation"
