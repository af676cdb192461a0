/*
 * Reads and writes the LibraryFolder table. Each generic reader turns a cursor row into a type of
 * the caller's choosing through a mapper, and the overrides of app.social.LibraryFolderQueries
 * pass the LibraryFolder2 constructor as that mapper. Queries register in queryList1 (root
 * folders) or queryList2 (folders by id) while they have listeners. Insert and removeAll notify
 * two lists held by database.socialQueries instead.
 */
package app.database

import app.social.LibraryFolder2
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

internal class LibraryFolderQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), app.social.LibraryFolderQueries {
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds FolderIdsQuery instances, the getFolders queries, while they have listeners.
   */
  internal val queryList2: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position in SELECT order. Each !! throws if its column is null, and
   * children is stored as one string that the children adapter decodes into a List<String>.
   */
  fun <T : Any> getFolders(folderId: Collection<String>, mapper: (
    folderId: String,
    name: String,
    level: Long,
    children: List<String>,
    itemCount: Long,
    parentId: String,
    modifiedDate: Date,
    createdDate: Date,
  ) -> T): Query<T> = FolderIdsQuery(folderId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      database.libraryFolderAdapter.childrenAdapter.decode(cursor.getString(3)!!),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      database.libraryFolderAdapter.modifiedDateAdapter.decode(cursor.getLong(6)!!),
      database.libraryFolderAdapter.createdDateAdapter.decode(cursor.getLong(7)!!)
    )
  }

  override fun getFolders(folderId: Collection<String>): Query<LibraryFolder2> =
      getFolders(folderId) { folderId_, name, level, children, itemCount, parentId, modifiedDate,
      createdDate ->
    LibraryFolder2(folderId_, name, level, children, itemCount, parentId, modifiedDate, createdDate)
  }

  /**
   * Root folders are the rows whose parentId is the string "0". They are ordered by name ignoring
   * case, so "apple" sorts before "Banana".
   */
  fun <T : Any> getRootFolders(mapper: (
    folderId: String,
    name: String,
    level: Long,
    children: List<String>,
    itemCount: Long,
    parentId: String,
    modifiedDate: Date,
    createdDate: Date,
  ) -> T): Query<T> = Query(2000953892, queryList1, driver, "libraryFolder.sq", "getRootFolders",
      "SELECT folderId, name, level, children, itemCount, parentId, modifiedDate, createdDate\n    FROM LibraryFolder\n    WHERE parentId=\"0\"\n    ORDER BY lower(name) ASC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      database.libraryFolderAdapter.childrenAdapter.decode(cursor.getString(3)!!),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      database.libraryFolderAdapter.modifiedDateAdapter.decode(cursor.getLong(6)!!),
      database.libraryFolderAdapter.createdDateAdapter.decode(cursor.getLong(7)!!)
    )
  }

  override fun getRootFolders(): Query<LibraryFolder2> = getRootFolders { folderId, name, level,
      children, itemCount, parentId, modifiedDate, createdDate ->
    LibraryFolder2(folderId, name, level, children, itemCount, parentId, modifiedDate, createdDate)
  }

  override fun insert(
    folderId: String,
    name: String,
    level: Long,
    children: List<String>,
    itemCount: Long,
    parentId: String,
    modifiedDate: Date,
    createdDate: Date,
  ) {
    // REPLACE overwrites a row that conflicts on a unique key, so inserting an existing folderId
    // again updates that row.
    driver.execute(134880030,
        "REPLACE INTO LibraryFolder(folderId, name, level, children, itemCount, parentId, modifiedDate, createdDate)\n    VALUES (?,?,?,?,?,?,?,?)",
        8) {
      bindString(1, folderId)
      bindString(2, name)
      bindLong(3, level)
      // The children list is encoded to one string and both dates to Long through
      // libraryFolderAdapter, matching the decode steps in the readers.
      bindString(4, database.libraryFolderAdapter.childrenAdapter.encode(children))
      bindLong(5, itemCount)
      bindString(6, parentId)
      bindLong(7, database.libraryFolderAdapter.modifiedDateAdapter.encode(modifiedDate))
      bindLong(8, database.libraryFolderAdapter.createdDateAdapter.encode(createdDate))
    }
    // Notifies database.socialQueries' queryList2 and queryList1, not this class's own lists.
    notifyQueries(134880030) {
      database.socialQueries.queryList2 + database.socialQueries.queryList1
    }
  }

  override fun removeAll() {
    driver.execute(1698368518, "DELETE FROM LibraryFolder", 0)
    notifyQueries(1698368518) {
      database.socialQueries.queryList2 + database.socialQueries.queryList1
    }
  }

  /**
   * This custom Query is needed because the SQL text changes with the number of ids, so it can't
   * be one fixed statement.
   */
  private inner class FolderIdsQuery<out T : Any>(
    private val folderIds: Collection<String>,
    mapper: (com.squareup.sqldelight.db.SqlCursor) -> T,
  ) : Query<T>(queryList2, mapper) {
    override fun execute(): com.squareup.sqldelight.db.SqlCursor {
      // createArguments builds one placeholder per id; for example, three ids give three ? marks,
      // bound below to positions 1, 2 and 3.
      val folderIdsIndexes = createArguments(folderIds.size)
      // A null identifier keeps the driver from caching this statement, since its text varies with
      // folderIds.size.
      return driver.executeQuery(null, """
      |SELECT folderId, name, level, children, itemCount, parentId, modifiedDate, createdDate
      |    FROM LibraryFolder
      |    WHERE folderId IN $folderIdsIndexes
      |    ORDER BY lower(name) ASC
      """.trimMargin(), folderIds.size) {
        // Statement parameters are 1-based
        folderIds.forEachIndexed { index, folderIdsElement ->
          bindString(index + 1, folderIdsElement)
        }
      }
    }

    override fun toString(): String = "libraryFolder.sq:getFolders"
  }
}
