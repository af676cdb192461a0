/*
 * Holds one library file's metadata as an immutable value. It has a multi-line toString for
 * readable output and a holder for two adapters, each mapping a Date to a Long column.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

data class LibraryFile2(
  val fileId: String,
  val name: String,
  val description: String,
  val folder: String,
  val folderId: String,
  val height: Int,
  val width: Int,
  val size: Long,
  val url: String,
  val source: String,
  val type: String,
  val status: String,
  val thumbnailUrl: String,
  val thumbnailHeight: Int,
  val thumbnailWidth: Int,
  val isImage: Boolean,
  val modifiedDate: Date,
  val createdDate: Date
) {
  /**
   * trimMargin strips the leading whitespace and the bar on each line and drops the blank first
   * and last lines, so the output has a header and one indented field per line.
   */
  override fun toString(): String {
    return """
  |LibraryFile [
  |  fileId: $fileId
  |  name: $name
  |  description: $description
  |  folder: $folder
  |  folderId: $folderId
  |  height: $height
  |  width: $width
  |  size: $size
  |  url: $url
  |  source: $source
  |  type: $type
  |  status: $status
  |  thumbnailUrl: $thumbnailUrl
  |  thumbnailHeight: $thumbnailHeight
  |  thumbnailWidth: $thumbnailWidth
  |  isImage: $isImage
  |  modifiedDate: $modifiedDate
  |  createdDate: $createdDate
  |]
  """.trimMargin()
  }

  /**
   * Both adapters convert between Date and Long, one for modifiedDate and one for createdDate.
   */
  class DateAdapters(
    val modifiedDateAdapter: ColumnAdapter<Date, Long>,
    val createdDateAdapter: ColumnAdapter<Date, Long>
  )
}
