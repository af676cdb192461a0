/*
 * Adapts a filter option to LabelInfo, mapping its text ids and texts onto that interface's
 * getters.
 */
package app.contacts.list

import app.contentunavailable.LabelInfo

data class SearchByFilterItem(
    val itemTextId: Int,
    val selectedTextId: Int? = null,
    val itemText: String? = null,
    val selectedText: String? = null,
    val value: Any?,
) : LabelInfo {
    /**
     * Each getter returns its mapped field as stored, with no lookup.
     */
    override fun getAmount(): Int? = itemTextId
    override fun getCount(): Int? = selectedTextId
    override fun getText(): String? = itemText
    override fun getLabel(): String? = selectedText
}
