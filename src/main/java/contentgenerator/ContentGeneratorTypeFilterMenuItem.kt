/*
 * An item for the picker menus that carries a value and exposes it through LabelInfo: getAmount
 * returns itemTextId, getCount returns selectedTextId (itemTextId by default), getLabel returns
 * selectedText and getText returns itemText.
 */
package contentgenerator

import app.contentunavailable.LabelInfo

data class ContentGeneratorTypeFilterMenuItem(private val itemTextId: Int? = null, private val selectedTextId: Int? = itemTextId, private val itemText: String? = null, private val selectedText: String? = null, val value: Any? = null) : LabelInfo {

    override fun getAmount(): Int? {
        return itemTextId
    }

    override fun getLabel(): String? {
        return selectedText
    }

    override fun getCount(): Int? {
        return selectedTextId
    }

    override fun getText(): String? {
        return itemText
    }
}
