/*
 * Converts a JSON object with the keys contact_id, sms_channel_id, sms_channel_history_id,
 * insert_time and history_details to a ContactSmsEngagement and back, using Moshi. fromJson reads
 * the keys in any order into nullable locals, skips unknown ones, then calls the constructor
 * directly. Unlike the contact-list adapters it keeps no bit mask and no cached constructor, since
 * every key is required here. toJson writes the five keys in a fixed order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ContactSmsEngagementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactSmsEngagement>() {

    /**
     * A key's position gives its case index in fromJson, from 0 for contact_id through 4 for
     * history_details.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contact_id",
        "sms_channel_id",
        "sms_channel_history_id",
        "insert_time",
        "history_details"
    )

    /**
     * Reused for all three id strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contactId"
    )

    /**
     * Needs a Date adapter registered on the Moshi passed in; Moshi has none built in, so creating
     * this adapter fails without one.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "insertTime"
    )

    private val historyDetailsAdapter: JsonAdapter<HistoryDetails> = moshi.adapter(
        HistoryDetails::class.java,
        emptySet(),
        "historyDetails"
    )

    override fun fromJson(reader: JsonReader): ContactSmsEngagement {
        var contactId: String? = null
        var smsChannelId: String? = null
        var smsChannelHistoryId: String? = null
        var insertTime: Date? = null
        var historyDetails: HistoryDetails? = null

        reader.beginObject()
        // A key that appears twice overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null and absence fail differently: a JSON null throws unexpectedNull here at
                // once, while a key that never appears throws missingProperty only after
                // endObject.
                0 -> {
                    contactId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contactId", "contact_id", reader)
                }
                1 -> {
                    smsChannelId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("smsChannelId", "sms_channel_id", reader)
                }
                2 -> {
                    smsChannelHistoryId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "smsChannelHistoryId",
                            "sms_channel_history_id",
                            reader
                        )
                }
                3 -> {
                    insertTime = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("insertTime", "insert_time", reader)
                }
                4 -> {
                    historyDetails = historyDetailsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("historyDetails", "history_details", reader)
                }
                -1 -> {
                    // For unknown keys, skipName then skipValue drops both the name and its whole
                    // value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each ?: throw reports the first absent key in parameter order; for example, if both
        // insert_time and history_details are missing, the error names insert_time.
        return ContactSmsEngagement(
            contactId ?: throw Util.missingProperty("contactId", "contact_id", reader),
            smsChannelId ?: throw Util.missingProperty("smsChannelId", "sms_channel_id", reader),
            smsChannelHistoryId ?: throw Util.missingProperty(
                "smsChannelHistoryId",
                "sms_channel_history_id",
                reader
            ),
            insertTime ?: throw Util.missingProperty("insertTime", "insert_time", reader),
            historyDetails ?: throw Util.missingProperty(
                "historyDetails",
                "history_details",
                reader
            )
        )
    }

    /**
     * Throws on null rather than writing JSON null; callers that need nulls wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ContactSmsEngagement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contact_id")
        stringAdapter.toJson(writer, value_.contactId)
        writer.name("sms_channel_id")
        stringAdapter.toJson(writer, value_.smsChannelId)
        writer.name("sms_channel_history_id")
        stringAdapter.toJson(writer, value_.smsChannelHistoryId)
        writer.name("insert_time")
        dateAdapter.toJson(writer, value_.insertTime)
        writer.name("history_details")
        historyDetailsAdapter.toJson(writer, value_.historyDetails)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "ContactSmsEngagement" + ")"
}
