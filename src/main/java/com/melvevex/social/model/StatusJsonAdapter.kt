/*
 * Reads and writes Status as a JSON object with Moshi, delegating each value to a boxed Boolean,
 * Int or String adapter fetched once from the Moshi instance at construction. fromJson matches
 * each name against a prebuilt options table, whose index order drives the when branches, skips
 * unknown names and leaves missing fields null. toJson writes all seven names in a fixed order and
 * passes nulls through to the delegate adapters.
 */
package com.melvevex.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [Status].
 */
class StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Status>() {

    /**
     * selectName returns the index of a name in this list, so the order must match the when
     * branches in fromJson; reordering would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasToken",
            "tokenIsValid",
            "tokenHasScopes",
            "rateLimited",
            "isActiveUser",
            "status",
            "error")

    /**
     * The boxed class is requested so the adapter accepts JSON null; this one instance serves all
     * five Boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasToken")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): Status {
        reader.beginObject()
        // Each local starts null, so a name absent from the input yields null, and a repeated name
        // keeps its last value.
        var hasToken: Boolean? = null
        var tokenIsValid: Boolean? = null
        var tokenHasScopes: Boolean? = null
        var rateLimited: Boolean? = null
        var isActiveUser: Boolean? = null
        var status: Int? = null
        var error: String? = null
        while (reader.hasNext()) {
            // Returns -1 for any name not in options.
            when (reader.selectName(options)) {
            0 -> hasToken = booleanAdapter.fromJson(reader)
            1 -> tokenIsValid = booleanAdapter.fromJson(reader)
            2 -> tokenHasScopes = booleanAdapter.fromJson(reader)
            3 -> rateLimited = booleanAdapter.fromJson(reader)
            4 -> isActiveUser = booleanAdapter.fromJson(reader)
            5 -> status = integerAdapter.fromJson(reader)
            6 -> error = stringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue consumes the whole value, including nested objects or arrays, so
                // reading resumes at the next name.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} gives a Status with every field null.
        return Status(hasToken,
                tokenIsValid,
                tokenHasScopes,
                rateLimited,
                isActiveUser,
                status,
                error)
    }

    override fun toJson(writer: JsonWriter, value: Status?) {
        if (value == null) {
            // Null is rejected here instead of being written as JSON null; a nullSafe wrapper
            // handles null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // With a null field the delegate writes a null value, and whether the name then appears
        // depends on the writer's serializeNulls setting.
        writer.name("hasToken")
        booleanAdapter.toJson(writer, value.hasToken)
        writer.name("tokenIsValid")
        booleanAdapter.toJson(writer, value.tokenIsValid)
        writer.name("tokenHasScopes")
        booleanAdapter.toJson(writer, value.tokenHasScopes)
        writer.name("rateLimited")
        booleanAdapter.toJson(writer, value.rateLimited)
        writer.name("isActiveUser")
        booleanAdapter.toJson(writer, value.isActiveUser)
        writer.name("status")
        integerAdapter.toJson(writer, value.status)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the adapter and Status.
     */
    override fun toString(): String = StringBuilder(28).append("GeneratedJsonAdapter(").append("Status").append(')').toString()
}
