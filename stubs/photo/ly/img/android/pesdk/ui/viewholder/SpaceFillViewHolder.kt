/*
 * Stands in for the img.ly SDK's SpaceFillViewHolder (not in the first commit, not served): the
 * view holder of a spacer in an option bar. A spacer shows nothing and can't be selected.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.ui.adapter.ItemAdapter

@Keep
class SpaceFillViewHolder(itemView: View) : ItemAdapter.ItemViewHolder(itemView) {
    override fun bindData(dataObj: Any?) {}

    override fun setSelectedState(isSelected: Boolean) {}
}
