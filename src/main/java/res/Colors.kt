package res

import com.melvevex.toolkit.R

/** Colours of the screens that name them through this table. */
object Colors {
    val emptyViewLink: Int = R.color.primary
}
