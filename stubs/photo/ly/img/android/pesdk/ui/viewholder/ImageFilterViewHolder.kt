/*
 * Stand-in for the img.ly SDK's view holder of a filter in the filter list (not in the first
 * commit, not served). The SDK draws each filter's preview with its rendering engine, which is not
 * here: the holder shows the filter's name and image as the default holder does.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
class ImageFilterViewHolder(itemView: View) : DefaultViewHolder(itemView)
