package app.api2

import com.squareup.moshi.SerializeNulls

/**
 * Map adapter that also writes null values, used for maps annotated with [SerializeNulls]
 * */
class SerializeNullsMapAdapter(moshi: bx.t_2) : bx.h_2<Map<*, *>>() {

    companion object {
        val FACTORY = bx.h_2.d_2 { type, annotations, moshi ->
            val serializeNulls = annotations.firstOrNull { it.annotationClass == SerializeNulls::class }
            when {
                // Returning null declines types that lack the annotation or are not Map.
                serializeNulls == null -> null
                bx.y_2.g(type) != Map::class.java -> null
                else -> SerializeNullsMapAdapter(moshi).g().h()
            }
        }
    }

    private val delegate: bx.h_2<Any> = moshi.c(Any::class.java)

    override fun b(reader: bx.m_2): Map<*, *>? {
        // LinkedHashMap keeps keys in the order they were read.
        val result: MutableMap<String, Any?> = LinkedHashMap()
        reader.d()
        while (reader.l()) {
            val name = reader.O()
            if (name != null) {
                val value: Any? = delegate.b(reader)
                val replaced = result.put(name, value)
                // A key that repeats after a non-null value fails here rather than being silently
                // overwritten.
                if (replaced != null) {
                    throw bx.j_2("Map key '$name' has multiple values at path " +
                            reader.r() + ": " + replaced + " and " + value)
                }
            }
        }
        reader.f()
        return result
    }

    override fun j(writer: bx.q_2, value: Map<*, *>?) {
            writeMap(writer, value)
    }

    fun writeMap(writer: bx.q_2, map: Map<*, *>?) {
        writer.d()
        map ?: return
        // Keys must be Strings, or the cast fails. Null values still go to the delegate so they
        // get written.
        map.forEach { (key, value) ->
            writer.u(key as String)
            delegate.j(writer, value)
        }
        writer.j()
    }
}
