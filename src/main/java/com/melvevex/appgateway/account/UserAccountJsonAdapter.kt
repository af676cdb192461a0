/*
 * Converts UserAccount to and from a JSON object keyed "userDetails" and "userRoles". The
 * constructor resolves one child adapter per key from the given Moshi, so a type it cannot handle
 * fails when this adapter is built rather than while reading. fromJson fills two locals as keys
 * arrive in any order and builds the data class once the object closes; toJson writes both keys in
 * a fixed order through the same child adapters.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserAccountJsonAdapter(moshi: Moshi) : JsonAdapter<UserAccount>() {
    /**
     * Indices 0 and 1 here are the branch numbers in fromJson, so adding or reordering names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userDetails", "userRoles")
    private val userDetailsAdapter: JsonAdapter<UserAccount.UserDetails?> =
        moshi.adapter(
            UserAccount.UserDetails::class.java,
            emptySet(),
            "userDetails"
        )
    private val userRolesAdapter: JsonAdapter<List<UserRole>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, UserRole::class.java),
            emptySet(),
            "userRoles"
        )

    override fun toString(): String {
        return (
            StringBuilder(33).append("GeneratedJsonAdapter(").append("UserAccount").append(
                ')'
            )
            ).toString()
    }

    override fun fromJson(reader: JsonReader): UserAccount? {
        var userDetails: UserAccount.UserDetails? = null
        var userRoles: List<UserRole>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options without consuming it, hence skipName
            // before skipValue; a repeated key keeps its last value, and an absent one leaves
            // null.
            when (reader.selectName(options)) {
                0 -> {
                    userDetails = userDetailsAdapter.fromJson(reader)
                }
                1 -> {
                    userRoles = userRolesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserAccount(
            userDetails = userDetails,
            userRoles = userRoles
        )
    }

    override fun toJson(writer: JsonWriter, value: UserAccount?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("userDetails")
        userDetailsAdapter.toJson(writer, value.userDetails)
        writer.name("userRoles")
        userRolesAdapter.toJson(writer, value.userRoles)
        writer.endObject()
    }
}
