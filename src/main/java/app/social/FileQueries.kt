/*
 * SQLDelight statements for library files. Insert writes a complete row and deleteFile removes one
 * by id. The getters return Query objects that run when executed: files in one folder or in all
 * folders, ordered by name or by creation date, the newest file in a folder, or a count. As a
 * Transacter, several calls can be grouped in one transaction.
 */
package app.social

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * The LibraryFile table's statements (libraryFile.sq), as the library's repository and the
 * generated database call them.
 */
interface FileQueries : Transacter {
    fun insert(
        fileId: String,
        name: String,
        description: String,
        folder: String,
        folderId: String,
        height: Int,
        width: Int,
        size: Long,
        url: String,
        source: String,
        type: String,
        status: String,
        thumbnailUrl: String,
        thumbnailHeight: Int,
        thumbnailWidth: Int,
        isImage: Boolean,
        modifiedDate: Date,
        createdDate: Date,
    )

    fun deleteFile(fileId: String)

    fun getMostRecentFileInFolder(folderId: String): Query<LibraryFile2>

    fun getFilesByFolderIdNameOrder(folderId: String): Query<LibraryFile2>

    fun getFilesByFolderIdCreatedDateOrder(folderId: String): Query<LibraryFile2>

    fun getAllFilesNameOrder(): Query<LibraryFile2>

    fun getAllFilesCreatedDateOrder(): Query<LibraryFile2>

    fun getAllFilesCount(): Query<Long>
}
