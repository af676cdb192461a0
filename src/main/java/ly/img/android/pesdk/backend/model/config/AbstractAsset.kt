/*
 * Base for parcelable config assets, holding a version-free id, an optional parent id, and a
 * temporary flag with its resolver. writeToParcel writes these first, so subclasses call super
 * before appending their own fields and read theirs after super(parcel).
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.AssetResolver
import unnamed.LegacyVersion
import unnamed.StringUtils

abstract class AbstractAsset : Parcelable {

    val idWithoutVersion: String

    var parentId: String? = null

    var isTemporary = false
        private set
        get

    var resolver: AssetResolver<*>? = null
        private set

    open val legacyVersion: LegacyVersion?
        get() = null


    /**
     * id gains the fixed suffix through StringUtils.concat only when a subclass returns a non-null
     * legacyVersion; otherwise it equals idWithoutVersion.
     */
    val id: String
        get() {
            // Legacy assets carry a version suffix in their id
            return if (legacyVersion != null) {
                StringUtils.concat(idWithoutVersion, "-v3_5_0")
            } else idWithoutVersion
        }

    abstract val configType: Class<out Any>


    constructor(idWithoutVersion: String) {
        this.idWithoutVersion = idWithoutVersion
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a null id string fails the !!
     * check.
     */
    constructor(parcel: Parcel) {
        parentId = parcel.readString()
        idWithoutVersion = parcel.readString()!!
        isTemporary = parcel.readByte().toInt() == 1
        resolver = parcel.readParcelable(AssetResolver::class.java.classLoader!!)
    }


    /**
     * Clears any resolver. Nothing in this class sets isTemporary back to false afterwards.
     */
    fun flagAsTemporary() {
        flagAsTemporary(null)
    }

    fun flagAsTemporary(assetsResolver: AssetResolver<*>?) {
        this.resolver = assetsResolver
        this.isTemporary = true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(parentId)
        dest.writeString(idWithoutVersion)
        dest.writeByte((if (isTemporary) 1 else 0).toByte())
        dest.writeParcelable(resolver, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // parentId, isTemporary and resolver are ignored: the same class plus the same
        // idWithoutVersion means equal, which is consistent with hashCode.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as AbstractAsset?

        return idWithoutVersion == that!!.idWithoutVersion
    }

    override fun hashCode(): Int {
        return idWithoutVersion.hashCode()
    }
}
