/*
 * Converts ObriLixSchedule to and from a JSON object whose only required key is scheduled_date.
 * The date itself is handled by the Date adapter that the supplied Moshi provides. fromJson skips
 * any unknown keys, and toJson always writes exactly one key.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class ObriLixScheduleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixSchedule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheduled_date")

    private val scheduledDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "scheduledDate")

    public override fun fromJson(reader: JsonReader): ObriLixSchedule {
        var scheduledDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails immediately. An absent key fails only after the
                    // object has been fully read, at the missingProperty check below.
                    scheduledDate = scheduledDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "scheduledDate", "scheduled_date", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value of an unknown key, nested content included, so an
                    // object such as {"scheduled_date":…,"extra":{}} still parses.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ObriLixSchedule(
                scheduledDate = scheduledDate ?: throw Util.missingProperty("scheduledDate",
                "scheduled_date", reader)
                )
    }

    public override fun toJson(writer: JsonWriter, value_: ObriLixSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduled_date")
        scheduledDateAdapter.toJson(writer, value_.scheduledDate)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ObriLixSchedule").append(')') }
}
