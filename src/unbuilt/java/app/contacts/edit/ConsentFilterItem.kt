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
    override val text: String?
        get() = itemText

    override val label: String?
        get() = selectedText

    /**
     * amount and count return string resource ids, not quantities; count is null when
     * selectedTextId is.
     */
    override val amount: Int?
        get() = itemTextId

    override val count: Int?
        get() = selectedTextId
}
