/*
 * Converts ObriLixSendHistory to and from a JSON object through Moshi, handing each value to a
 * per-type adapter fetched once from the Moshi instance. Reading matches each key against a fixed
 * option table and skips unknown keys. It also records in a bitmask which defaulted values were
 * seen. Once the object closes, the required values are checked, and either the primary
 * constructor or a reflectively found defaults constructor builds the result. That constructor is
 * cached in a volatile field shared by all calls, and writing emits every key in one fixed order.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Maps ObriLixSendHistory to snake_case keys. The first four keys are required and the last
 * four fall back to constructor defaults when absent.
 */
class ObriLixSendHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<ObriLixSendHistory>() {
    /**
     * selectName returns indexes in this order, so the branches in fromJson must keep the same
     * numbering, and a new key needs a branch with the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("send_id", "run_date", "send_status",
        "reason_code", "reason_message", "count", "contact_list_ids", "segment_ids")

    /**
     * Also reads and writes reason_code, so that key gets the same non-null Long handling as
     * send_id.
     */
    private val sendIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "sendId")

    private val runDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "runDate")

    private val sendStatusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sendStatus")

    private val reasonMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "reasonMessage")

    /**
     * Looked up with the boxed Long class, which matches the nullable count property.
     */
    private val countAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "count")

    private val contactListIdsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "contactListIds")

    private val segmentIdsAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
        "segmentIds")

    @Volatile
    private var constructorRef: Constructor<ObriLixSendHistory>? = null

    override fun fromJson(reader: JsonReader): ObriLixSendHistory {
        var sendId: Long? = null
        var runDate: Date? = null
        var sendStatus: String? = null
        var messageCode: Long? = null
        var messageExplanation: String? = null
        var count: Long? = null
        var sentToListIds: List<String>? = null
        var sentToSegmentIds: List<Long>? = null
        // Every bit starts set; bits 0x10 to 0x80 stand for the four defaulted parameters and are
        // cleared when their key is read, even when its value is a JSON null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so the loop moves on
                    // to the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here, while an absent key is only caught after the loop, by
                // missingProperty.
                0 -> sendId = sendIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sendId", "send_id", reader)
                1 -> runDate = runDateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("runDate", "run_date", reader)
                2 -> sendStatus = sendStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sendStatus", "send_status", reader)
                3 -> messageCode = sendIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reasonCode", "reason_code", reader)
                4 -> {
                    // A null read here still clears 0x10, so an explicit null is passed through
                    // instead of the declared default.
                    messageExplanation = reasonMessageAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    count = countAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    sentToListIds = contactListIdsAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    sentToSegmentIds = segmentIdsAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were present, so the primary constructor is enough
        if (mask == -241) {
            // -241 is -1 with 0xF0 cleared, so this path runs only when all four defaulted keys
            // were seen; bits 0 to 3 stay set but are not consulted.
            return ObriLixSendHistory(
                sendId ?: throw Util.missingProperty("sendId", "send_id", reader),
                runDate ?: throw Util.missingProperty("runDate", "run_date", reader),
                sendStatus ?: throw Util.missingProperty("sendStatus", "send_status", reader),
                messageCode ?: throw Util.missingProperty("reasonCode", "reason_code", reader),
                messageExplanation, count, sentToListIds, sentToSegmentIds)
        } else {
            // The synthetic constructor applies the defaults for the bits still set in the mask
            var localConstructor = constructorRef
            // Found only on first use: the eight property types, followed by the Int mask and the
            // marker type that Kotlin's defaults constructor takes.
            if (localConstructor == null) {
                localConstructor = ObriLixSendHistory::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Date::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java,
                    Long::class.javaObjectType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Missing required keys throw before construction. For each mask bit still set, the
            // constructor uses the declared default; for example, mask -17 (only reason_message
            // seen) defaults count and both id lists.
            return localConstructor!!.newInstance(
                sendId ?: throw Util.missingProperty("sendId", "send_id", reader),
                runDate ?: throw Util.missingProperty("runDate", "run_date", reader),
                sendStatus ?: throw Util.missingProperty("sendStatus", "send_status", reader),
                messageCode ?: throw Util.missingProperty("reasonCode", "reason_code", reader),
                messageExplanation, count, sentToListIds, sentToSegmentIds, mask,
                null)
        }
    }

    /**
     * Writes all eight keys in option-table order and rejects a null value, which a nullSafe
     * wrapper handles instead.
     */
    override fun toJson(writer: JsonWriter, value_: ObriLixSendHistory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("send_id")
        sendIdAdapter.toJson(writer, value_.sendId)
        writer.name("run_date")
        runDateAdapter.toJson(writer, value_.runDate)
        writer.name("send_status")
        sendStatusAdapter.toJson(writer, value_.sendStatus)
        writer.name("reason_code")
        sendIdAdapter.toJson(writer, value_.reasonCode)
        writer.name("reason_message")
        reasonMessageAdapter.toJson(writer, value_.reasonMessage)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.name("contact_list_ids")
        contactListIdsAdapter.toJson(writer, value_.contactListIds)
        writer.name("segment_ids")
        segmentIdsAdapter.toJson(writer, value_.segmentIds)
        writer.endObject()
    }

    override fun toString() = buildString(46) {
        append("GeneratedJsonAdapter(").append("ObriLixSendHistory")
            .append(')')
    }
}
