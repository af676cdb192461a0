/*
 * A Retrofit call that PUTs a body to a full URL given per call, with the caller's Content-Type,
 * returning the response without a decoded body.
 */
package app.upload

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

interface FileUploadService {
    @PUT
    suspend fun uploadFile(
        @Url destinationUrl: String,
        @Header("Content-Type") contentType: String,
        @Body fileBody: RequestBody
    ): Response<Void>
}
