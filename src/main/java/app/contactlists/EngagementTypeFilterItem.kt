/*
 * Holds one engagement-type filter entry and exposes it through LabelInfo: getAmount returns
 * itemTextId, getCount returns selectedTextId, getLabel returns selectedText and getText returns
 * itemText.
 */
package app.contactlists

import app.contentunavailable.LabelInfo

data class EngagementTypeFilterItem(
  val itemTextId: Int,
  val selectedTextId: Int? = null,
  val itemText: String? = null,
  val selectedText: String? = null,
  val value: Any?
) : LabelInfo {
  override fun getAmount(): Int = itemTextId
  override fun getLabel(): String? = selectedText
  override fun getText(): String? = itemText
  override fun getCount(): Int? = selectedTextId
}
