/*
 * Converts ManagedSocialAccount to and from a JSON object with Moshi. The field adapters are
 * resolved from the Moshi instance once, at construction, and reused for every call. fromJson
 * matches each key against the options table by index, passes its value to the adapter for that
 * field's type, skips unknown keys, and builds the object with every absent key left null. toJson
 * writes all seven keys in a fixed order through the same adapters, including keys whose value is
 * null.
 */
package com.melvevex.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.melvevex.toolkit.model.SocialNetwork

class ManagedSocialAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ManagedSocialAccount>() {
  /**
   * Each name's position here is its branch number in fromJson. Reordering this list means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialNetwork", "networkUserId",
      "username", "displayName", "imageUrl", "accountUrl", "status")

  private val socialNetworkAdapter: JsonAdapter<SocialNetwork?> = moshi.adapter(SocialNetwork::class.java,
      emptySet(), "socialNetwork")

  /**
   * This single adapter serves all five string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "networkUserId")

  private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ManagedSocialAccount").append(')') }

  override fun fromJson(reader: JsonReader): ManagedSocialAccount {
    var socialNetwork: SocialNetwork? = null
    var networkUserId: String? = null
    var username: String? = null
    var displayName: String? = null
    var imageUrl: String? = null
    var accountUrl: String? = null
    var status: Status? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, because each match simply reassigns the
      // local.
      when (reader.selectName(options)) {
        0 -> socialNetwork = socialNetworkAdapter.fromJson(reader)
        1 -> networkUserId = stringAdapter.fromJson(reader)
        2 -> username = stringAdapter.fromJson(reader)
        3 -> displayName = stringAdapter.fromJson(reader)
        4 -> imageUrl = stringAdapter.fromJson(reader)
        5 -> accountUrl = stringAdapter.fromJson(reader)
        6 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left positioned after this object for any
    // enclosing parse.
    reader.endObject()
    return ManagedSocialAccount(
        socialNetwork = socialNetwork,
        networkUserId = networkUserId,
        username = username,
        displayName = displayName,
        imageUrl = imageUrl,
        accountUrl = accountUrl,
        status = status)
  }

  override fun toJson(writer: JsonWriter, value_: ManagedSocialAccount?) {
    // Only the top-level value must be non-null. Null fields inside it are passed to their
    // adapters as they are.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialNetwork")
    socialNetworkAdapter.toJson(writer, value_.socialNetwork)
    writer.name("networkUserId")
    stringAdapter.toJson(writer, value_.networkUserId)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("accountUrl")
    stringAdapter.toJson(writer, value_.accountUrl)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
