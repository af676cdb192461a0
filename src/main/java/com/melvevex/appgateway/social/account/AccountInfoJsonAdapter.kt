/*
 * Reads and writes AccountInfo as a JSON object of six string keys. fromJson matches keys to
 * options by index, keeps each value and clears one mask bit per key seen; the final mask picks
 * either the plain constructor or Kotlin's default-arguments constructor, which is found by
 * reflection and cached in constructorRef. toJson writes all six keys in a fixed order.
 */
package com.melvevex.appgateway.social.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AccountInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccountInfo>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is account_url, through 5 for
   * username.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account_url",
      "display_name", "image_url", "network_account_id", "network", "username")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accountUrl")

  @Volatile
  private var constructorRef: Constructor<AccountInfo>? = null

  /**
   * Capacity 33 is the exact length of GeneratedJsonAdapter(AccountInfo): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AccountInfo").append(')') }

  override fun fromJson(reader: JsonReader): AccountInfo {
    var accountUrl: String? = null
    var displayName: String? = null
    var imageUrl: String? = null
    var networkAccountId: String? = null
    var network: String? = null
    var username: String? = null
    // All bits start set; bit n is cleared when the key at index n appears, whatever its value, so
    // a bit still set means that parameter takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values; a repeated known key overwrites the
          // earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          accountUrl = stringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          displayName = stringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          imageUrl = stringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          networkAccountId = stringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          network = stringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          username = stringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, meaning all six keys were present. With only
    // network and username present, mask is 0xffffffcf, so the defaults constructor runs instead.
    return if (mask == 0xffffffc0.toInt()) {
      AccountInfo(
          accountUrl = accountUrl,
          displayName = displayName,
          imageUrl = imageUrl,
          networkAccountId = networkAccountId,
          network = network,
          username = username
      )
    } else {
      val localConstructor = constructorRef ?:
      AccountInfo::class.java.getDeclaredConstructor(String::class.java, 
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { constructorRef = it }
      // The trailing mask tells this constructor which arguments to replace with their defaults;
      // the final null fills the marker parameter.
      localConstructor.newInstance(
          accountUrl,
          displayName,
          imageUrl,
          networkAccountId,
          network,
          username,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: AccountInfo?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account_url")
    stringAdapter.toJson(writer, `value`.accountUrl)
    writer.name("display_name")
    stringAdapter.toJson(writer, `value`.displayName)
    writer.name("image_url")
    stringAdapter.toJson(writer, `value`.imageUrl)
    writer.name("network_account_id")
    stringAdapter.toJson(writer, `value`.networkAccountId)
    writer.name("network")
    stringAdapter.toJson(writer, `value`.network)
    writer.name("username")
    stringAdapter.toJson(writer, `value`.username)
    writer.endObject()
  }
}
