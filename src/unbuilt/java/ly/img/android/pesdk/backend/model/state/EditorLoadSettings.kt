/*
 * Holds the editor's load configuration as a parcelable settings object whose LoadSettings and
 * LoadState models are fetched lazily on first use. It always reports itself as a non-default
 * load. The companion keeps class-wide defaults: a mutable size limit and an image source built
 * from a drawable id when the class loads. CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import config.DrawableIds

open class EditorLoadSettings : ImglySettings {

  constructor() : super()
  protected constructor(parcel: Parcel) : super(parcel)

  /**
   * Deferred by lazy, so getStateModel runs only on first access rather than during construction,
   * and the fetched model is reused afterwards.
   */
  private val loadSettingsLazy: Lazy<LoadSettings> = lazy { getStateModel(LoadSettings::class.java) }
  private val loadStateLazy: Lazy<LoadState> = lazy { getStateModel(LoadState::class.java) }

  override fun isDefaultLoad(): Boolean = false

  public override fun clone(): Any {
    return super.clone()
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    var maxImageSize: Int = 64
    private val defaultImageSource: ImageSource = ImageSource.create(DrawableIds.intro_image)
    @JvmField
    val CREATOR: Parcelable.Creator<EditorLoadSettings> = object : Parcelable.Creator<EditorLoadSettings> {

      override fun createFromParcel(source: Parcel): EditorLoadSettings {
        return EditorLoadSettings(source)
      }

      override fun newArray(size: Int): Array<EditorLoadSettings?> {
        return arrayOfNulls(size)
      }

    }
  }
}
