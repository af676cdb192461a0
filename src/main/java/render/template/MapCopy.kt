package render.template

// copies the entries into a new mutable map, leaving the original untouched
fun Map<String, Any?>.copyMap(): MutableMap<String, Any?> {
    // Shallow copy: nested maps and lists stay shared with the original.
    return mutableMapOf<String, Any?>().also {
        for (key in keys) {
            it[key] = this[key]
        }
    }
}
