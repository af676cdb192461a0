/*
 * Wraps a choice of any type T with its string resource ids and optional texts, and serves them
 * through LabelInfo, with the two ids returned as amount and count.
 */
package app.contacts.edit

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

data class ConsentFilterItem<T>(
    @StringRes val itemTextId: Int,
    @StringRes val selectedTextId: Int? = null,
    val itemText: String? = null,
    val selectedText: String? = null,
    val type: T,
) : LabelInfo {
    override fun getText(): String? = itemText

    override fun getLabel(): String? = selectedText

    override fun getAmount(): Int? = itemTextId

    override fun getCount(): Int? = selectedTextId
}
