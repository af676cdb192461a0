/*
 * Casting helpers that give null instead of throwing on a mismatched type.
 */
package app.link

import app.layout.LayoutNode
import render.template.copyMap

fun Any.asMutableMap(): MutableMap<String, Any?>? {
    // A map that is already mutable is returned as the same instance, so writes reach the caller's
    // map. An immutable map is copied first.
    return if (this is MutableMap<*, *>) {
        this as MutableMap<String, Any?>
    } else if (this is Map<*, *>) {
        this.toMutableMap() as MutableMap<String, Any?>?
    } else {
        null
    }
}

fun Any.asMap(): Map<String, Any?>? {
    return if (this is Map<*, *>) {
        this as Map<String, Any?>
    } else {
        null
    }
}

fun Any.asList(): List<*>? {
    return if (this is MutableList<*>) {
        this
    } else {
        null
    }
}

fun LayoutNode.nodeToMap(): MutableMap<String, Any?> {
    // The recursion rebuilds the whole subtree, and the children list replaces any "children"
    // entry taken from values.
    return values.copyMap().also { map ->
        val childArray = children.map { child -> child.nodeToMap() }
        map.put("children", childArray)
    }

}
