package app.contacts.list

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

data class ContactSortItem(
        @param:StringRes private val itemTextId: Int,
        @param:StringRes private val selectedTextId: Int?=null,
        private val itemText: String? = null,
        private val selectedText: String? = null,
        val ascending: Any?, val descending: Any?,
): LabelInfo {
        /**
         * LabelInfo's amount carries the item text resource id, and count carries the selected
         * text resource id.
         */
        override val amount: Int?
                get() = itemTextId

        override val label: String?
                get() = selectedText

        override val text: String?
                get() = itemText

        override val count: Int?
                get() = selectedTextId
}
