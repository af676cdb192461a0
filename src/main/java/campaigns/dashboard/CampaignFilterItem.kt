/*
 * Adapts a dashboard filter or sort option to the LabelInfo interface, so that interface's getters
 * return its string resource ids and optional texts, and it carries an untyped value payload.
 */
package campaigns.dashboard

import androidx.annotation.StringRes
import app.contentunavailable.LabelInfo

data class CampaignFilterItem(
    @StringRes
    private val itemTextId: Int,
    @StringRes
    private val selectedTextId: Int? = null,
    private val itemText: String? = null,
    private val selectedText: String? = null,
    val value: Any? = null
) : LabelInfo {
    override fun getAmount(): Int {
        return itemTextId
    }

    override fun getLabel(): String? = selectedText

    override fun getText(): String? = itemText

    override fun getCount(): Int? {
        return selectedTextId
    }

}
