/*
 * Converts TokenProvisionAuthUrl to and from JSON objects keyed by the property names. fromJson
 * accepts the two keys in any order and skips unknown ones. It builds the object with the primary
 * constructor, since neither property has a default. toJson writes both keys in a fixed order.
 */
package com.melvevex.appgateway.token

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class TokenProvisionAuthUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenProvisionAuthUrl>() {
    /**
     * selectName returns 0 or 1 by position in this list, which the branches in fromJson rely on,
     * and returns -1 for an unrecognized key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("anonymousAuthUrl",
            "nonceFromUrl")

    private val anonymousAuthUrlAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(),
            "anonymousAuthUrl")

    private val nonceFromUrlAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "nonceFromUrl")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("TokenProvisionAuthUrl").append(')')
        }

    override fun fromJson(reader: JsonReader): TokenProvisionAuthUrl {
        reader.beginObject()
        var anonymousAuthUrl: String? = null
        var nonceFromUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null anonymousAuthUrl throws immediately, while an absent one
                // throws missingProperty after the loop.
                0 -> anonymousAuthUrl = anonymousAuthUrlAdapter.fromJson(reader)
                 ?: throw Util.unexpectedNull("anonymousAuthUrl",
                    "anonymousAuthUrl", reader)
                // nonceFromUrl may be null or absent, and both cases leave it null.
                1 -> nonceFromUrl = nonceFromUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TokenProvisionAuthUrl(
            anonymousAuthUrl = anonymousAuthUrl ?: throw
            Util.missingProperty("anonymousAuthUrl",
                "anonymousAuthUrl", reader),
            nonceFromUrl = nonceFromUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenProvisionAuthUrl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anonymousAuthUrl")
        anonymousAuthUrlAdapter.toJson(writer, value_.anonymousAuthUrl)
        writer.name("nonceFromUrl")
        nonceFromUrlAdapter.toJson(writer, value_.nonceFromUrl)
        writer.endObject()
    }
}
