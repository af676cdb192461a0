package app.contacts.list

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

/**
 * The LabelInfo mapping matches ContactSortItem: amount and count return resource ids, and label
 * and text return string overrides.
 */
data class ContactStatusItem(
        @param:StringRes private val itemTextId: Int,
        @param:StringRes private val selectedTextId: Int?=null,
        private val itemText: String? = null,
        private val selectedText: String? = null,
        val value: Any?
): LabelInfo {
        override val amount: Int?
                get() = itemTextId
        override val label: String?
                get() = selectedText

        override val text: String?
                get() = itemText

        override val count: Int?
                get() = selectedTextId

}
