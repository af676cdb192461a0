/*
 * Stand-in for the img.ly photo editor engine (not served): its EXIF codec. Plain: it reads no
 * metadata from the source, keeps the tag values it is given, and writes the image through
 * unchanged (without a metadata block).
 */
package unnamed

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream

class ExifEditor {

    /** The tag values to write, by tag. */
    @JvmField
    val data: HashMap<ExifTagKey, Any?> = HashMap()

    /** Reads the tags of [mask]'s groups from [input]; the stand-in reads none. */
    fun readExif(input: BufferedInputStream, mask: Int) {}

    fun setTagValue(key: ExifTagKey, value: Any?) {
        data[key] = value
    }

    companion object {
        /** Writes the image of [image] to [out]; the stand-in leaves the metadata out. */
        @JvmStatic
        fun writeExif(image: InputStream, out: OutputStream, data: HashMap<ExifTagKey, Any?>) {
            image.copyTo(out)
        }
    }
}
