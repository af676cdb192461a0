/*
 * Converts ObriLixSendNow to and from a JSON object with one scheduled_date key, using Moshi's Int
 * adapter. Reading tracks in a bitmask whether the key appeared. It then uses either the primary
 * constructor or a reflectively found, cached defaults constructor, so an absent key gets the
 * declared default.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObriLixSendNowJsonAdapter(moshi: Moshi) : JsonAdapter<ObriLixSendNow>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled_date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "scheduledDate")

    @Volatile
    private var constructorRef: Constructor<ObriLixSendNow>? = null

    override fun fromJson(reader: JsonReader): ObriLixSendNow {
        // This 0 is only a placeholder; when the key is absent, bit 0 stays set and the
        // constructor supplies the default.
        var scheduledDate: Int = 0
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here rather than being treated as absent.
                    scheduledDate = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scheduledDate",
                            "scheduled_date", reader)
                    // -2 is -1 with bit 0 cleared, marking the only defaulted parameter as
                    // supplied.
                    mask = mask and -2
                }
            }
        }
        reader.endObject()
        // The defaulted property was present, so the primary constructor is enough
        if (mask == -2) {
            return ObriLixSendNow(scheduledDate)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The defaults constructor takes the Int property, then the Int mask, then the
                // marker type, whose slot is passed null.
                localConstructor = ObriLixSendNow::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor!!.newInstance(scheduledDate, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ObriLixSendNow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduled_date")
        intAdapter.toJson(writer, value_.scheduledDate)
        writer.endObject()
    }

    override fun toString() = buildString(42) {
        append("GeneratedJsonAdapter(").append("ObriLixSendNow").append(')')
    }
}
