/*
 * Converts SmsSchedule to and from a JSON object with two date fields, each handled by Moshi's
 * Date adapter. fromJson records which fields it saw in a bit mask. When both are present it calls
 * the constructor directly. Otherwise it looks up, caches and calls the Kotlin synthetic
 * default-argument constructor, so absent fields take their declared defaults.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SmsScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<SmsSchedule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("requested_scheduled_date", "scheduled_date")
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "requestedScheduledDate")

    /**
     * Cached synthetic constructor; volatile so that a value written by one thread is seen by
     * others, though concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<SmsSchedule>? = null

    override fun toJson(writer: JsonWriter, value: SmsSchedule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requested_scheduled_date")
        dateAdapter.toJson(writer, value.requestedScheduledDate)
        writer.name("scheduled_date")
        dateAdapter.toJson(writer, value.scheduledDate)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SmsSchedule? {
        // All bits start set and each field read clears its bit; a bit still set later tells the
        // synthetic constructor to use that parameter's default.
        var mask0 = -1
        var requestedScheduledDate: Date? = null
        var scheduledDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    requestedScheduledDate = dateAdapter.fromJson(reader)
                    if (requestedScheduledDate == null) {
                        throw Util.unexpectedNull("requestedScheduledDate", "requested_scheduled_date", reader)
                    }
                    // Clears bit 0, so a document with only requested_scheduled_date leaves mask0
                    // at 0xfffffffe.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    scheduledDate = dateAdapter.fromJson(reader)
                    if (scheduledDate == null) {
                        throw Util.unexpectedNull("scheduledDate", "scheduled_date", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both names appeared. With only
        // scheduled_date present the mask is 0xfffffffd, so the default branch runs and
        // requestedScheduledDate gets a new Date().
        if (mask0 == 0xfffffffc.toInt()) {
            // Both values were read, so the primary constructor can be used directly
            return SmsSchedule(
                requestedScheduledDate = requestedScheduledDate as Date,
                scheduledDate = scheduledDate as Date
            )
        } else {
            // Missing values fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<SmsSchedule> = this.constructorRef
                ?: SmsSchedule::class.java.getDeclaredConstructor(
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments are the two dates (null where absent), the mask and a null marker; for an
            // absent date the set mask bit makes the constructor substitute the default for the
            // passed null.
            return localConstructor.newInstance(
                requestedScheduledDate,
                scheduledDate,
                mask0,
                null
            )
        }
    }

    /**
     * Capacity 33 equals the 21-character prefix, the 11-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SmsSchedule").append(')')
    }
}
