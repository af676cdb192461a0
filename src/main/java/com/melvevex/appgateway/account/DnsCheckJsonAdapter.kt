/*
 * Converts DnsCheck to and from a JSON object with the keys status, expected, found and
 * description. No property has a default, so fromJson collects values in locals, skips unknown
 * keys and calls the constructor once. status must be present and non-null; the three strings may
 * be absent or null. toJson writes all four keys in a fixed order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.gateway.account.DomainStatus

import com.squareup.moshi.internal.Util

class DnsCheckJsonAdapter(moshi: Moshi) : JsonAdapter<DnsCheck>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "expected", "found", "description")

    private val statusAdapter: JsonAdapter<DomainStatus?> = moshi.adapter(DomainStatus::class.java, emptySet(), "status")

    /**
     * One nullable String adapter serves expected, found and description alike.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expected")

    override fun fromJson(reader: JsonReader): DnsCheck {
        var status: DomainStatus? = null
        var expected: String? = null
        var found: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The returned index follows the key order in options, and -1 means a name not listed
            // there. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for status fails here, with a message naming the property and
                    // reader path, before the rest of the object is read.
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    expected = stringAdapter.fromJson(reader)
                }
                2 -> {
                    found = stringAdapter.fromJson(reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property error for status is raised only when the status key never appeared
        // at all.
        return DnsCheck(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            expected = expected,
            found = found,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value: DnsCheck?) {
        // Rejects a null value; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)

        writer.name("expected")
        stringAdapter.toJson(writer, value.expected)

        writer.name("found")
        stringAdapter.toJson(writer, value.found)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DnsCheck").append(')')
    }
}
