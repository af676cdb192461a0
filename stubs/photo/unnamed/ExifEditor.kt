/*
 * Stand-in for the img.ly photo editor engine (not served): its EXIF codec. Plain: it reads no
 * metadata from the source, keeps the tag values it is given (by IFD), and writes the image
 * through unchanged (without a metadata block).
 */
package unnamed

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream

class ExifEditor {

    /** The tag values to write, by IFD. */
    @JvmField
    val data: ExifDataSet = ExifDataSet()

    /** Reads the tags of [mask]'s groups from [input]; the stand-in reads none. */
    fun readExif(input: BufferedInputStream, mask: Int) {}

    fun setTagValue(key: ExifTagKey, value: Any?) {
        data.addTag(ExifTagValue(key.tagId, value))
    }

    /** The codec's table of known tags: non-zero for a tag id (IFD in the high 16 bits) it knows. */
    fun getTagInfo(): TagInfo = TagInfo

    object TagInfo {
        /** Every tag of a valid IFD is known to the stand-in. */
        fun get(tagId: Int): Int = if (ExifTagValue.isValidIfd(tagId ushr 16)) 1 else 0
    }

    companion object {
        /** Writes the image of [image] to [out]; the stand-in leaves the metadata out. */
        @JvmStatic
        fun writeExif(image: InputStream, out: OutputStream, data: ExifDataSet) {
            image.copyTo(out)
        }
    }
}

/** The EXIF tags of an image, in their IFDs (image, EXIF, GPS, interoperability, thumbnail). */
class ExifDataSet {
    @JvmField
    val ifds = arrayOfNulls<ExifIfd>(ExifTagValue.IFD_COUNT)

    /** Puts [value] into its IFD (made when missing); null adds nothing. */
    fun addTag(value: ExifTagValue?) {
        if (value == null || !ExifTagValue.isValidIfd(value.ifd)) return
        val ifd = ifds[value.ifd] ?: ExifIfd(value.ifd).also { ifds[value.ifd] = it }
        ifd.setTag(value)
    }
}

/** One IFD: its tags by their 16-bit tag number. */
class ExifIfd(val id: Int) {
    private val tags = HashMap<Short, ExifTagValue>()

    fun getTag(tag: Short): ExifTagValue? = tags[tag]

    fun setTag(value: ExifTagValue) {
        tags[value.tagId.toShort()] = value
    }

    fun removeTag(tag: Short) {
        tags.remove(tag)
    }
}

/** One tag's value; [tagId] holds the IFD in its high 16 bits and the tag in its low 16 bits. */
class ExifTagValue(val tagId: Int, val value: Any?) {
    val ifd: Int
        get() = tagId ushr 16

    companion object {
        const val IFD_COUNT = 5

        @JvmStatic
        fun isValidIfd(ifd: Int): Boolean = ifd in 0 until IFD_COUNT
    }
}
