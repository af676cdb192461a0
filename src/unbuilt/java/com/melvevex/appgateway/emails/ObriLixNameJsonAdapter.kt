package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import h00.g1_2

class ObriLixNameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixName>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        g1_2.f(), "name")

    /**
     * Capacity 39 is 21 for the prefix, 17 for the class name and 1 for the paren.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ObriLixName").append(')')
    }

    override fun fromJson(reader: JsonReader): ObriLixName {
        reader.d()
        var name: String? = null
        while (reader.l()) {
            when (reader.r0(options)) {
                -1 -> {
                    reader.r1()
                    reader.C1()
                }
                // A null value throws at once, while an absent key throws after the loop instead.
                0 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.x("name", "name", reader)
            }
        }
        reader.f()
        return ObriLixName(
                name = name ?: throw Util.o("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ObriLixName?) {
        // Null is rejected here, not written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.u("name")
        stringAdapter.toJson(writer, value.name)
        writer.j()
    }
}
