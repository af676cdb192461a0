/*
 * Converts between a JSON object and ClaimCode through Moshi. Reading matches each name against
 * the options table, skips unknown names and fills one local. The instance is built only after
 * endObject. The code is required, so a JSON null or an absent key throws instead of producing an
 * object.
 */
package com.melvevex.appconnect.coupon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for ClaimCode.
 */
internal class ClaimCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ClaimCode>() {

    private val options = JsonReader.Options.of("claim_code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "code")

    override fun fromJson(reader: JsonReader): ClaimCode {
        reader.beginObject()
        var code: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key overwrites the earlier value, and a JSON null throws here rather
                // than at construction.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "claim_code", reader)
            }
        }
        reader.endObject()


        return ClaimCode(
            code = code ?: throw Util.missingProperty("code", "claim_code", reader)
        )
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun toJson(writer: JsonWriter, value: ClaimCode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("claim_code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length: 21 for the prefix, 9 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ClaimCode").append(')')
    }
}
