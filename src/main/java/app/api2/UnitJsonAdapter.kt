/*
 * Supplies Moshi an adapter for Unit alone: reading discards one whole JSON value, and writing
 * outputs null.
 */
package app.api2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Lets ApiClient's services declare Unit bodies: whatever the gateway sends is skipped.
 */
class UnitJsonAdapter : JsonAdapter.Factory {
    /**
     * Any other type returns null, so Moshi asks its next factory.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type != Unit::class.java) null else object : JsonAdapter<Unit>() {
            // skipValue also consumes nested objects and arrays.
            override fun fromJson(reader: JsonReader) = reader.skipValue()
            override fun toJson(writer: JsonWriter, value: Unit?) {
                writer.nullValue()
            }
        }
}
