package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.AssetResolver

/**
 * Configuration for a single Asset
 */
abstract class AssetConfig2 : Parcelable {
  val resolver: AssetResolver<*>? = null

  var parentId: String? = null

  /**
   * Unique id of the asset, including the [legacyVersion] if there is one.
   *
   * @see [AssetConfig2.parentId]
   */
  val id: String
    get() {
      val version = legacyVersion
      return if (version != null) {
        // For idWithoutVersion "frame_a" and version 1.2.3 this yields "frame_a-v1_2_3".
        idWithoutVersion + '-' + "v" + version.major + '_' + version.minor + '_' + version.patch
      } else {
        idWithoutVersion
      }
    }

  /**
   * true if the asset was created at runtime
   */
  var isTemporary = false
    private set

  /**
   * Primary ID without version number
   */
  val idWithoutVersion: String

  /**
   * Version appended to the [id], null if the asset has none.
   */
  open val legacyVersion: SemVersion?
    get() = null

  constructor(id: String) {
    this.idWithoutVersion = id
  }

  /**
   * Sets this [AssetConfig2] as a temporary instance of the asset.
   */
  protected fun flagAsTemporary() {
    flagAsTemporary(null)
  }

  /**
   * Sets this [AssetConfig2] as a temporary instance of the asset.
   */
  protected fun flagAsTemporary(resolver: AssetResolver<*>?) {
    isTemporary = true
  }

  override fun describeContents(): Int = 0
  /**
   * Equality and hashCode use only idWithoutVersion. Configs that differ only in legacyVersion,
   * parentId or isTemporary compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this.javaClass != other.javaClass) return false

    other as AssetConfig2
    return this.idWithoutVersion == other.idWithoutVersion
  }

  override fun hashCode(): Int {
    return this.idWithoutVersion.hashCode()
  }

  /**
   * The read order must mirror writeToParcel: parentId, id, temporary flag, resolver slot.
   * Subclass constructors read their own fields after these.
   */
  protected constructor(parcel: Parcel) {
    this.parentId = parcel.readString()
    // writeToParcel always writes idWithoutVersion, so this read is non-null for parcels it
    // produced.
    this.idWithoutVersion = parcel.readString()!!
    this.isTemporary = parcel.readByte().toInt() == 1
    // The resolver is read to keep the parcel position, but not kept
    parcel.readParcelable<AssetResolver<*>>(AssetResolver::class.java.classLoader!!)
  }

  /**
   * Subclasses call this first and append their fields afterwards. The resolver slot is always
   * written as null so the reader's readParcelable stays aligned.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(parentId)
    dest.writeString(this.idWithoutVersion)
    dest.writeByte((if (this.isTemporary) 1 else 0).toByte())
    dest.writeParcelable(null, flags)
  }

  /**
   * Return the Java class that was accountable for generating this object.
   */
  abstract fun getConfigType(): Class<*>?

  interface AssetList {
    fun getVariantCount(): Int
    fun getAsset(index: Int): AssetConfig2
  }
}
