package app.ui3

import com.melvevex.toolkit.R

/** Drawables the campaign details metrics name. */
object IconResources {
    val Info: Int = R.drawable.ic_info
}
