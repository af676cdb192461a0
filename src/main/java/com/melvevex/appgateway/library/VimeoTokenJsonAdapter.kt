/*
 * Reads and writes VimeoToken as a one-property JSON object keyed "token", using Moshi's String
 * adapter. Unknown names are skipped, and reading throws unless token is both present and
 * non-null.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VimeoTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VimeoToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "token")

    override fun toString(): String = "GeneratedJsonAdapter(VimeoToken)"

    override fun fromJson(reader: JsonReader): VimeoToken {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "token" and -1 for any other name; a -1 leaves the name
            // unread, hence skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                        reader)
            }
        }
        reader.endObject()
        // If token appears twice, the last value wins; if it is absent, this throws after
        // endObject has consumed the whole object.
        return VimeoToken(
                token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VimeoToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
