/*
 * Wraps one BlendMode as a parcelable asset under a string id. Equality and hashing use only that
 * mode, so two configs with different ids but the same mode compare equal.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import unnamed.BlendMode

/**
 * Configuration for a BlendModeOption
 */
open class BlendModeConfig : AssetConfig2 {
  private val mode: BlendMode

  constructor(id: String, mode: BlendMode) : super(id) {
    this.mode = mode
  }

  override fun describeContents(): Int = 0
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this.javaClass != other.javaClass) return false

    other as BlendModeConfig
    return this.mode == other.mode
  }

  override fun getConfigType() = BlendModeConfig::class.java

  override fun hashCode(): Int {
    return this.mode.hashCode()
  }

  /**
   * Reads after the base fields, in the order writeToParcel writes them. The stored ordinal
   * indexes BlendMode.values(), and -1 yields NORMAL.
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    val readInt = parcel.readInt()
    this.mode = if (readInt == -1) BlendMode.NORMAL else BlendMode.values()[readInt]
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Because the ordinal is stored, the parcel depends on the order in which BlendMode constants
    // are declared.
    dest.writeInt(this.mode.ordinal)
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<BlendModeConfig> = object : Parcelable.Creator<BlendModeConfig> {
      override fun createFromParcel(source: Parcel): BlendModeConfig {
        return BlendModeConfig(source)
      }

      override fun newArray(size: Int): Array<BlendModeConfig?> {
        return arrayOfNulls(size)
      }

    }
  }
}
