/*
 * Configures a sticker from its image source and an optional StickerOptions value. The source can
 * come from a resource id, an existing ImageSource, or a Uri through createFromUri. The base
 * fields go into the Parcel first, followed by the source and the option's ordinal, where -1 means
 * no option. Equality and hashing use the sticker source only.
 */
package ly.img.android.pesdk.backend.model.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Configures a Sticker
 */
open class StickerConfig : AssetConfig2 {
  val stickerSource: ImageSource
  val options: StickerOptions?

  constructor(id: String?, stickerResId: Int, options: StickerOptions?) : super(id!!) {
    stickerSource = ImageSource.create(stickerResId)
    this.options = options
  }

  /**
   * If the options argument is left out, NO_OPTIONS is used rather than the mutable
   * defaultOptions. Passing null explicitly leaves options null.
   */
  constructor(id: String?, stickerSource: ImageSource, options: StickerOptions? = StickerOptions.NO_OPTIONS) : super(id!!) {
    this.stickerSource = stickerSource
    this.options = options
  }

  /**
   * The count comes from the image source. StickerListConfig overrides this with the size of its
   * list.
   */
  open fun getVariantCount() = stickerSource.getVariantCount()

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this.javaClass != other.javaClass) return false

    other as StickerConfig
    // Equality compares stickerSource only. Options enter neither the hash nor this comparison.
    return if (stickerSource != null) {
      stickerSource == other.stickerSource
    } else {
      (other.stickerSource == null && this.options == other.options)
    }
  }

  override fun getConfigType() = StickerConfig::class.java

  /**
   * Options do not contribute to the hash.
   */
  override fun hashCode() = stickerSource.hashCode()

  /**
   * Reads the source and then the option, in the same order writeToParcel writes them. A value of
   * -1 restores null, and any other value indexes StickerOptions.values().
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    stickerSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
    val readInt = parcel.readInt()
    options = if (readInt == -1) null else StickerOptions.values()[readInt]
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(this.stickerSource, flags)
    dest.writeInt(options?.ordinal ?: -1)
  }

  enum class StickerOptions {
    NO_OPTIONS,
    SOLID_STICKER,
    COLORIZED_STICKER,
    ADJUSTMENT_OPTIONS;

    companion object {
      /**
       * The default option for colorized category
       */
      @JvmField
      var defaultColorized = COLORIZED_STICKER
      /**
       * The default option for solid sticker category
       */
      @JvmField
      var defaultSolid = StickerOptions.SOLID_STICKER
    }
  }

  companion object {

    /**
     * Default options for stickers
     */
    @JvmField
    var defaultOptions: StickerOptions = StickerOptions.NO_OPTIONS

    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<StickerConfig> = object : Parcelable.Creator<StickerConfig> {
      override fun createFromParcel(source: Parcel): StickerConfig {
        return StickerConfig(source)
      }

      override fun newArray(size: Int): Array<StickerConfig?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Creates a temporary [StickerConfig] using an image uri
     */
    @JvmStatic
    fun createFromUri(uri: Uri): StickerConfig {
      // fixExifRotation is called on the source before it is wrapped. The id gets a random UUID,
      // so each upload gets its own id, and the sticker takes whatever defaultOptions holds at
      // call time. flagAsTemporary then marks it as created at runtime.
      val source = ImageSource.create(uri)
      source.fixExifRotation()
      val sticker = StickerConfig("imgly_upload_" + UUID.randomUUID(), source, defaultOptions)
      sticker.flagAsTemporary()
      return sticker
    }
  }
}
