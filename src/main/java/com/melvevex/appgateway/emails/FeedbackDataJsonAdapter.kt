/*
 * Reads and writes FeedbackData as a JSON object with a string "campaign_activity_id" and a
 * "feedbacks" array, whose elements go through Moshi's adapter for List of Feedback. Both fields
 * are required, so there is no default mask or reflected constructor. fromJson collects the two
 * values, skips unknown keys and calls the constructor directly. toJson writes both keys in that
 * order.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedbackDataJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackData>() {
    private val options = JsonReader.Options.of("campaign_activity_id", "feedbacks")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignActivityID")

    private val listOfFeedbackAdapter: JsonAdapter<List<Feedback>> = moshi.adapter(Types.newParameterizedType(List::class.java, Feedback::class.java), emptySet(), "feedbacks")

    override fun toJson(writer: JsonWriter, value_: FeedbackData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value_.campaignActivityID)
        writer.name("feedbacks")
        listOfFeedbackAdapter.toJson(writer, value_.feedbacks)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): FeedbackData {
        reader.beginObject()
        var campaignActivityID: String? = null
        var feedbacks: List<Feedback>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, however nested, so
                    // extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    campaignActivityID = stringAdapter.fromJson(reader)
                    // A key present with a null value throws here. An absent key is reported after
                    // the loop instead, by missingProperty.
                    if (campaignActivityID == null) {
                        throw Util.unexpectedNull("campaignActivityID", "campaign_activity_id", reader)
                    }
                }
                1 -> {
                    feedbacks = listOfFeedbackAdapter.fromJson(reader)
                    if (feedbacks == null) {
                        throw Util.unexpectedNull("feedbacks", "feedbacks", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Either missing key throws here. For example, {"feedbacks": []} fails and names
        // campaignActivityID.
        return FeedbackData(
                campaignActivityID ?: throw Util.missingProperty("campaignActivityID", "campaign_activity_id", reader),
                feedbacks ?: throw Util.missingProperty("feedbacks", "feedbacks", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeedbackData)"
}
