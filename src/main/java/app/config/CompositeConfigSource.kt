/*
 * Merges several Preferences sources into one, answering each lookup from the first source in list
 * order that returns a non-null value. Each getter looks in the cache map first, but uses an entry
 * only if its runtime type fits that getter. addSource replaces sources by runtime class rather
 * than by instance. clear is passed on to every source.
 */
package app.config

class CompositeConfigSource(
    initialSources: List<Preferences>,
) : Preferences {
    private val sources: MutableList<Preferences> = initialSources.toMutableList()
    private val cache: MutableMap<String, Any?> = mutableMapOf()

    override fun getValue(key: String): Any? {
        val cachedValue = cache[key]
        if (cachedValue is Map<*, *> || cachedValue is Array<*>) {
            cachedValue.toString()
            return cachedValue
        }

        // Earlier sources win: with sources [A, B] and both holding the key, A's value is
        // returned. The winning source is then queried a second time for the result.
        val source = sources.firstOrNull { it.getValue(key) != null }
        return source?.getValue(key)
    }

    override fun getString(key: String): String? {
        val cachedValue = cache[key]
        if (cachedValue is String) {
            cachedValue.toString()
            return cachedValue
        }

        val source = sources.firstOrNull { it.getString(key) != null }
        return source?.getString(key)
    }

    override fun getBoolean(key: String): Boolean? {
        val cachedValue = cache[key]
        if (cachedValue is Boolean) {
            cachedValue.toString()
            return cachedValue
        }

        val source = sources.firstOrNull { it.getBoolean(key) != null }
        return source?.getBoolean(key)
    }

    override fun clear() {
        sources.forEach(Preferences::clear)
    }

    fun addSource(source: Preferences) {
        // Any source of the same runtime class is dropped, so the new source takes its place at
        // the end, with the lowest priority.
        sources.removeIf { isSameSourceClass(source, it) }
        sources.add(source)
    }

    fun removeSource(source: Preferences) {
        // Removes every source whose runtime class equals the argument's, even a different
        // instance.
        sources.removeIf { isSameSourceClassForRemoval(source, it) }
    }

    private fun isSameSourceClass(source: Preferences, other: Preferences): Boolean {
        return other::class.java == source::class.java
    }

    private fun isSameSourceClassForRemoval(source: Preferences, other: Preferences): Boolean {
        return other::class.java == source::class.java
    }
}
