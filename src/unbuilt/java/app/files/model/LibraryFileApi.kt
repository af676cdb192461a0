package app.files.model

import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import u80.x_2
import z80.a_2
import z80.b_2
import z80.f_2
import z80.o_2
import z80.s_2
import z80.t_2

/**
 * Suspending version of LibraryApi's file calls, using the same paths and multipart layout.
 */
interface LibraryFileApi {
    @f_2("v1/mylibrary/files/{id}")
    suspend fun getFile(@s_2("id") fileId: Long): x_2<LibraryFile>

    @b_2("v1/mylibrary/files/{id}")
    suspend fun deleteFile(@s_2("id") fileId: Long): x_2<Void>

    @f_2("v1/mylibrary/files/uploadstatus")
    suspend fun getUploadStatus(
        @t_2("fileId") fileIds: List<String>,
    ): x_2<List<UploadStatus>>

    @o_2("v1/mylibrary/files")
    suspend fun uploadFile(
        @a_2 uploadBody: MultipartBody,
    ): x_2<UploadResult>

    companion object {
        // Builds the upload body. Source is always "Mobile", folderId defaults to "0" and
        // description to empty. The file goes in the "data" part under the same name given in
        // "filename".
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
