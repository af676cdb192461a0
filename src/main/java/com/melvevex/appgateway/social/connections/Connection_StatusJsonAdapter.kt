/*
 * Converts Connection.Status to and from a JSON object whose snake_case keys map to its seven
 * nullable fields. Reading walks the object once and routes each recognized key, by its index in
 * options, to a boxed Boolean, Int or String adapter taken from the Moshi instance at
 * construction, then builds the Status from what it collected. Writing sends all seven keys, in a
 * fixed order, through the same adapters.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Connection_StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Connection.Status>() {
    /**
     * The key order fixes the indexes that selectName returns, so it must stay in step with the
     * branches in fromJson; for example "rate_limited" is index 3 and fills rateLimited.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("has_token", "token_is_valid", "token_has_scopes", "rate_limited", "is_active_user", "status", "error")
    /**
     * Boolean::class.javaObjectType asks for the boxed type, which matches the nullable Boolean?
     * that all five flag fields share.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasToken")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(Connection.Status)"

    override fun fromJson(reader: JsonReader): Connection.Status {
        // Every local starts as null, so a key absent from the input leaves the matching Status
        // field null, and a key repeated in the input keeps its last value.
        var hasToken: Boolean? = null
        var tokenIsValid: Boolean? = null
        var tokenHasScopes: Boolean? = null
        var rateLimited: Boolean? = null
        var isActiveUser: Boolean? = null
        var status: Int? = null
        var error: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> hasToken = booleanAdapter.fromJson(reader)
                1 -> tokenIsValid = booleanAdapter.fromJson(reader)
                2 -> tokenHasScopes = booleanAdapter.fromJson(reader)
                3 -> rateLimited = booleanAdapter.fromJson(reader)
                4 -> isActiveUser = booleanAdapter.fromJson(reader)
                5 -> status = intAdapter.fromJson(reader)
                6 -> error = stringAdapter.fromJson(reader)
                -1 -> {
                    // A key outside options is consumed together with its value, so the loop can
                    // move on to the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        
        return Connection.Status(
            hasToken = hasToken,
            tokenIsValid = tokenIsValid,
            tokenHasScopes = tokenHasScopes,
            rateLimited = rateLimited,
            isActiveUser = isActiveUser,
            status = status,
            error = error
        )
    }

    /**
     * A null Status fails here instead of being written as JSON null, while null fields inside a
     * non-null Status are still passed to their adapters under their keys.
     */
    override fun toJson(writer: JsonWriter, value_: Connection.Status?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has_token")
        booleanAdapter.toJson(writer, value_.hasToken)
        writer.name("token_is_valid")
        booleanAdapter.toJson(writer, value_.tokenIsValid)
        writer.name("token_has_scopes")
        booleanAdapter.toJson(writer, value_.tokenHasScopes)
        writer.name("rate_limited")
        booleanAdapter.toJson(writer, value_.rateLimited)
        writer.name("is_active_user")
        booleanAdapter.toJson(writer, value_.isActiveUser)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
