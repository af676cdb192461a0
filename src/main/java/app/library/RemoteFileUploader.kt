/*
 * Sends file bytes as a multipart upload through LibraryFileApi and turns the HTTP response into a
 * Result, mapping failing status codes to ApiError values.
 */
package app.library

import app.api2.ApiError
import app.api2.ResponseMapper
import app.files.model.LibraryFileApi
import com.melvevex.appgateway.library.UploadResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class RemoteFileUploader(private val libraryService: LibraryFileApi): Uploader {
    override suspend fun upload(fileName: String, fileSize: Long, mimeType: String, fileBytes: ByteArray): Result<UploadResult> {
        // Create the media type object
        val mediaType = mimeType.toMediaType()

        // Create the RequestBody for the file
        val requestBody = fileBytes.toRequestBody(mediaType)

        // Create the MultipartBody
        val multipartBody = LibraryFileApi.buildMultipart(requestBody, fileName)

        val response = libraryService.uploadFile(multipartBody)
        // The error body is read before success is checked, so every failure branch below can use
        // it.
        val errorBody = ResponseMapper.errorBody(response)

        // A 2xx response with a null body counts as a failure; its code matches none of the
        // branches below, so it ends as GeneralError.
        return if (response.isSuccessful && response.body() != null) {
            Result.success(response.body()!!)
        } else {
            if (response.code() == 404) {
                Result.failure(ApiError.Timeout)
            } else if (response.code() == 409) {
                Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            } else if (response.code() == 400 && errorBody?.contains("error.failed_authplatform_validation") == true) {
                Result.failure(ApiError.Unauthorized)
            } else if (response.code() == 400) {
                Result.failure(ResponseMapper.toApiError(response.headers(), errorBody, response.code()))
            } else {
                Result.failure(ApiError.GeneralError(errorBody, response.code()))            }

        }    }
}
