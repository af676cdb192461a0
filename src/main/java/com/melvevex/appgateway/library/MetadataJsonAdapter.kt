/*
 * Reads and writes Metadata's single "connections" key and skips any other key. A bitmask records
 * whether that key appeared: if it did, the normal constructor runs; if not, a reflected
 * constructor that takes the mask applies the default, and that constructor is cached after its
 * first lookup.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<Metadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connections")

    private val connectionsAdapter: JsonAdapter<Connections> = moshi.adapter(Connections::class.java, emptySet(), "connections")

    // Lazily resolved synthetic constructor that applies the default values
    @Volatile
    private var constructorCache: Constructor<Metadata>? = null

    override fun toString(): String = ("GeneratedJsonAdapter(Metadata)")

    override fun fromJson(reader: JsonReader): Metadata {
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        var connections: Connections? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null is accepted and still marks the key as present.
                    connections = this.connectionsAdapter.fromJson(reader)
                    // With one property, setting the mask to 0xFFFFFFFE (-1 with bit 0 cleared)
                    // gives the same result as clearing the bit, and a repeated key leaves it
                    // unchanged.
                    mask0 = 0xFFFFFFFE.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the mask stays -1 and the reflected constructor fills in the
        // default null.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            Metadata(connections)
        } else {
            val localConstructor: Constructor<Metadata>? = this.constructorCache ?: Metadata::class.java.getDeclaredConstructor(Connections::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            localConstructor!!.newInstance(connections, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Metadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connections")
        // The key is always written, whatever the value of connections.
        this.connectionsAdapter.toJson(writer, value.connections)
        writer.endObject()
    }
}
