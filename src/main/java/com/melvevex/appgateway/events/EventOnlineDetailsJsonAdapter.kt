/*
 * Converts EventOnlineDetails to and from a JSON object using Moshi. fromJson reads keys in any
 * order into nullable locals and then builds the model after the object closes. Each value goes
 * through a per-type adapter, looked up once from the Moshi instance when this adapter is
 * constructed. toJson writes the six keys back in a fixed order through the same adapters. The key
 * list in options and the numbered branches of fromJson must stay in the same order.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.enums.MeetingProvider
import java.util.Date

class EventOnlineDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventOnlineDetails>() {
    /**
     * Position in this list is the index selectName returns, so create_time is 0 and enabled_flag
     * is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("create_time",
            "last_update_time", "url", "instructions", "provider_type", "enabled_flag")

    /**
     * Also serves last_update_time, since both are non-null Date values.
     */
    private val createTimeAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "createTime")

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "url")

    /**
     * Declared nullable with no null check in fromJson, so a JSON null for instructions is kept as
     * null.
     */
    private val instructionsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "instructions")

    private val providerTypeAdapter: JsonAdapter<MeetingProvider> =
            moshi.adapter(MeetingProvider::class.java, emptySet(), "providerType")

    private val enabledFlagAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabledFlag")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("EventOnlineDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): EventOnlineDetails {
        var createTime: Date? = null
        var lastUpdateTime: Date? = null
        var url: String? = null
        var instructions: String? = null
        var providerType: MeetingProvider? = null
        var enabledFlag: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required value that is present but null fails here at once, while an absent
                // one is only caught after the loop; if a key repeats, the later value overwrites
                // the earlier.
                0 -> createTime = createTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime", "create_time", reader)
                1 -> lastUpdateTime = createTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdateTime", "last_update_time", reader)
                2 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> instructions = instructionsAdapter.fromJson(reader)
                4 -> providerType = providerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerType", "provider_type", reader)
                5 -> enabledFlag = enabledFlagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabledFlag", "enabled_flag", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null means its key never appeared, and missingProperty
        // reports it with both the Kotlin and JSON names; for example, an object lacking url fails
        // here.
        return EventOnlineDetails(
                createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", reader),
                lastUpdateTime = lastUpdateTime ?: throw Util.missingProperty("lastUpdateTime", "last_update_time", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                instructions = instructions,
                providerType = providerType ?: throw Util.missingProperty("providerType", "provider_type", reader),
                enabledFlag = enabledFlag ?: throw Util.missingProperty("enabledFlag", "enabled_flag", reader)
        )
    }

    /**
     * The key order written here matches the options order.
     */
    override fun toJson(writer: JsonWriter, value: EventOnlineDetails?) {
        if (value == null) {
            // A null value has no object form here, so callers with nullable values must handle
            // null before this adapter runs.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("create_time")
        createTimeAdapter.toJson(writer, value.createTime)
        writer.name("last_update_time")
        createTimeAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("instructions")
        instructionsAdapter.toJson(writer, value.instructions)
        writer.name("provider_type")
        providerTypeAdapter.toJson(writer, value.providerType)
        writer.name("enabled_flag")
        enabledFlagAdapter.toJson(writer, value.enabledFlag)
        writer.endObject()
    }
}
