/*
 * Reads and writes Connection.AccountInfo as a JSON object, using a Network adapter for the
 * network key and one shared string adapter for the other five. fromJson matches keys by index
 * into options, leaves absent keys null, and passes all six values to the constructor, which has
 * no defaults and so needs no mask. toJson writes every key in a fixed order.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import social.Network

class Connection_AccountInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Connection.AccountInfo>() {
  /**
   * Index 0 is network and 1 is network_account_id, which lands in networkUserId; the when
   * branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("network", "network_account_id",
      "username", "display_name", "image_url", "account_url")

  private val networkAdapter: JsonAdapter<Network?> = moshi.adapter(Network::class.java, emptySet(),
      "network")

  /**
   * This one adapter instance serves all five string properties, not only networkUserId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "networkUserId")

  /**
   * Capacity 44 is the length of GeneratedJsonAdapter(Connection.AccountInfo): 21 + 22 + 1.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("Connection.AccountInfo").append(')') }

  override fun fromJson(reader: JsonReader): Connection.AccountInfo {
    var network: Network? = null
    var networkUserId: String? = null
    var username: String? = null
    var displayName: String? = null
    var imageUrl: String? = null
    var accountUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is left unconsumed by selectName, so its name and value are both
          // skipped; a repeated known key overwrites the earlier one.
          reader.skipName()
          reader.skipValue()
        }
        0 -> network = networkAdapter.fromJson(reader)
        1 -> networkUserId = stringAdapter.fromJson(reader)
        2 -> username = stringAdapter.fromJson(reader)
        3 -> displayName = stringAdapter.fromJson(reader)
        4 -> imageUrl = stringAdapter.fromJson(reader)
        5 -> accountUrl = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Connection.AccountInfo(
        network = network,
        networkUserId = networkUserId,
        username = username,
        displayName = displayName,
        imageUrl = imageUrl,
        accountUrl = accountUrl
    )
  }

  override fun toJson(writer: JsonWriter, `value`: Connection.AccountInfo?) {
    // Only a non-null Connection.AccountInfo can be written; writing null requires wrapping this
    // adapter with nullSafe().
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("network")
    networkAdapter.toJson(writer, `value`.network)
    writer.name("network_account_id")
    stringAdapter.toJson(writer, `value`.networkUserId)
    writer.name("username")
    stringAdapter.toJson(writer, `value`.username)
    writer.name("display_name")
    stringAdapter.toJson(writer, `value`.displayName)
    writer.name("image_url")
    stringAdapter.toJson(writer, `value`.imageUrl)
    writer.name("account_url")
    stringAdapter.toJson(writer, `value`.accountUrl)
    writer.endObject()
  }
}
