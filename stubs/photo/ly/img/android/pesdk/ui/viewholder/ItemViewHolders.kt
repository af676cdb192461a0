/*
 * Stand-ins for the img.ly SDK's view holders of its frame, overlay and text design list items
 * (not in the first commit, not served): each shows its item's image and title, as the default
 * holder does (nothing renders a frame, overlay or text design preview here).
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
open class FrameViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView)

@Keep
open class OverlayViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView) {
    companion object {
        /** The "no overlay" item shows the photo behind it: off, as there is no preview here. */
        @JvmField
        var SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = false
    }
}

@Keep
open class ObviLixViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView)
