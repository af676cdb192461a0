package common

import com.melvevex.toolkit.R

/** Layouts of the photo editor's shared list items (colour entries, image options). */
object CommonLayouts {
    @JvmField
    val colorItem: Int = R.layout.imgly_list_item_color

    @JvmField
    val colorAdjustItem: Int = R.layout.imgly_list_item_color

    @JvmField
    val imageOptionItem: Int = R.layout.imgly_list_item_option
}
