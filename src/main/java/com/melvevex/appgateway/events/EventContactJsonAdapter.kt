/*
 * Converts EventContact objects to and from JSON objects keyed create_time, last_update_time,
 * name, email_address, phone_number and organization_name. fromJson collects values into nullable
 * locals while taking keys in any order. It then requires the two timestamps and the name before
 * building the contact, while the other three fields stay null when absent or null. toJson writes
 * all six keys in options order. Three adapters cover the six fields: one for both dates, one for
 * the required name and one nullable string adapter for the optional fields.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class EventContactJsonAdapter(moshi: Moshi) : JsonAdapter<EventContact>() {
    /**
     * selectName returns indices 0–5 that map to the when branches in fromJson, so this order must
     * stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "create_time", "last_update_time", "name", "email_address", "phone_number",
        "organization_name")
    private val createTimeAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
            emptySet(), "createTime")
    private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")
    /**
     * Serves email, phone and organization alike; because it is nullable, none of those three is
     * checked for null.
     */
    private val emailAddressAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "emailAddress")

    /**
     * The capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "EventContact"
     * and 1 for ')'.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("EventContact").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): EventContact {
        var __createTime = null as Date?
        var __lastUpdateTime = null as Date?
        var __name = null as String?
        var __emailAddress = null as String?
        var __phoneNumber = null as String?
        var __orgName = null as String?
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped name and value together so the reader lands on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    __createTime = this.createTimeAdapter.fromJson(reader)
                    if (__createTime == null) {
                        throw Util.unexpectedNull("createTime", "create_time", reader)
                    }
                }
                1 -> {
                    // last_update_time reuses createTimeAdapter, so both timestamps are decoded
                    // the same way.
                    __lastUpdateTime = this.createTimeAdapter.fromJson(reader)
                    if (__lastUpdateTime == null) {
                        throw Util.unexpectedNull("lastUpdateTime", "last_update_time", reader)
                    }
                }
                2 -> {
                    __name = this.nameAdapter.fromJson(reader)
                    if (__name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    __emailAddress = this.emailAddressAdapter.fromJson(reader)
                }
                4 -> {
                    __phoneNumber = this.emailAddressAdapter.fromJson(reader)
                }
                5 -> {
                    __orgName = this.emailAddressAdapter.fromJson(reader)
                }
                else -> {}
            }
        }
        reader.endObject()
        // A null here means the key never appeared, since an explicit JSON null already threw
        // inside the loop.
        if (__createTime == null) {
            throw Util.missingProperty("createTime", "create_time", reader)
        }
        if (__lastUpdateTime == null) {
            throw Util.missingProperty("lastUpdateTime", "last_update_time", reader)
        }
        if (__name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        return EventContact(__createTime, __lastUpdateTime, __name, __emailAddress, __phoneNumber, __orgName)
    }

    /**
     * Rejects a null contact instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: EventContact?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("create_time")
            this.createTimeAdapter.toJson(writer, value.createTime)
            writer.name("last_update_time")
            this.createTimeAdapter.toJson(writer, value.lastUpdateTime)
            writer.name("name")
            this.nameAdapter.toJson(writer, value.name)
            writer.name("email_address")
            this.emailAddressAdapter.toJson(writer, value.emailAddress)
            writer.name("phone_number")
            this.emailAddressAdapter.toJson(writer, value.phoneNumber)
            writer.name("organization_name")
            this.emailAddressAdapter.toJson(writer, value.orgName)
            writer.endObject()
        }
    }
}
