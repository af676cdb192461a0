/*
 * Converts SmsSendHistory to and from a JSON object with eight named fields, using one Moshi
 * adapter per field type. toJson writes every field in a fixed order. fromJson treats the first
 * five fields as required: it rejects explicit nulls as they are read and absent names when the
 * object is built. It tracks the three optional fields in a bit mask. When all optional fields
 * appeared it calls the constructor directly; otherwise it uses a cached synthetic
 * default-argument constructor so absent optional fields take their null defaults.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SmsSendHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<SmsSendHistory>() {
    /**
     * Positions in this list are the indices matched by the when branches in fromJson, so
     * reordering names requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("send_id", "run_date", "reason_code", "send_status", "status_code", "count", "contact_list_ids", "segment_ids")
    /**
     * Shared by both send_id and reason_code.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "sendId")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "runDate")
    private val sendStatusAdapter: JsonAdapter<SmsSendHistory.SendStatus> = moshi.adapter(SmsSendHistory.SendStatus::class.java, emptySet(), "sendStatus")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "statusCode")
    /**
     * Uses the boxed Long type, unlike longAdapter, so count may be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "count")
    /**
     * List<String> and List<Long> are built as parameterized types so Moshi picks an element
     * adapter for each list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contactListIds")
    private val listOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "segmentIds")

    override fun toJson(writer: JsonWriter, value: SmsSendHistory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight names are written even when optional values are null; those null values are
        // handed to their adapters.
        writer.beginObject()
        writer.name("send_id")
        longAdapter.toJson(writer, value.sendId)
        writer.name("run_date")
        dateAdapter.toJson(writer, value.runDate)
        writer.name("reason_code")
        longAdapter.toJson(writer, value.reasonCode)
        writer.name("send_status")
        sendStatusAdapter.toJson(writer, value.sendStatus)
        writer.name("status_code")
        intAdapter.toJson(writer, value.statusCode)
        writer.name("count")
        nullableLongAdapter.toJson(writer, value.count)
        writer.name("contact_list_ids")
        listOfStringAdapter.toJson(writer, value.contactListIds)
        writer.name("segment_ids")
        listOfLongAdapter.toJson(writer, value.segmentIds)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<SmsSendHistory>? = null

    override fun fromJson(reader: JsonReader): SmsSendHistory? {
        // Only bits 5, 6 and 7 are ever cleared, one per optional field; the required fields are
        // checked by null tests instead.
        var mask0 = -1
        var sendId: Long? = null
        var runDate: Date? = null
        var reasonCode: Long? = null
        var sendStatus: SmsSendHistory.SendStatus? = null
        var statusCode: Int? = null
        var count: Long? = null
        var contactListIds: List<String>? = null
        var segmentIds: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sendId = longAdapter.fromJson(reader)
                    // An explicit null for a required field fails at once; a duplicated name
                    // overwrites the earlier value.
                    if (sendId == null) {
                        throw Util.unexpectedNull("sendId", "send_id", reader)
                    }
                }
                1 -> {
                    runDate = dateAdapter.fromJson(reader)
                    if (runDate == null) {
                        throw Util.unexpectedNull("runDate", "run_date", reader)
                    }
                }
                2 -> {
                    reasonCode = longAdapter.fromJson(reader)
                    if (reasonCode == null) {
                        throw Util.unexpectedNull("reasonCode", "reason_code", reader)
                    }
                }
                3 -> {
                    sendStatus = sendStatusAdapter.fromJson(reader)
                    if (sendStatus == null) {
                        throw Util.unexpectedNull("sendStatus", "send_status", reader)
                    }
                }
                4 -> {
                    statusCode = intAdapter.fromJson(reader)
                    if (statusCode == null) {
                        throw Util.unexpectedNull("statusCode", "status_code", reader)
                    }
                }
                5 -> {
                    count = nullableLongAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null and an absent
                    // count both end up null.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    contactListIds = listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    segmentIds = listOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff1f is -1 with bits 5, 6 and 7 cleared, so this branch needs all three optional
        // names. For example, a document without count leaves mask0 at 0xffffff3f and takes the
        // reflective branch.
        if (mask0 == 0xffffff1f.toInt()) {
            // We know the constructor signature, bind directly to avoid reflection
            return SmsSendHistory(
                sendId = sendId ?: throw Util.missingProperty("sendId", "send_id", reader),
                runDate = runDate ?: throw Util.missingProperty("runDate", "run_date", reader),
                reasonCode = reasonCode ?: throw Util.missingProperty("reasonCode", "reason_code", reader),
                sendStatus = sendStatus ?: throw Util.missingProperty("sendStatus", "send_status", reader),
                statusCode = statusCode ?: throw Util.missingProperty("statusCode", "status_code", reader),
                count = count,
                contactListIds = contactListIds,
                segmentIds = segmentIds
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // Parameter types match the declaration: primitive long and int for the non-null
                // numbers, boxed Long for count and raw List for both lists. The int mask and the
                // default-constructor marker follow.
                constructorRef = SmsSendHistory::class.java.getDeclaredConstructor(
                    Long::class.java,
                    Date::class.java,
                    Long::class.java,
                    SmsSendHistory.SendStatus::class.java,
                    Int::class.java,
                    Long::class.javaObjectType,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Stored without locking, so concurrent first calls may each perform the lookup
                // before one reference is kept.
                this.constructorRef = constructorRef
            }
            // Bits 0 to 4 remain set in mask0, but those parameters have no defaults, so the
            // passed required values are used; missing ones still throw before the call.
            return constructorRef.newInstance(
                sendId ?: throw Util.missingProperty("sendId", "send_id", reader),
                runDate ?: throw Util.missingProperty("runDate", "run_date", reader),
                reasonCode ?: throw Util.missingProperty("reasonCode", "reason_code", reader),
                sendStatus ?: throw Util.missingProperty("sendStatus", "send_status", reader),
                statusCode ?: throw Util.missingProperty("statusCode", "status_code", reader),
                count,
                contactListIds,
                segmentIds,
                mask0,
                null
            )
        }
    }

    /**
     * Capacity 36 covers the 21-character prefix, the 14-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SmsSendHistory").append(')')
    }
}
