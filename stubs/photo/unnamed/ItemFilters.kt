/*
 * Stand-in for the img.ly SDK's list filters (not in the first commit, imported through
 * placeholder names): what decides whether an item of a filtered list is shown.
 */
package unnamed

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

fun interface ItemFilter<T> {
    fun accept(item: T): Boolean
}

fun interface IdItemFilter {
    fun accept(item: AbstractIdItem): Boolean
}
