/*
 * Reads and writes Likes, using a bitmask to record which of its two keys appeared so that absent
 * ones get the data class defaults. When both keys are present it calls the normal constructor;
 * otherwise it calls a reflected constructor that takes the mask, and caches that constructor
 * after the first lookup.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LikesJsonAdapter(moshi: Moshi) : JsonAdapter<Likes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total", "uri")

    private val totalAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uri")

    // Lazily resolved synthetic constructor that applies the default values
    @Volatile
    private var constructorCache: Constructor<Likes>? = null

    override fun toString(): String = ("GeneratedJsonAdapter(Likes)")

    override fun fromJson(reader: JsonReader): Likes {
        // This starting value is only a placeholder: when "total" is absent its mask bit stays set
        // and the constructor supplies the default instead.
        var total = 0L
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    total = this.totalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                            "total", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Unlike total, uri accepts an explicit JSON null and still counts as present.
                    uri = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, meaning both keys were seen; with only
        // "total" present the mask is 0xFFFFFFFE, so the reflected path runs.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            Likes(total, uri)
        } else {
            // Concurrent first calls may each look the constructor up, and @Volatile makes a
            // stored one visible to other threads; the trailing null passed below fills the marker
            // parameter.
            val localConstructor: Constructor<Likes>? = this.constructorCache ?: Likes::class.java.getDeclaredConstructor(Long::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            localConstructor!!.newInstance(total, uri, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Likes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        this.totalAdapter.toJson(writer, value.total)
        writer.name("uri")
        this.stringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }
}
