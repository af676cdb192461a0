package app.ui3

import com.melvevex.toolkit.R

/** Icons the campaign metrics list draws (missing from the first commit): the info icon of the open metrics. */
object IconResources {
    val Info = R.drawable.ic_info
}
