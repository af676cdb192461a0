/*
 * A Moshi adapter for maps that writes null values instead of dropping them. FACTORY picks it only
 * for a Map type that carries @SerializeNulls, and wraps it with serializeNulls and nullSafe, so
 * null values are written and a null map is handled by that wrapper. Reading hands each value to
 * Moshi's adapter for Any and keeps key order.
 */
package app.api2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.SerializeNulls
import com.squareup.moshi.Types

/**
 * Map adapter that also writes null values, used for maps annotated with [SerializeNulls]
 * */
class SerializeNullsMapAdapter(moshi: Moshi) : JsonAdapter<Map<*, *>>() {

    companion object {
        val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            val serializeNulls = annotations.firstOrNull { it.annotationClass == SerializeNulls::class }
            when {
                serializeNulls == null -> null
                Types.getRawType(type) != Map::class.java -> null
                else -> SerializeNullsMapAdapter(moshi).serializeNulls().nullSafe()
            }
        }
    }

    private val delegate: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    override fun fromJson(reader: JsonReader): Map<*, *>? {
        val result: MutableMap<String, Any?> = LinkedHashMap()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (name != null) {
                val value: Any? = delegate.fromJson(reader)
                val replaced = result.put(name, value)
                // put returns the earlier value, so a repeated key whose first value was non-null
                // throws; a first value of null is replaced without error.
                if (replaced != null) {
                    throw JsonDataException("Map key '$name' has multiple values at path " +
                            reader.path + ": " + replaced + " and " + value)
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value: Map<*, *>?) {
            writeMap(writer, value)
    }

    fun writeMap(writer: JsonWriter, map: Map<*, *>?) {
        writer.beginObject()
        map ?: return
        map.forEach { (key, value) ->
            writer.name(key as String)
            delegate.toJson(writer, value)
        }
        writer.endObject()
    }
}
