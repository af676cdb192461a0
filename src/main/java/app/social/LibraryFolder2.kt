package app.social

import com.squareup.sqldelight.ColumnAdapter as JsonAdapter
import java.util.Date

data class LibraryFolder2(
  val folderId: String,
  val name: String,
  val level: Long,
  val children: List<*>,
  val itemCount: Long,
  val parentId: String,
  val modifiedDate: Date,
  val createdDate: Date
) {
  /**
   * Each element of children prints through its own toString, inline in this block.
   */
  override fun toString(): String {
    return """
  |LibraryFolder [
  |  folderId: $folderId
  |  name: $name
  |  level: $level
  |  children: $children
  |  itemCount: $itemCount
  |  parentId: $parentId
  |  modifiedDate: $modifiedDate
  |  createdDate: $createdDate
  |]
  """.trimMargin()
  }

  /**
   * Holds adapters only for children and the two dates. level and itemCount have none.
   */
  class FolderAdapters(
    val childrenAdapter: JsonAdapter<List<String>, String>,
    val modifiedDateAdapter: JsonAdapter<Date, Long>,
    val createdDateAdapter: JsonAdapter<Date, Long>
  )
}
