/*
 * Converts DeviceContact to and from a JSON object with the string keys id, email and displayName,
 * and one shared String adapter from Moshi serves all three fields. Reading accepts the keys in
 * any order, ignores unknown ones and builds the contact after the closing brace. Writing emits
 * the keys in that fixed order.
 */
package com.melvevex.managers.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceContactJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceContact>() {

    /**
     * selectName returns 0, 1 or 2 in this order to match the when branches below, or -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "displayName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(DeviceContact)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): DeviceContact {
        var id: String? = null
        var email: String? = null
        var displayName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value throws immediately; a duplicate key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id",
                    reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                    "email",
                    reader)
                2 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key missing from the object leaves its local null, which throws a missing-property
        // error here.
        return DeviceContact(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName",
                "displayName",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceContact?) {
        // Null input is rejected; use nullSafe to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }
}
