package coreui

import com.melvevex.toolkit.R

/** Layouts of the photo editor's option-bar items. */
object Layouts {
    val spaceItem: Int = R.layout.imgly_list_item_space
    val imageItem: Int = R.layout.imgly_list_item_option
    val optionItem: Int = R.layout.imgly_list_item_option
}
