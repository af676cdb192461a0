/*
 * Converts ContactFilterCriteria to and from JSON by placing the FilterCriteria adapter obtained
 * from Moshi inside a one-key object. Reading ignores every key other than criteria and fails
 * unless criteria is present and non-null. Writing emits that single key.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContactFilterCriteriaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactFilterCriteria>() {
    private val options: JsonReader.Options = JsonReader.Options.of("criteria")

    private val criteriaAdapter: JsonAdapter<FilterCriteria> =
            moshi.adapter(FilterCriteria::class.java, emptySet(), "criteria")

    /**
     * Throws on a null instance; callers that need to write null must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ContactFilterCriteria?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("criteria")
        criteriaAdapter.toJson(writer, value_.criteria)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ContactFilterCriteria? {
        var criteria: FilterCriteria? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown value and no value set, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for criteria throws here, and a missing key throws at the check
                    // after endObject; if the key repeats, the last value is kept.
                    criteria = criteriaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criteria",
                            "criteria", reader)
                }
            }

        }

        reader.endObject()
        if (criteria == null) {
            throw Util.missingProperty("criteria", "criteria", reader)
        }
        return ContactFilterCriteria(
            criteria = criteria
        )
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ContactFilterCriteria").append(')')
    }
}
