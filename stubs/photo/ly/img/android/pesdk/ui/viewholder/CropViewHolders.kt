/*
 * Stand-ins for the img.ly SDK's view holders of its crop ratio and crop mask list items (not in
 * the first commit, not served): each shows its item's image and title, as the default holder does.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
open class CropViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView)

@Keep
open class CropMaskViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView)
