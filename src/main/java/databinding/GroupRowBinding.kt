package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.melvevex.toolkit.R

/** A network heading of the post profile picker (layout li_social_group_row). */
class GroupRowBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = GroupRowBinding(inflater.inflate(R.layout.li_social_group_row, null, false))
    }
}
