package res

import com.melvevex.toolkit.R

/** View and menu item ids of the screens that name them through this table. */
object Ids {
    val confirmSelection: Int = R.id.confirm_selection
}
