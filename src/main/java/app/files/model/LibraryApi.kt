/*
 * Declares Retrofit endpoints for library info, folders, files, uploads and Vimeo videos. Each
 * call yields a Single of a Retrofit Response, so a non-2xx reply arrives as a Response with an
 * error status, while network failures fail the Single. The companion's buildMultipart assembles a
 * form body that uploadFile can post.
 */
package app.files.model

import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.LibraryFolder
import com.melvevex.appgateway.library.MyLibraryInfo
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import com.melvevex.appgateway.library.VideoCollection
import com.melvevex.appgateway.library.VimeoToken
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Folder, file and Vimeo calls under v1/mylibrary. Unlike LibraryFileApi, these return Single
 * values and don't suspend.
 */
interface LibraryApi {
    @GET("v1/mylibrary/videos/provider/vimeo/{id}")
    fun getVimeoVideo(@Path("id") id: Long): Single<Response<VideoCollection>>

    @GET("v1/mylibrary/videos/provider/vimeo/user/token")
    fun getVimeoToken(): Single<Response<VimeoToken>>

    @GET("v1/mylibrary")
    fun getLibraryInfo(): Single<Response<MyLibraryInfo>>

    /**
     * Retrofit leaves null limit and offset out of the query string, so a call with defaults sends
     * only sort_by.
     */
    @GET("v1/mylibrary/folders")
    fun getFolders(
        @Query("sort_by") sortBy: SortOption = SortOption.ModifiedDateDesc,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): Single<Response<List<LibraryFolder>>>

    /**
     * Every filter but sortBy defaults to null and is then omitted from the URL; source is a plain
     * String here, not a FileSource.
     */
    @GET("v1/mylibrary/files")
    fun getFiles(
        @Query("sort_by") sortBy: SortOption = SortOption.ModifiedDateDesc,
        @Query("filegroup") fileGroup: FileTypeFilter? = null,
        @Query("status") status: FileStatus? = null,
        @Query("source") source: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("offset") offset: Int? = null,
    ): Single<Response<List<LibraryFile>>>

    @GET("v1/mylibrary/files/{id}")
    fun getFile(@Path("id") fileId: Long): Single<Response<LibraryFile>>

    @GET("v1/mylibrary/videos/provider/vimeo")
    fun getVimeoVideos(
        @Query("page") page: Int,
        @Query("perpage") pageSize: Int,
    ): Single<Response<VideoCollection>>

    /**
     * Void means no body is read, so callers can judge the result only by its status.
     */
    @DELETE("v1/mylibrary/files/{id}")
    fun deleteFile(@Path("id") fileId: Long): Single<Response<Void>>

    @POST("v1/mylibrary/files")
    fun uploadFile(
        @Body uploadBody: MultipartBody,
    ): Single<Response<UploadResult>>

    /**
     * Retrofit repeats fileId once per list element, so ["4", "9"] becomes fileId=4&fileId=9, and
     * an empty list sends no fileId at all.
     */
    @GET("v1/mylibrary/files/uploadstatus")
    fun getUploadStatus(
        @Query("fileId") fileIds: List<String>,
    ): Single<Response<List<UploadStatus>>>

    companion object {
        // Adds parts in the order source, filename, folderId, description, data, and source is
        // always Mobile. With only a body and "a.jpg", folderId is sent as "0" and description as
        // an empty part. The !! cannot fail because the literal is a valid media type.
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
