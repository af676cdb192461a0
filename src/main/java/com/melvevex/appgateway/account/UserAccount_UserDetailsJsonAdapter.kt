/*
 * Converts UserAccount.UserDetails to and from a JSON object with the keys "email" and "userUuid",
 * both read and written as nullable strings. fromJson collects the two values in any key order and
 * builds the object after endObject; toJson writes both keys in that same order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserAccount_UserDetailsJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserAccount.UserDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "userUuid")

    /**
     * One String adapter serves both keys; the "email" argument only labels it in Moshi's lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String {
        return (
            StringBuilder(45).append("GeneratedJsonAdapter(").append(
                "UserAccount.UserDetails"
            ).append(')')
            ).toString()
    }

    /**
     * An empty object {} yields UserDetails(null, null); unknown keys are skipped, and a repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): UserAccount.UserDetails? {
        var email: String? = null
        var userUuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader)
                }
                1 -> {
                    userUuid = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserAccount.UserDetails(email, userUuid)
    }

    override fun toJson(writer: JsonWriter, value: UserAccount.UserDetails?) {
        // Only the whole value must be non-null; either field may be null and is passed on as
        // such.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("userUuid")
        stringAdapter.toJson(writer, value.userUuid)
        writer.endObject()
    }
}
