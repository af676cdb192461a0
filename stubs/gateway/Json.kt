/*
 * JSON for the web-gateway stand-in (stubs/gateway): reads request bodies and writes responses as
 * plain Map/List trees with Moshi.
 */
package stubs.gateway

import com.squareup.moshi.Moshi

object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

    fun write(value: Any): String = adapter.toJson(value)

    @Suppress("UNCHECKED_CAST")
    fun readObject(text: String): MutableMap<String, Any?> =
        (if (text.isBlank()) null else adapter.fromJson(text) as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()
}
