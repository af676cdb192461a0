/*
 * Holds a status option's text resource ids, optional strings and an untyped value. The labels are
 * exposed through the LabelInfo getters.
 */
package app.contacts.list

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

data class ContactStatusItem(
        @param:StringRes private val itemTextId: Int,
        @param:StringRes private val selectedTextId: Int?=null,
        private val itemText: String? = null,
        private val selectedText: String? = null,
        val value: Any?
): LabelInfo {
        /**
         * The getters map across: getAmount returns itemTextId, getCount returns selectedTextId,
         * getLabel returns selectedText and getText returns itemText.
         */
        override fun getAmount(): Int? = itemTextId
        override fun getLabel(): String? = selectedText

        override fun getText(): String? = itemText

        override fun getCount(): Int? = selectedTextId

}
