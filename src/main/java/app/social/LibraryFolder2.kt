/*
 * Models one library folder as an immutable value with its level, children, item count, parent id
 * and timestamps, plus a readable toString.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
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
   * children is declared as a list of any element type, but its adapter stores a List<String> as
   * one String column.
   */
  class FolderAdapters(
    val childrenAdapter: ColumnAdapter<List<String>, String>,
    val modifiedDateAdapter: ColumnAdapter<Date, Long>,
    val createdDateAdapter: ColumnAdapter<Date, Long>
  )
}
