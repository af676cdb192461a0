/*
 * Holds typed references to the views of the profile picker screen. bind finds them with
 * View.findViewById, which, unlike ViewBindings.findChildViewById in the Java bindings, also
 * matches the root view itself.
 */
package databinding

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.melvevex.toolkit.R

/** The views of the post profile picker (layout frag_profile_picker). */
class ProfilePickerBinding private constructor(
    private val rootView: View,
    val statusBarBg: View,
    val contentContainer: View,
    val toolbar: Toolbar,
    val refreshLayout: SwipeRefreshLayout,
    val socialPickerView: View,
    val profileList: ExpandableListView,
    val connectMoreAccounts: View,
    val needToAddAccounts: View,
    val emptyView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional and must stay in the constructor's order. Each findViewById
         * takes its type from the parameter it fills, so a view of another class under that id
         * throws ClassCastException during bind.
         */
        @JvmStatic
        fun bind(view: View) = ProfilePickerBinding(
            view,
            view.findViewById(R.id.status_bar_bg),
            view.findViewById(R.id.content_container),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.refresh_layout),
            view.findViewById(R.id.social_picker_view),
            view.findViewById(R.id.profile_list),
            view.findViewById(R.id.connect_more_accounts),
            view.findViewById(R.id.need_to_add_accounts),
            view.findViewById(R.id.empty_view),
        )
    }
}
