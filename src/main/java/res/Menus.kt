package res

import com.melvevex.toolkit.R

/** Menus of the screens that name them through this table. */
object Menus {
    val profilePicker: Int = R.menu.profile_picker
}
