package app.contactlists

import app.contentunavailable.LabelInfo

/**
 * Only itemTextId and value are required; every other field defaults to null.
 */
data class EngagementTypeFilterItem(
  val itemTextId: Int,
  val selectedTextId: Int? = null,
  val itemText: String? = null,
  val selectedText: String? = null,
  val value: Any?
) : LabelInfo {
  override val amount: Int
    get() = itemTextId
  override val label: String?
    get() = selectedText
  override val text: String?
    get() = itemText
  override val count: Int?
    get() = selectedTextId
}
