/*
 * The parcel creators of the activity contracts' requests and results in com.melvevex.contract, which the first
 * commit imports through placeholder names but does not hold. A creator serves the type chosen by the number the
 * type passes and reads back exactly what its writeToParcel writes.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.melvevex.contract.ConnectSocialAccountContract
import com.melvevex.contract.LibraryPickerContract
import com.melvevex.contract.RecordVideoContract

/** Creator of the social-account connection's request (8) and result (9). */
class SocialAccountParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        8 -> ConnectSocialAccountContract.Request(source.readString()!!)
        9 -> ConnectSocialAccountContract.Result(source.readInt() != 0, source.readInt() != 0)
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the library picker's request (14) and result (15). */
class LibraryPickerParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        14 -> LibraryPickerContract.Request(source.createStringArrayList()!!, source.readInt() != 0)
        15 -> LibraryPickerContract.Result(source.readInt() != 0, source.createStringArrayList()!!)
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the video recording's request (28) and result (29). */
class RecordVideoParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {
    private fun Parcel.readOptionalLong(): Long? = if (readInt() != 0) readLong() else null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun createFromParcel(source: Parcel): T = when (type) {
        28 -> RecordVideoContract.Request(source.readString()!!, source.readInt(), source.readOptionalLong(), source.readOptionalLong())
        29 -> RecordVideoContract.Result(source.readInt() != 0, source.readParcelable(Uri::class.java.classLoader))
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
