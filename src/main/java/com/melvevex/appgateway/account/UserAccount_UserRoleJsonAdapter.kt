/*
 * Reads and writes UserRole as a JSON object with the keys roleId, roleName and
 * roleLastUpdateTime. fromJson gathers each value into a local nullable variable while it walks
 * the object, then builds UserRole after the closing brace. toJson writes the three keys in a
 * fixed order. One string adapter serves both text fields.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserAccount_UserRoleJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserRole>() {
    /**
     * The index order here drives the when branches in fromJson: 0 is roleId, 1 is roleName and 2
     * is roleLastUpdateTime, so reordering these names would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("roleId", "roleName",
            "roleLastUpdateTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "roleId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "roleName")

    override fun fromJson(reader: JsonReader): UserRole {
        reader.beginObject()
        var roleId: Int? = null
        var roleName: String? = null
        var roleLastUpdateTime: String? = null
        // A key that never appears leaves its field null, and a repeated key keeps its last value.
        // Names not in options give -1 and are skipped along with their values.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> roleId = intAdapter.fromJson(reader)
                1 -> roleName = stringAdapter.fromJson(reader)
                2 -> roleLastUpdateTime = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UserRole(
                roleId = roleId,
                roleName = roleName,
                roleLastUpdateTime = roleLastUpdateTime
        )
    }

    override fun toJson(writer: JsonWriter, value: UserRole?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("roleId")
        intAdapter.toJson(writer, value.roleId)
        writer.name("roleName")
        stringAdapter.toJson(writer, value.roleName)
        writer.name("roleLastUpdateTime")
        stringAdapter.toJson(writer, value.roleLastUpdateTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UserRole")
        append(')')
    }
}
