package app.items

/**
 * A list entry that stands for a group of items (such as an aspect and its turned twin), one of
 * which is selected.
 */
interface SelectableItems {
    /** The ids of the items in the group. */
    val ids: Set<String>

    /** Selects the item of the group with the id [id]. */
    fun setSelectedId(id: String)
}
