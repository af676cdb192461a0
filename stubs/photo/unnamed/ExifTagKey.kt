/*
 * Stand-in for the img.ly photo editor engine (not served): the key of one EXIF tag.
 */
package unnamed

data class ExifTagKey(val ifd: Int, val tag: Int)
