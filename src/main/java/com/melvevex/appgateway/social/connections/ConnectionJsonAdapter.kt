/*
 * Reads and writes a Connection object with two nested keys, handing each value to the adapter the
 * Moshi instance supplies for Connection.AccountInfo or Connection.Status. Missing keys stay null,
 * and because neither parameter has a default, the constructor is called directly with no mask.
 * toJson writes both keys in a fixed order.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConnectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Connection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("account_info", "connection_status")

  private val accountInfoAdapter: JsonAdapter<Connection.AccountInfo?> =
      moshi.adapter(Connection.AccountInfo::class.java, emptySet(), "accountInfo")

  private val statusAdapter: JsonAdapter<Connection.Status?> =
      moshi.adapter(Connection.Status::class.java, emptySet(), "status")

  /**
   * Capacity 32 is the length of GeneratedJsonAdapter(Connection): 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Connection").append(')') }

  override fun fromJson(reader: JsonReader): Connection {
    var accountInfo: Connection.AccountInfo? = null
    var status: Connection.Status? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returns -1 without consuming an unknown name, so both the name and its
          // value are skipped here.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key replaces the earlier value.
        0 -> accountInfo = accountInfoAdapter.fromJson(reader)
        1 -> status = statusAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Connection(
        accountInfo = accountInfo,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, `value`: Connection?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account_info")
    accountInfoAdapter.toJson(writer, `value`.accountInfo)
    writer.name("connection_status")
    statusAdapter.toJson(writer, `value`.status)
    writer.endObject()
  }
}
