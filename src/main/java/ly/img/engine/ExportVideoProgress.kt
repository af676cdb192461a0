/*
 * Groups rendered, encoded and total frame counts, all required, with no defaults.
 */
package ly.img.engine

data class ExportVideoProgress(
    val renderedFrames: Int,
    val encodedFrames: Int,
    val totalFrames: Int,
)
