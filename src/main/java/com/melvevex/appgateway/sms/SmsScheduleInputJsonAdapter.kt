/*
 * Converts SmsScheduleInput to and from a JSON object whose single scheduled_date field is read
 * and written through Moshi's String adapter. fromJson requires that field and skips any other
 * names.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmsScheduleInputJsonAdapter(moshi: Moshi) : JsonAdapter<SmsScheduleInput>() {
    /**
     * Index 0 here is the when branch that reads scheduled_date; selectName gives -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled_date")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scheduledDate")

    override fun toJson(writer: JsonWriter, value: SmsScheduleInput?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduled_date")
        stringAdapter.toJson(writer, value.scheduledDate)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SmsScheduleInput? {
        var scheduledDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scheduledDate = stringAdapter.fromJson(reader)
                    if (scheduledDate == null) {
                        // An explicit JSON null is rejected here, apart from an absent field,
                        // which is caught after the object ends.
                        throw Util.unexpectedNull("scheduledDate", "scheduled_date", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localscheduledDate = scheduledDate
        if (localscheduledDate == null) {
            // Reached when the object had no scheduled_date name at all; a repeated name keeps
            // only its last value.
            throw Util.missingProperty("scheduledDate", "scheduled_date", reader)
        }

        return SmsScheduleInput(scheduledDate = localscheduledDate)
    }

    /**
     * Capacity 38 is the exact result length: a 21-character prefix, a 16-character class name and
     * one parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SmsScheduleInput").append(')')
    }
}
