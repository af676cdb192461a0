/*
 * Adds photo export options to SaveSettings: an ExifMode that defaults to a new ExifModeCopyAll
 * and a JPEG quality that defaults to 80. Both are Property delegates with RevertStrategy.NONE.
 * Both have private setters, so outside code can read these values but only this class can change
 * them. CREATOR rebuilds an instance from a Parcel by passing it to the constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class PhotoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {

    var exifMode: ExifMode by Property(
            ExifModeCopyAll(),
            ExifMode::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )
        private set

    /**
     * Int::class.javaObjectType hands the delegate the boxed java.lang.Integer type rather than
     * primitive int.
     */
    var jpegQuality: Int by Property(
            80,
            Int::class.javaObjectType,
            RevertStrategy.NONE,
            true,
            arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
            null, null, null, null, null
    )
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoEditorSaveSettings> {

            override fun createFromParcel(source: Parcel) = PhotoEditorSaveSettings(source)

            override fun newArray(size: Int) = arrayOfNulls<PhotoEditorSaveSettings>(size)
        }
    }
}
