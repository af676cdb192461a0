/*
 * Wraps a list so that equality and hashing follow its elements in order, and prints them joined
 * by commas, with null elements shown as null.
 */
package app.api2

class ItemList(list: List<Any?>) {
    private val items: List<Any?> = list

    // Varargs constructor
    constructor(vararg elements: Any?) : this(elements.asList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemList) return false
        return items == other.items
    }

    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String {
        return items.joinToString(",") { it.toString() }
    }
}
