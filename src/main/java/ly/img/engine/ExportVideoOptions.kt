/*
 * Immutable video export settings where every field has a default, and both target dimensions
 * default to null.
 */
package ly.img.engine

data class ExportVideoOptions(
    val h264Profile: Int = 77,
    val h264Level: Int = 52,
    val videoBitrate: Int = 0,
    val audioBitrate: Int = 0,
    val frameRate: Float = 30f,
    val targetWidth: Float? = null,
    val targetHeight: Float? = null,
    val allowTextOverhang: Boolean = false,
)
