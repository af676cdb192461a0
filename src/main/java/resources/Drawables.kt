package resources

import com.melvevex.toolkit.R

/** Drawables shared by the dialogs. */
object Drawables {
    val END_ICON = R.drawable.default_end_icon
}
