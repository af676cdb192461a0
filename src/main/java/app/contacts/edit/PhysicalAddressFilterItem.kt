/*
 * Exposes a physical address filter entry through LabelInfo: getAmount returns itemTextId,
 * getLabel selectedText, getText itemText, getCount selectedTextId; type is not used by them.
 */
package app.contacts.edit

import app.contentunavailable.LabelInfo

data class PhysicalAddressFilterItem(
        val itemTextId: Int,
        val selectedTextId: Int? = null,
        val itemText: String? = null,
        val selectedText: String? = null,
        val type: Any?
) : LabelInfo {
    override fun getAmount(): Int? = itemTextId
    override fun getLabel(): String? = selectedText
    override fun getText(): String? = itemText
    override fun getCount(): Int? = selectedTextId
}
