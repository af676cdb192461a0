/*
 * Converts HashedSubscription objects to and from JSON objects with four snake_case keys. The
 * three string fields share one String adapter, and the event type set has a separate adapter.
 * Reading collects each recognised key into a local, keeps the last value when a key repeats, and
 * skips unknown keys together with their values. Every field is required and none has a default,
 * so the constructor is called directly, with no mask or reflection. Writing emits all four keys
 * in the order they appear in the options.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [HashedSubscription].
 */
class HashedSubscriptionJsonAdapter(moshi: Moshi): JsonAdapter<HashedSubscription>() {
    /**
     * selectName returns the index of the matched key in this list, and the when branches in
     * fromJson rely on 0 to 3 following this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target_id_hash", "event_types",
            "target_id_algorithm", "target_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java,
            emptySet(), "targetIdHash")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(kotlin.collections.MutableSet::class.java,
                String::class.java), emptySet(), "eventTypes")


    /**
     * A JSON null for any key throws as an unexpected null while reading, whereas a key that never
     * appears throws as a missing property only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): HashedSubscription {
        var targetIdHash: String? = null
        var eventTypes: Set<String>? = null
        var targetIdAlgorithm: String? = null
        var targetType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    // target_id_hash
                    targetIdHash = stringAdapter.fromJson(reader)?:
                    throw Util.unexpectedNull("targetIdHash", "target_id_hash",
                            reader)

                1 ->
                    // event_types
                    eventTypes = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTypes",
                            "event_types", reader)

                2 ->
                    // target_id_algorithm
                    targetIdAlgorithm = stringAdapter.fromJson(reader)?:
                            throw Util.unexpectedNull("targetIdAlgorithm", "target_id_algorithm",
                                    reader)

                3 ->
                    // target_type
                    targetType = stringAdapter.fromJson(reader)?:
                            throw Util.unexpectedNull("targetType", "target_type", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HashedSubscription(
                targetIdHash = targetIdHash?: throw Util.missingProperty("targetIdHash", "target_id_hash", reader),
                eventTypes = eventTypes?: throw Util.missingProperty("eventTypes", "event_types", reader),
                targetIdAlgorithm = targetIdAlgorithm?: throw Util.missingProperty("targetIdAlgorithm",
                        "target_id_algorithm", reader),
                targetType = targetType?: throw Util.missingProperty("targetType", "target_type", reader))
    }

    /**
     * A null value throws rather than writing JSON null; a caller that needs null support must
     * wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, `value_`: HashedSubscription?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target_id_hash")
        this.stringAdapter.toJson(writer, `value_`.targetIdHash)

        writer.name("event_types")
        this.setOfStringAdapter.toJson(writer, `value_`.eventTypes)

        writer.name("target_id_algorithm")
        this.stringAdapter.toJson(writer, `value_`.targetIdAlgorithm)

        writer.name("target_type")
        this.stringAdapter.toJson(writer, `value_`.targetType)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HashedSubscription)"
    }
}
