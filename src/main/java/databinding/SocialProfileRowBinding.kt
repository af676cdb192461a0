/*
 * Wraps one profile row of the picker with no child references: inflate creates
 * li_social_profile_row without a parent, and getRoot returns that view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.melvevex.toolkit.R

/** A profile row of the post profile picker (layout li_social_profile_row). */
class SocialProfileRowBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SocialProfileRowBinding(inflater.inflate(R.layout.li_social_profile_row, null, false))
    }
}
