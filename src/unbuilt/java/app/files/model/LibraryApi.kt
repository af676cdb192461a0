package app.files.model

import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.LibraryFolder
import com.melvevex.appgateway.library.MyLibraryInfo
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus
import com.melvevex.appgateway.library.VideoCollection
import com.melvevex.appgateway.library.VimeoToken
import g00.e_2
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
 * Folder, file and Vimeo calls under v1/mylibrary. Unlike LibraryFileApi, these return xy.t_2
 * values and don't suspend.
 */
interface LibraryApi {
    @f_2("v1/mylibrary/videos/provider/vimeo/{id}")
    fun getVimeoVideo(@s_2("id") id: Long): xy.t_2<x_2<VideoCollection>>

    @f_2("v1/mylibrary/videos/provider/vimeo/user/token")
    fun getVimeoToken(): xy.t_2<x_2<VimeoToken>>

    @f_2("v1/mylibrary")
    fun getLibraryInfo(): xy.t_2<x_2<MyLibraryInfo>>

    /**
     * Sort defaults to SortOption.ModifiedDateDesc. limit and offset stay null unless the caller
     * pages.
     */
    @f_2("v1/mylibrary/folders")
    fun getFolders(
        @t_2("sort_by") sortBy: SortOption = SortOption.ModifiedDateDesc,
        @t_2("limit") limit: Int? = null,
        @t_2("offset") offset: Int? = null,
    ): xy.t_2<x_2<List<LibraryFolder>>>

    /**
     * Every filter defaults to null. Only sortBy always has a value.
     */
    @f_2("v1/mylibrary/files")
    fun getFiles(
        @t_2("sort_by") sortBy: SortOption = SortOption.ModifiedDateDesc,
        @t_2("filegroup") fileGroup: FileTypeFilter? = null,
        @t_2("status") status: FileStatus? = null,
        @t_2("source") source: String? = null,
        @t_2("limit") limit: Int? = null,
        @t_2("offset") offset: Int? = null,
    ): xy.t_2<x_2<List<LibraryFile>>>

    @f_2("v1/mylibrary/files/{id}")
    fun getFile(@s_2("id") fileId: Long): xy.t_2<x_2<LibraryFile>>

    /**
     * Vimeo paging uses page and perpage with no defaults, unlike the limit and offset used by
     * files and folders.
     */
    @f_2("v1/mylibrary/videos/provider/vimeo")
    fun getVimeoVideos(
        @t_2("page") page: Int,
        @t_2("perpage") pageSize: Int,
    ): xy.t_2<x_2<VideoCollection>>

    /**
     * Only deleteFile, uploadFile and getUploadStatus carry e_2 here. The LibraryFileApi versions
     * don't.
     */
    @e_2
    @b_2("v1/mylibrary/files/{id}")
    fun deleteFile(@s_2("id") fileId: Long): xy.t_2<x_2<Void>>

    @e_2
    @o_2("v1/mylibrary/files")
    fun uploadFile(
        @a_2 uploadBody: MultipartBody,
    ): xy.t_2<x_2<UploadResult>>

    @e_2
    @f_2("v1/mylibrary/files/uploadstatus")
    fun getUploadStatus(
        @t_2("fileId") fileIds: List<String>,
    ): xy.t_2<x_2<List<UploadStatus>>>

    companion object {
        // Same parts as LibraryFileApi.buildMultipart. Change both together so uploads through
        // either interface send the same body.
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
