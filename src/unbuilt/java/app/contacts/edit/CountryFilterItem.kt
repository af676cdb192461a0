package app.contacts.edit

import app.contentunavailable.LabelInfo

/**
 * Country filter entry. Data class equality also compares the untyped type field.
 */
data class CountryFilterItem(
        override val itemTextId: Int,
        override val selectedTextId: Int? = null,
        override val itemText: String? = null,
        override val selectedText: String? = null,
        val type: Any?
) : LabelInfo
