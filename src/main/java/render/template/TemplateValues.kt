/*
 * Resolves placeholders inside nested maps, lists and strings with one Mustache compiler, which is
 * created lazily and shared by all calls.
 */
package render.template

import app.link.asList
import app.link.asMutableMap
import com.samskivert.mustache.Mustache

private val templateEngine = lazy { createEngine() }

private fun engine(): Mustache.Compiler = templateEngine.value

private fun createEngine(): Mustache.Compiler = Mustache
    .compiler()
    .defaultValue("")

internal fun String.fillPlaceholders(values: Map<String, Any?>): String {
    // Strings without {{ skip compilation; every other string is compiled anew on each call.
    return if (this.contains("{{")) {
        engine()
            .compile(this)
            .execute(values)!!
    } else {
        this
    }
}

/**
 * For example, a map {a: ["{{x}}", 3]} resolved with x=1 becomes {a: ["1", 3]}; values that are
 * not strings, maps or lists pass through unchanged.
 */
internal fun Any.resolveValue(values: Map<String, Any?>): Any? {
    return when (this) {
        is MutableMap<*, *> -> asMutableMap()!!.resolveMap(values)
        is MutableList<*> -> asList()!!.resolveList(values)
        is String -> fillPlaceholders(values)
        else -> this
    }
}

internal fun List<*>.resolveList(values: Map<String, Any?>): List<Any?> {
    return (asList() ?: mutableListOf<Any?>()).map { listValue ->
        listValue?.resolveValue(values)
    } as MutableList<Any?>
}

internal fun Map<String, Any?>.resolveMap(values: Map<String, Any?>): Map<String, Any?> {
    return (asMutableMap() ?: mutableMapOf()).also { mapValues ->
        for (key in mapValues.keys) {
            mapValues[key]?.let { s ->
                mapValues[key] = s.resolveValue(values)
            }
        }
    }
}
