package res

import com.melvevex.toolkit.R

/** Drawables of the screens that name them through this table. */
object Icons {
    val placeholder: Int = R.drawable.user_circle
    val chevronUp: Int = R.drawable.ic_chevron_north
    val chevronDown: Int = R.drawable.ic_chevron_south
}
