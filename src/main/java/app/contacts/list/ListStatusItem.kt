/*
 * Status list entry that exposes its fields through LabelInfo.
 */
package app.contacts.list

import app.contentunavailable.LabelInfo

data class ListStatusItem(
    val itemTextId: Int,
    val selectedTextId: Int? = null,
    val itemText: String? = null,
    val selectedText: String? = null,
    val value: Any?,
) : LabelInfo {
    /**
     * Mapping: amount from itemTextId, label from selectedText, text from itemText, count from
     * selectedTextId.
     */
    override fun getAmount(): Int? = itemTextId
    override fun getLabel(): String? = selectedText
    override fun getText(): String? = itemText
    override fun getCount(): Int? = selectedTextId
}
