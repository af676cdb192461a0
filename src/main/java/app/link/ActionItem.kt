/*
 * Item built from a key-value map, adding nothing to BaseItem.
 */
package app.link

class ActionItem(
    values: Map<String, Any?>
) : BaseItem(values)
