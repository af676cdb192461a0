/*
 * Stand-in for the img.ly photo editor engine (not served): the key of one EXIF tag. Serializable,
 * as the EXIF modes parcel their tag sets and maps.
 */
package unnamed

data class ExifTagKey(val ifd: Int, val tag: Int) : java.io.Serializable {
    /** The IFD in the high 16 bits, the tag in the low 16 bits. */
    @JvmField
    val tagId: Int = (ifd shl 16) or (tag and 0xffff)
}
