package app.contacts.edit

import app.contentunavailable.LabelInfo

/**
 * Physical address filter entry. Equality also compares the untyped type field.
 */
data class PhysicalAddressFilterItem(
        override val itemTextId: Int,
        override val selectedTextId: Int? = null,
        override val itemText: String? = null,
        override val selectedText: String? = null,
        val type: Any?
) : LabelInfo
