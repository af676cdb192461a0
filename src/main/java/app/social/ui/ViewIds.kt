package app.social.ui

import com.melvevex.toolkit.R

/** Ids of the views in the post profile picker's network and profile rows. */
object ViewIds {
    val groupTitle: Int = R.id.group_title
    val groupIcon: Int = R.id.group_icon
    val childTitle: Int = R.id.child_title
    val childImage: Int = R.id.child_image
    val childSwitch: Int = R.id.child_switch
}
