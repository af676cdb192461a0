/*
 * Reads and writes ContactAverageTrackingActivity as a JSON object with five snake_case keys,
 * using adapters fetched once from Moshi at construction. fromJson matches each key by index
 * against the options table and collects the values in nullable locals. It then rejects any key
 * that was absent or null. toJson always writes all five keys in a fixed order. One Float adapter
 * serves both rate fields.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactAverageTrackingActivityJsonAdapter(moshi: Moshi) : JsonAdapter<ContactAverageTrackingActivity>() {
    /**
     * Positions 0 to 4 here match the when branches in fromJson, and selectName returns -1 for any
     * other key.
     */
    private val options = JsonReader.Options.of(
        "contact_id", "included_activities_count", "average_open_rate", "average_click_rate", "click_rate_method"
    )
    private val contactIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contactId")
    private val includedActivitiesCountAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "includedActivitiesCount"
    )
    /**
     * This adapter is shared by average_open_rate and average_click_rate, since both are plain
     * Float values.
     */
    private val averageRateAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java,
        emptySet(),
        "averageOpenRate"
    )
    private val clickRateMethodAdapter: JsonAdapter<OverLimitKind> = moshi.adapter(
        OverLimitKind::class.java,
        emptySet(),
        "clickRateMethod"
    )
    /**
     * Every key must be present with a non-null value. The last occurrence of a repeated key wins,
     * and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): ContactAverageTrackingActivity {
        reader.beginObject()

        var cvContactId: String? = null
        var cvIncludedActivitiesCount: Int? = null
        var cvAverageOpenRate: Float? = null
        var cvAverageClickRate: Float? = null
        var cvClickRateMethod: OverLimitKind? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key, so an extra field such as {"x":[1,2]} is passed over whole.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cvContactId = contactIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId",
                        "contact_id", reader)
                }

                1 -> {
                    cvIncludedActivitiesCount = includedActivitiesCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("includedActivitiesCount",
                        "included_activities_count", reader)
                }

                2 -> {
                    cvAverageOpenRate = averageRateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageOpenRate",
                        "average_open_rate", reader)
                }
                // The click rate reuses the open-rate adapter but reports its own property and key
                // names when the value is null.
                3 -> {
                    cvAverageClickRate = averageRateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageClickRate",
                        "average_click_rate", reader)
                }
                4 -> {
                    cvClickRateMethod = clickRateMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickRateMethod",
                        "click_rate_method", reader)
                }
            }
        }
        reader.endObject()

        // Absent keys throw here. When several are absent, only the first in argument order,
        // starting with contact_id, is reported.
        return ContactAverageTrackingActivity(
            cvContactId ?: throw Util.missingProperty("contactId", "contact_id", reader),
            cvIncludedActivitiesCount ?: throw Util.missingProperty("includedActivitiesCount", "included_activities_count", reader),
            cvAverageOpenRate ?: throw Util.missingProperty("averageOpenRate", "average_open_rate", reader),
            cvAverageClickRate ?: throw Util.missingProperty("averageClickRate", "average_click_rate", reader),
            cvClickRateMethod ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null; wrap the adapter with nullSafe() where
     * null must be written.
     */
    override fun toJson(writer: JsonWriter,
                         value_: ContactAverageTrackingActivity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both rates go through the same Float adapter, one after the other, under their own key
        // names.
        writer.beginObject()
        writer.name("contact_id")
        contactIdAdapter.toJson(writer, value_.contactId)
        writer.name("included_activities_count")
        includedActivitiesCountAdapter.toJson(writer, value_.includedActivitiesCount)
        writer.name("average_open_rate")
        averageRateAdapter.toJson(writer, value_.averageOpenRate)
        writer.name("average_click_rate")
        averageRateAdapter.toJson(writer, value_.averageClickRate)
        writer.name("click_rate_method")
        clickRateMethodAdapter.toJson(writer, value_.clickRateMethod)

        writer.endObject()
    }

    /**
     * The capacity of 52 equals the length of
     * GeneratedJsonAdapter(ContactAverageTrackingActivity): 21 + 30 + 1 characters.
     */
    override fun toString(): String {
        return StringBuilder(52)
            .append("GeneratedJsonAdapter(")
            .append("ContactAverageTrackingActivity")
            .append(')')
            .toString()
    }
}
