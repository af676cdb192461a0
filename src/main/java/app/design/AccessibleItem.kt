/*
 * Exposes an item's id, title and optional content description.
 */
package app.design

interface AccessibleItem {
    val contentDescription: String?

    val id: String

    val title: String
}
