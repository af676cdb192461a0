package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON serialization coder for TrackingActivityLinkSummary objects.
 */
class TrackingActivityLinkSummaryJsonAdapter
/**
 * Constructor for TrackingActivityLinkSummaryJsonAdapter.
 *
 * @param moshi a Moshi object to parse JSON objects and class attributes for serialization.
 */
(moshi: Moshi) :
    JsonAdapter<TrackingActivityLinkSummary>() {
    // Indices 0 and 1 are the when branches in fromJson, so keep both in step.
    private val options: JsonReader.Options =
        JsonReader.Options.of("campaign_activity_id", "link_click_counts")

    private val campaignActivityIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignActivityId")

    // Built from a parameterized List type so that each element is read and written by the adapter
    // Moshi resolves for TrackingEmailLinkClickCount.
    private val linkClickCountsAdapter: JsonAdapter<List<TrackingEmailLinkClickCount>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TrackingEmailLinkClickCount::class.java),
        emptySet(), "linkClickCounts"
    )

    /**
     * Override of toString method.
     * @return String representation of the adapter.
     */
    override fun toString(): String = buildString(49) {
        // The 49 given to buildString is the exact final length: 21 for "GeneratedJsonAdapter(",
        // 27 for the class name and 1 for ")".
        append("GeneratedJsonAdapter(")
        append("TrackingActivityLinkSummary")
        append(')')
    }

    /**
     * Override of the fromJson method to read JSON data into object attributes.
     * @param reader JsonReader object from Moshi.
     * @return a deserialized object.
     */
    override fun fromJson(reader: JsonReader): TrackingActivityLinkSummary {
        reader.beginObject()

        var campaignActivityId: String? = null
        var linkClickCounts: List<TrackingEmailLinkClickCount>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    campaignActivityId = campaignActivityIdAdapter.fromJson(reader)
                    // An explicit JSON null fails here. An absent key fails after endObject, as a
                    // missing property.
                    campaignActivityId ?: throw Util.unexpectedNull(
                        "campaignActivityId", "campaign_activity_id", reader
                    )
                }

                1 -> {
                    linkClickCounts = linkClickCountsAdapter.fromJson(reader)
                    linkClickCounts ?: throw Util.unexpectedNull(
                        "linkClickCounts", "link_click_counts", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so skipName must come
                    // before skipValue.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Both properties are required and have no defaults, so an absent key fails here. An empty
        // link_click_counts array is accepted.
        return TrackingActivityLinkSummary(
            campaignActivityId = campaignActivityId ?: throw Util.missingProperty(
                "campaignActivityId", "campaign_activity_id", reader
            ),
            linkClickCounts = linkClickCounts ?: throw Util.missingProperty(
                "linkClickCounts", "link_click_counts", reader
            )
        )
    }

    /**
     * Override of the toJson method to write data structure into JSON string.
     * @param writer JsonWriter object from Moshi.
     * @param value an object instance to serialize as JSON string.
     */
    override fun toJson(writer: JsonWriter, value: TrackingActivityLinkSummary?) {
        // Accepts only a non-null value. Callers writing nullable values must wrap this adapter
        // with nullSafe().
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("campaign_activity_id")
        campaignActivityIdAdapter.toJson(writer, value.campaignActivityId)
        writer.name("link_click_counts")
        linkClickCountsAdapter.toJson(writer, value.linkClickCounts)
        writer.endObject()
    }
}
