/*
 * Describes one filter option with optional string resource ids or literal strings, plus an
 * arbitrary value, and exposes them through the LabelInfo getters.
 */
package app.campaign.metrics

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

data class ContactsEngagementFilterItem(
    @StringRes val itemTextId: Int? = null,
    @StringRes val selectedTextId: Int? = itemTextId,
    val itemText: String? = null,
    val selectedText: String? = null,
    val value: Any? = null
) : LabelInfo {
    override fun getAmount(): Int? = itemTextId
    override fun getLabel(): String? = selectedText
    override fun getText(): String? = itemText
    override fun getCount(): Int? = selectedTextId
}
