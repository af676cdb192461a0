/*
 * Reads and writes UserCredentialType as a JSON object whose keys are the four property names.
 * Child adapters for CredentialOrigin, String and Int are resolved once in the constructor and
 * reused in both directions. fromJson accepts keys in any order, skips unknown ones and leaves
 * absent ones null; toJson passes all four names to the writer in declaration order.
 */
package com.melvevex.appgateway.account

import app.gateway.account.CredentialOrigin
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps UserCredentialType to a JSON object with four optional keys. The "type" value goes through
 * whatever adapter Moshi holds for CredentialOrigin.
 */
class UserCredentialTypeJsonAdapter(moshi: Moshi) : JsonAdapter<UserCredentialType>() {
    /**
     * Index order must match the when branches in fromJson: 0 type, 1 providerName, 2 providerId,
     * 3 name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "providerName", "providerId", "name"
    )

    private val typeAdapter: JsonAdapter<CredentialOrigin?> =
        moshi.adapter(CredentialOrigin::class.java, emptySet(), "type")

    /**
     * Shared by "providerName" and "name"; the label argument only names the first in lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "providerName")

    /**
     * The boxed Integer type lets a JSON null map to null rather than needing a primitive value.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "providerId")

    override fun toString(): String {
        return (
            StringBuilder(40).append("GeneratedJsonAdapter(").append("UserCredentialType").append(
                ')'
            )
            ).toString()
    }

    override fun fromJson(reader: JsonReader): UserCredentialType? {
        var type1: CredentialOrigin? = null
        var providerName: String? = null
        var providerId: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type1 = typeAdapter.fromJson(reader)
                }
                1 -> {
                    providerName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    // A number with a fraction or outside Int range makes the Int adapter throw
                    // rather than truncate.
                    providerId = integerAdapter.fromJson(reader)
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Each field now holds its last-read value or null; for example, {"name":"x"} yields type,
        // providerName and providerId all null.
        reader.endObject()
        return UserCredentialType(
            type = type1,
            providerName = providerName,
            providerId = providerId,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: UserCredentialType?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("providerName")
        stringAdapter.toJson(writer, value.providerName)
        writer.name("providerId")
        integerAdapter.toJson(writer, value.providerId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
