/*
 * Reads and writes Profile as a JSON object through Moshi, delegating each value to an adapter
 * obtained once at construction. fromJson walks the keys in any order and matches them against a
 * fixed option list. It stores values in locals, skips unknown keys and builds the Profile after
 * endObject. Four properties are required and throw on JSON null or absence, while the other seven
 * accept null or a missing key. toJson writes all eleven keys in declaration order.
 */
package com.melvevex.appgateway.social.profiles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.melvevex.appgateway.social.account.AccountInfo
import com.squareup.moshi.internal.Util
import social.Network

internal class ProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Profile>() {
    /**
     * Indexes 0 to 10 of this list are the case labels in fromJson, so adding or reordering keys
     * here must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("profile_id", "account_id",
            "network", "network_profile_id", "network_user_id", "name", "image_url", "connected",
            "url", "accessible", "account_info")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            setOf(), "profileId")

    /**
     * The boxed Long type is requested so that account_id can be read as null; the adapter for the
     * primitive type rejects a JSON null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, setOf(),
            "accountId")

    private val networkAdapter: JsonAdapter<Network> = moshi.adapter(Network::class.java,
            setOf(), "network")

    /**
     * This adapter is obtained with the same type as stringAdapter; the only difference is that
     * fromJson stores its null results instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "name")

    /**
     * Shared by connected and accessible; the boxed Boolean type lets a JSON null be read.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, setOf(), "connected")

    /**
     * The nested account_info object is handed to whatever adapter Moshi provides for AccountInfo.
     */
    private val accountInfoAdapter: JsonAdapter<AccountInfo?> = moshi.adapter(AccountInfo::class.java,
            setOf(), "accountInfo")

    public override fun toString(): String {
        // 29 is the exact result length: 21 prefix characters, 7 for Profile and 1 for the closing
        // parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Profile").append(')')
        }}
        
    
    public override fun fromJson(reader: JsonReader): Profile {
        reader.beginObject()
        var profileId: String? = null
        var accountId: Long? = null
        var network: Network? = null
        var networkProfileId: String? = null
        var networkUserId: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var connected: Boolean? = null
        var url: String? = null
        var accessible: Boolean? = null
        var accountInfo: AccountInfo? = null
        while (reader.hasNext()) {
            // Keys may arrive in any order because nothing is validated until after the loop; a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                
                0 -> profileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileId", "profile_id",
                        reader)
                
                // There is no null check here: a JSON null and an absent key both leave accountId
                // null.
                1 -> accountId = longAdapter.fromJson(reader)
                2 -> network = networkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network", "network",
                        reader)
                
                3 -> networkProfileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkProfileId",
                        "network_profile_id", reader)
                
                4 -> networkUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkUserId",
                        "network_user_id", reader)
                
                // Optional fields are assigned without checks, so an explicit null also clears a
                // value set by an earlier duplicate key.
                5 -> name = nullableStringAdapter.fromJson(reader)
                6 -> imageUrl = nullableStringAdapter.fromJson(reader)
                7 -> connected = nullableBooleanAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                9 -> accessible = nullableBooleanAdapter.fromJson(reader)
                10 -> accountInfo = accountInfoAdapter.fromJson(reader)
                else -> {
                }}
        }
        reader.endObject()
        // Only the four required locals are checked; for example, an otherwise complete object
        // lacking network_user_id fails here with a missing-property error.
        return Profile(
                profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id", reader),
                accountId = accountId,
                network = network ?: throw Util.missingProperty("network", "network", reader),
                networkProfileId = networkProfileId ?: throw Util.missingProperty("networkProfileId",
                "network_profile_id", reader),
                networkUserId = networkUserId ?: throw Util.missingProperty("networkUserId", "network_user_id",
                reader),
                name = name,
                imageUrl = imageUrl,
                connected = connected,
                url = url,
                accessible = accessible,
                accountInfo = accountInfo
                )
        }
    
    public override fun toJson(writer: JsonWriter, value_: Profile?): Unit {
        // A null Profile is refused; wrap the adapter with nullSafe() to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("profile_id")
        stringAdapter.toJson(writer, value_.profileId)
        writer.name("account_id")
        longAdapter.toJson(writer, value_.accountId)
        writer.name("network")
        networkAdapter.toJson(writer, value_.network)
        writer.name("network_profile_id")
        stringAdapter.toJson(writer, value_.networkProfileId)
        writer.name("network_user_id")
        stringAdapter.toJson(writer, value_.networkUserId)
        writer.name("name")
        // Names of nullable properties are always passed to the writer; whether a null value
        // actually appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("connected")
        nullableBooleanAdapter.toJson(writer, value_.connected)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("accessible")
        nullableBooleanAdapter.toJson(writer, value_.accessible)
        writer.name("account_info")
        accountInfoAdapter.toJson(writer, value_.accountInfo)
        writer.endObject()
    }
}
