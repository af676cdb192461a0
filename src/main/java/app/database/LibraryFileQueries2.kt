/*
 * Reads and writes LibraryFile rows through a SqlDriver, turning each 18-column row into a
 * LibraryFile2 and back. The writes, insert and deleteFile, each run one statement and then call
 * notifyQueries so that live queries re-run. The reads return Query objects that run their SELECT
 * only when executed, and each one keeps its listeners in one of the copy-on-write lists held as
 * fields. Reads that take a folderId are inner classes so they can bind it and reach the outer
 * driver and lists, while the fixed reads use the library's Query factory. The SELECT column
 * order, the binding order in insert and the mapper's parameter order must stay in step, because
 * every value is read and written by position.
 */
package app.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import app.social.FileQueries
import app.social.LibraryFile2
import java.util.Date

/**
 * Implements FileQueries on top of a driver, and TransacterImpl supplies notifyQueries and
 * transactions. The database reference provides the date adapters and the libraryQueries instance
 * whose lists the writes notify.
 */
internal class LibraryFileQueries2(
    private val database: CampaignDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), FileQueries {
    /**
     * Each of these seven lists holds the Query instances of one read that currently have
     * listeners. A Query adds itself when its first listener is added and removes itself after its
     * last one is removed, and the copy-on-write list lets that happen while a notification is
     * iterating the list.
     */
    private val folderTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that FilesByFolderIdNameOrderQuery registers with.
     */
    internal val nameOrderTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that FilesByFolderIdCreatedDateOrderQuery registers with.
     */
    internal val createdDateTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that MostRecentFileInFolderQuery registers with.
     */
    internal val mostRecentTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that getAllFilesNameOrder registers with.
     */
    private val nameTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that getAllFilesCreatedDateOrder registers with, so a listener on that read is
     * reached through this list.
     */
    private val writeTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list that getAllFilesCount registers with.
     */
    private val countTables: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Writes one file row with SQLite REPLACE. If the new row conflicts with an existing row on a
     * key the table declares unique, the old row is deleted first, so a second insert overwrites
     * every column instead of failing or merging.
     */
    override fun insert(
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
    ) {
        // The first argument is the identifier the driver can use to cache the prepared statement,
        // and notifyQueries below reuses the same number. The last argument, 18, is the parameter
        // count and has to match the placeholders.
        driver.execute(
            -1384096902,
                """
                |REPLACE INTO LibraryFile(fileId, name, description, folder, folderId, height, width, size, url, source, type, status,
                |                         thumbnailUrl, thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate)
                |    VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
                """.trimMargin(),
            18
        ) {
            // Parameters are 1-based and follow the column list, so index 1 is fileId and index 18
            // is createdDate.
            bindString(1, fileId)
            bindString(2, name)
            bindString(3, description)
            bindString(4, folder)
            bindString(5, folderId)
            // bindLong takes a Long, so Int fields widen with no loss. The reads narrow them back
            // with toInt, which keeps only the low 32 bits of a stored value.
            bindLong(6, height.toLong())
            bindLong(7, width.toLong())
            bindLong(8, size)
            bindString(9, url)
            bindString(10, source)
            bindString(11, type)
            bindString(12, status)
            bindString(13, thumbnailUrl)
            bindLong(14, thumbnailHeight.toLong())
            bindLong(15, thumbnailWidth.toLong())
            // A Boolean is stored as 1 or 0. The reads test for == 1L, so any other stored value
            // reads back as false.
            bindLong(16, if (isImage) 1L else 0L)
            // Each Date is stored as the Long its adapter encodes, and the reads decode it with
            // the matching adapter.
            bindLong(17, database.libraryFileAdapter.modifiedDateAdapter.encode(modifiedDate))
            bindLong(18, database.libraryFileAdapter.createdDateAdapter.encode(createdDate))
        }
        // Every query that reads LibraryFile has to be refreshed.
        notifyQueries(-1384096902) { database.libraryQueries.nameOrderTables+database.libraryQueries.nameTables+database.libraryQueries.countTables+database.libraryQueries.writeTables+database.libraryQueries.folderTables+database.libraryQueries.mostRecentTables+database.libraryQueries.createdDateTables }
    }

    override fun deleteFile(fileId: String) {
        // A fileId that matches no row deletes nothing and raises no error, but the notification
        // below still fires.
        driver.execute(-585673364, "DELETE FROM LibraryFile WHERE fileId = ?", 1) {
            bindString(1, fileId)
        }
        // This notifies the same seven lists as insert, under this statement's own identifier.
        // Outside a transaction, listeners hear at once. Inside one, the notification waits until
        // the transaction completes successfully.
        notifyQueries(-585673364) { database.libraryQueries.nameOrderTables+database.libraryQueries.nameTables+database.libraryQueries.countTables+database.libraryQueries.writeTables+database.libraryQueries.folderTables+database.libraryQueries.mostRecentTables+database.libraryQueries.createdDateTables }
    }

    /**
     * Uses the LibraryFile2 constructor as the mapper, which takes the 18 columns in SELECT order.
     */
    override fun getMostRecentFileInFolder(folderId: String): Query<LibraryFile2> = getMostRecentFileInFolder(folderId, ::LibraryFile2)

    /**
     * Builds the query without running it. Each column is read by index and forced non-null with
     * !!, so a NULL in any column throws when that row is mapped. A folder with no files yields
     * zero rows.
     */
    fun getMostRecentFileInFolder(folderId: String, mapper: (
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
    ) -> LibraryFile2): Query<LibraryFile2> = MostRecentFileInFolderQuery(folderId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toInt(),
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!.toInt(),
            cursor.getLong(14)!!.toInt(),
            cursor.getLong(15)!! == 1L,
            database.libraryFileAdapter.modifiedDateAdapter.decode(cursor.getLong(16)!!),
            database.libraryFileAdapter.createdDateAdapter.decode(cursor.getLong(17)!!)
        )
    }

    /**
     * Uses the LibraryFile2 constructor as the mapper, as in the other reads.
     */
    override fun getFilesByFolderIdNameOrder(folderId: String): Query<LibraryFile2> = getFilesByFolderIdNameOrder(folderId, ::LibraryFile2)

    /**
     * Maps rows the same way as getMostRecentFileInFolder, while the SQL and its ordering come
     * from FilesByFolderIdNameOrderQuery.
     */
    fun getFilesByFolderIdNameOrder(folderId: String, mapper: (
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
    ) -> LibraryFile2): Query<LibraryFile2> = FilesByFolderIdNameOrderQuery(folderId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toInt(),
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!.toInt(),
            cursor.getLong(14)!!.toInt(),
            cursor.getLong(15)!! == 1L,
            database.libraryFileAdapter.modifiedDateAdapter.decode(cursor.getLong(16)!!),
            database.libraryFileAdapter.createdDateAdapter.decode(cursor.getLong(17)!!)
        )
    }

    /**
     * An inner class so it can reach the outer driver and nameOrderTables. It keeps folderId, so
     * every execute binds the same value and re-runs the SELECT against the current table.
     */
    private inner class FilesByFolderIdNameOrderQuery<out T : Any>(
        private val folderId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(nameOrderTables, mapper) {
        /**
         * NOCASE folds ASCII letters before comparing. For example, "apple" sorts before "Banana"
         * here, whereas a binary compare puts "Banana" first because 'B' (66) is less than 'a'
         * (97).
         */
        override fun execute(): SqlCursor = driver.executeQuery(
            -1858915267,
                """
            |SELECT fileId, name, description, folder, folderId, height, width, size, url, source, type, status, thumbnailUrl,
            |       thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate
            |    FROM LibraryFile
            |    WHERE folderId = ?
            |    ORDER BY name COLLATE NOCASE ASC
            """.trimMargin(),
        1) {
            bindString(1, folderId)
        }

        /**
         * This label names the source file and the query, and shows up wherever the Query is
         * printed.
         */
        override fun toString(): String = "libraryFile.sq:getFilesByFolderIdNameOrder"
    }

    /**
     * Uses the LibraryFile2 constructor as the mapper.
     */
    override fun getFilesByFolderIdCreatedDateOrder(folderId: String): Query<LibraryFile2> = getFilesByFolderIdCreatedDateOrder(folderId, ::LibraryFile2)

    /**
     * Same mapping as the other reads. The SQL lives in FilesByFolderIdCreatedDateOrderQuery.
     */
    fun getFilesByFolderIdCreatedDateOrder(folderId: String, mapper: (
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
    ) -> LibraryFile2): Query<LibraryFile2> = FilesByFolderIdCreatedDateOrderQuery(folderId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toInt(),
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!.toInt(),
            cursor.getLong(14)!!.toInt(),
            cursor.getLong(15)!! == 1L,
            database.libraryFileAdapter.modifiedDateAdapter.decode(cursor.getLong(16)!!),
            database.libraryFileAdapter.createdDateAdapter.decode(cursor.getLong(17)!!)
        )
    }

    /**
     * Holds folderId for binding and registers with createdDateTables.
     */
    private inner class FilesByFolderIdCreatedDateOrderQuery<out T : Any>(
        private val folderId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(createdDateTables, mapper) {
        /**
         * DESC sorts on the Long that createdDateAdapter stored, largest first. Rows with equal
         * values come back in no order fixed by the SQL.
         */
        override fun execute(): SqlCursor = driver.executeQuery(
            1846119486,
                """
            |SELECT fileId, name, description, folder, folderId, height, width, size, url, source, type, status, thumbnailUrl,
            |       thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate
            |    FROM LibraryFile
            |    WHERE folderId = ?
            |    ORDER BY createdDate DESC
            """.trimMargin(),
        1) {
            bindString(1, folderId)
        }

        override fun toString(): String = "libraryFile.sq:getFilesByFolderIdCreatedDateOrder"
    }

    /**
     * Uses the LibraryFile2 constructor as the mapper.
     */
    override fun getAllFilesNameOrder(): Query<LibraryFile2> = getAllFilesNameOrder(::LibraryFile2)

    /**
     * Has no parameters, so the library's Query factory takes the identifier, listener list,
     * driver, file and query labels and SQL directly instead of a custom subclass. This read
     * covers every folder.
     */
    fun getAllFilesNameOrder(mapper: (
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
    ) -> LibraryFile2): Query<LibraryFile2> = Query(-716718212, nameTables, driver, "libraryFile.sq", "getAllFilesNameOrder", """
    |SELECT fileId, name, description, folder, folderId, height, width, size, url, source, type, status, thumbnailUrl,
    |       thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate
    |    FROM LibraryFile
    |    ORDER BY name COLLATE NOCASE ASC
    """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toInt(),
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!.toInt(),
            cursor.getLong(14)!!.toInt(),
            cursor.getLong(15)!! == 1L,
            database.libraryFileAdapter.modifiedDateAdapter.decode(cursor.getLong(16)!!),
            database.libraryFileAdapter.createdDateAdapter.decode(cursor.getLong(17)!!)
        )
    }

    /**
     * Uses the LibraryFile2 constructor as the mapper.
     */
    override fun getAllFilesCreatedDateOrder(): Query<LibraryFile2> = getAllFilesCreatedDateOrder(::LibraryFile2)

    /**
     * Covers every folder, newest encoded createdDate first, and registers its listeners in
     * writeTables.
     */
    fun getAllFilesCreatedDateOrder(mapper: (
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
    ) -> LibraryFile2): Query<LibraryFile2> = Query(-12800993, writeTables, driver, "libraryFile.sq", "getAllFilesCreatedDateOrder", """
    |SELECT fileId, name, description, folder, folderId, height, width, size, url, source, type, status, thumbnailUrl,
    |       thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate
    |    FROM LibraryFile
    |    ORDER BY createdDate DESC
    """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toInt(),
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getString(9)!!,
            cursor.getString(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!.toInt(),
            cursor.getLong(14)!!.toInt(),
            cursor.getLong(15)!! == 1L,
            database.libraryFileAdapter.modifiedDateAdapter.decode(cursor.getLong(16)!!),
            database.libraryFileAdapter.createdDateAdapter.decode(cursor.getLong(17)!!)
        )
    }

    /**
     * COUNT(*) with no GROUP BY always returns exactly one row, and that row holds 0 for an empty
     * table, so the !! here cannot meet a NULL.
     */
    override fun getAllFilesCount(): Query<Long> = Query(-122619512, countTables, driver, "libraryFile.sq", "getAllFilesCount", "SELECT COUNT(*) FROM LibraryFile") { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Holds folderId for binding and registers with mostRecentTables.
     */
    private inner class MostRecentFileInFolderQuery<out T : Any>(
        private val folderId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mostRecentTables, mapper) {
        /**
         * Same ordering as FilesByFolderIdCreatedDateOrderQuery, cut to at most one row by LIMIT
         * 1. If two files tie on createdDate, which one is returned is not fixed, and an empty
         * folder returns no row.
         */
        override fun execute(): SqlCursor = driver.executeQuery(
            837160734,
                """
            |SELECT fileId, name, description, folder, folderId, height, width, size, url, source, type, status, thumbnailUrl,
            |              thumbnailHeight, thumbnailWidth, isImage, modifiedDate, createdDate
            |           FROM LibraryFile
            |           WHERE folderId = ?
            |           ORDER BY createdDate DESC
            |           LIMIT 1
            """.trimMargin(),
        1) {
            bindString(1, folderId)
        }

        /**
         * This label names the source file and the query, and appears when the Query is printed.
         */
        override fun toString(): String = "libraryFile.sq:getMostRecentFileInFolder"
    }
}
