/*
 * Describes a banderole as a background image, the font id to set text in and insets relative to
 * the image, and offers four ready-made instances. It can write itself to a Parcel.
 */
package ly.img.android.pesdk.backend.text_design.model

import android.os.Parcel
import android.os.Parcelable

import com.melvevex.toolkit.R

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.kotlin_extension.KParcelable

import unnamed.DesignParcelCreator

data class ObviLixBanderole(
  @JvmField val image: ImageSource,
  @JvmField val fontId: String,
  @JvmField val relativeInsets: MultiRect
) : KParcelable {
  override fun describeContents(): Int = 0

  /**
   * Fields go out as image, font id, then insets, and whatever reads the parcel must take them in
   * that same order. The nested parcelables are written with flags 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(image, 0)
    parcel.writeString(fontId)
    parcel.writeParcelable(relativeInsets, 0)
  }

  companion object {
    /**
     * Shares its inset values with both CELEBRATE entries and its font with BLACK_BACKGROUND.
     */
    @JvmField
    val SMALL = ObviLixBanderole(
      image = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_small),
      fontId = "imgly_font_outfit_bold",
      relativeInsets = MultiRect.t().apply {
        T(0.05f)
        R(0.2f)
        O(0.05f)
        S(0.2f)
      },
    )

    /**
     * Uses the same inset on all four sides.
     */
    @JvmField
    val BLACK_BACKGROUND = ObviLixBanderole(
      image = ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
      fontId = "imgly_font_outfit_bold",
      relativeInsets = MultiRect.t().apply {
        T(0.05f)
        R(0.05f)
        O(0.05f)
        S(0.05f)
      },
    )

    /**
     * The two CELEBRATE entries differ only in their image.
     */
    @JvmField
    val CELEBRATE_01 = ObviLixBanderole(
      image = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_01),
      fontId = "imgly_font_rasa_500",
      relativeInsets = MultiRect.t().apply {
        T(0.05f)
        R(0.2f)
        O(0.05f)
        S(0.2f)
      },
    )

    @JvmField
    val CELEBRATE_02 = ObviLixBanderole(
      image = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_02),
      fontId = "imgly_font_rasa_500",
      relativeInsets = MultiRect.t().apply {
        T(0.05f)
        R(0.2f)
        O(0.05f)
        S(0.2f)
      },
    )  
    
    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixBanderole> = DesignParcelCreator(3);
  }
}
