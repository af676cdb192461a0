/*
 * Converts Privilege values to and from JSON objects with the keys privilegeId and privilegeName.
 * fromJson accepts the keys in any order and skips unknown ones. It fails if either key is missing
 * or null. toJson writes both keys in a fixed order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrivilegeJsonAdapter(moshi: Moshi) : JsonAdapter<Privilege>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("privilegeId", "privilegeName")

    /**
     * Bound to the primitive long type; fromJson boxes the result only so it can tell whether the
     * key appeared.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "privilegeId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "privilegeName")

    override fun fromJson(reader: JsonReader): Privilege {
        reader.beginObject()

        // Null here means the key has not been seen yet, and a null left after the loop triggers
        // missingProperty.
        var privilegeId: Long? = null
        var privilegeName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> privilegeId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("privilegeId", "privilegeId",
                                reader)
                1 -> privilegeName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privilegeName",
                                "privilegeName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are detected only after endObject, so the whole object is consumed before
        // the error is raised.
        return Privilege(
                privilegeId ?: throw Util.missingProperty("privilegeId", "privilegeId", reader),
                privilegeName ?: throw Util.missingProperty("privilegeName", "privilegeName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Privilege?) {
        // Nullable Privilege values need nullSafe; a bare null fails here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privilegeId")
        longAdapter.toJson(writer, value_.privilegeId)
        writer.name("privilegeName")
        stringAdapter.toJson(writer, value_.privilegeName)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 matches the length of the built text: 21 + 9 + 1 characters.
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("Privilege").append(')').toString()
    }
}
