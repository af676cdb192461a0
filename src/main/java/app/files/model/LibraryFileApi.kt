/*
 * Suspending Retrofit calls for single library files: fetch, delete, upload and upload status.
 * Each returns a Response that the caller must check for success, and the companion builds the
 * upload body.
 */
package app.files.model

import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LibraryFileApi {
    @GET("v1/mylibrary/files/{id}")
    suspend fun getFile(@Path("id") fileId: Long): Response<LibraryFile>

    /**
     * Unit tells Retrofit to discard the body, so only the status code matters.
     */
    @DELETE("v1/mylibrary/files/{id}")
    suspend fun deleteFile(@Path("id") fileId: Long): Response<Unit>

    /**
     * Each list element becomes its own fileId query parameter.
     */
    @GET("v1/mylibrary/files/uploadstatus")
    suspend fun getUploadStatus(
        @Query("fileId") fileIds: List<String>,
    ): Response<List<UploadStatus>>

    @POST("v1/mylibrary/files")
    suspend fun uploadFile(
        @Body uploadBody: MultipartBody,
    ): Response<UploadResult>

    companion object {
        // Builds the same parts in the same order and with the same defaults as
        // LibraryApi.buildMultipart, so both upload paths send identical forms.
        fun buildMultipart(
            body: okhttp3.RequestBody,
            filename: String,
            folderId: String = "0",
            description: String = "",
        ): MultipartBody = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaTypeOrNull()!!)
            .addFormDataPart("source", "Mobile")
            .addFormDataPart("filename", filename)
            .addFormDataPart("folderId", folderId)
            .addFormDataPart("description", description)
            .addFormDataPart("data", filename, body)
            .build()
    }
}
