/*
 * Stands in for the img.ly SDK's view holder of its font list items (not in the first commit, not
 * served): it shows the item's image and title, as the default holder does.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
open class FontViewHolder @Keep constructor(itemView: View) : DefaultViewHolder(itemView)
