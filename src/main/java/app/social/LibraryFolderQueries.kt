package app.social

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * The LibraryFolder table's statements (libraryFolder.sq), as the library's repository and the
 * generated database call them.
 */
interface LibraryFolderQueries : Transacter {
    fun getFolders(folderId: Collection<String>): Query<LibraryFolder2>

    fun getRootFolders(): Query<LibraryFolder2>

    fun insert(
        folderId: String,
        name: String,
        level: Long,
        children: List<String>,
        itemCount: Long,
        parentId: String,
        modifiedDate: Date,
        createdDate: Date,
    )

    fun removeAll()
}
