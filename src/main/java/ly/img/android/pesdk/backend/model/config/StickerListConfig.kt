/*
 * Groups several StickerConfig entries under one sticker config and exposes them by index through
 * AssetList, with the list size as the variant count. The list is only filled from a Parcel, where
 * it follows all StickerConfig fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * A group of stickers
 *
 */
class StickerListConfig : StickerConfig, AssetConfig2.AssetList {
  private val stickers: MutableList<StickerConfig>

  override fun getVariantCount() = stickers.size

  /**
   * The index must lie in 0 until getVariantCount(), otherwise the list throws.
   */
  override fun getAsset(index: Int) = stickers[index]

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires exactly this class. It compares stickerSource only, as does hashCode.
    if (other == null || StickerListConfig::class.java != other.javaClass) return false
    other as StickerListConfig
    return stickerSource == other.stickerSource
  }

  override fun hashCode() = stickerSource.hashCode()

  protected constructor(parcel: Parcel) : super(parcel) {
    // The list is read with the StickerConfig class loader and cast to ArrayList. It must be read
    // last, because writeToParcel appends it after super.writeToParcel.
    stickers =  parcel.readArrayList(StickerConfig::class.java.classLoader) as ArrayList<StickerConfig>
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeList(stickers)
  }

  @Suppress("unused")
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StickerListConfig> = object : Parcelable.Creator<StickerListConfig> {
      override fun createFromParcel(source: Parcel): StickerListConfig {
        return StickerListConfig(source)
      }

      override fun newArray(size: Int): Array<StickerListConfig?> {
        return arrayOfNulls(size)
      }
    }
  }

}
