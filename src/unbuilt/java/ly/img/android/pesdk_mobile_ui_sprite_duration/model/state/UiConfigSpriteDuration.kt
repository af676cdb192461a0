/*
 * Holds the sprite duration tool's quick option bar as a list built once per instance from three
 * groups: an empty group, a play/pause image item, and undo/redo option items that start out with
 * false. SpaceItem.fillListSpacedByGroups fills the list, and RevertStrategy.PRIMITIVE is handed
 * to the Property delegate along with it. The class is a Parcelable ImglySettings, so CREATOR
 * rebuilds it from a parcel through the same constructor. SpriteDurationToolPanel reads the list
 * through its createQuickOptionList.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable
import items.BaseOptionItem
import app.items.ImageItem
import items.OptionItem
import app.items.SpaceItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel

open class UiConfigSpriteDuration @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The list of quick option buttons.
     */
    val quickOptionListTrimView: DataSourceArrayList<BaseOptionItem> by Property(
        DataSourceArrayList<BaseOptionItem>().also {
            // Groups are placed in order, separated by spacing
            SpaceItem.fillListSpacedByGroups(
                list = it,
                groups = listOf(
                    emptyList(),
                    listOf(
                        ImageItem(
                            SpriteDurationToolPanel.OPTION_PLAY_PAUSE,
                            R.string.imgly_title_sprite_duration,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        )
                    ),
                    listOf(
                        OptionItem(SpriteDurationToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false),
                        OptionItem(SpriteDurationToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false)
                    )
                )
            )
        },
        RevertStrategy.PRIMITIVE
    )

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // mechanism looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSpriteDuration> {
            override fun createFromParcel(source: Parcel): UiConfigSpriteDuration {
                return UiConfigSpriteDuration(source)
            }

            override fun newArray(size: Int): Array<UiConfigSpriteDuration?> {
                // Every slot of the returned array is null, sized as requested.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning false tells ImglySettings not to save this state, unlike settings that do.
     */
    override fun shouldSaveState(): Boolean {
        return false
    }

    /**
     * Widens clone to public while leaving all the work to ImglySettings.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
