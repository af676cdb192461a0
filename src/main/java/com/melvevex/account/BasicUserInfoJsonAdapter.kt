/*
 * Converts BasicUserInfo to and from a JSON object with six keys, using adapters obtained from the
 * given Moshi instance. toJson writes every property in a fixed order. fromJson gathers values by
 * key into locals. It then calls the ordinary constructor, or, when "verified" is absent, a
 * reflected defaults constructor that is cached in constructorRef. A missing or null "role" fails
 * parsing.
 */
package com.melvevex.account

import app.account.AccountRole
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 *
 * Reference to [BasicUserInfo]
 *
 */
class BasicUserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BasicUserInfo>() {
  /**
   * selectName returns the position of a key in this list, so the branches of the when in fromJson
   * must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userUuid", "firstName",
      "lastName", "verified", "languageCode", "role")

  /**
   * One String adapter serves userUuid, firstName, lastName and languageCode.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userUuid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "verified")

  private val roleAdapter: JsonAdapter<AccountRole> = moshi.adapter(AccountRole::class.java,
      emptySet(), "role")

  /**
   * Set on the first parse that lacks "verified". It is volatile, so later calls on any thread see
   * the stored reference, although two racing threads may each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<BasicUserInfo>? = null

  override fun toJson(writer: JsonWriter, value: BasicUserInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userUuid")
    stringAdapter.toJson(writer, value.userUuid)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("verified")
    booleanAdapter.toJson(writer, value.verified)
    writer.name("languageCode")
    stringAdapter.toJson(writer, value.languageCode)
    writer.name("role")
    roleAdapter.toJson(writer, value.role)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): BasicUserInfo {
    // Starts as false so the primitive parameter has a placeholder when the key is absent; the
    // defaults constructor replaces it because bit 8 of mask0 stays set.
    var verified: Boolean? = false
    reader.beginObject()
    // Bitmask of parameters that still need their default value.
    var mask0 = -1
    var userUuid: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var languageCode: String? = null
    var role: AccountRole? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        userUuid = stringAdapter.fromJson(reader)
      }
      1 -> {
        firstName = stringAdapter.fromJson(reader)
      }
      2 -> {
        lastName = stringAdapter.fromJson(reader)
      }
      3 -> {
        verified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verified",
            "verified", reader)
        // Clears bit 8, which marks the fourth constructor parameter (verified) as supplied; -1
        // becomes -9, which equals 8.inv().
        mask0 = mask0 and 8.inv()
      }
      4 -> {
        languageCode = stringAdapter.fromJson(reader)
      }
      5 -> {
        // An explicit JSON null fails here at once; a key that is absent fails only after the
        // object is closed, through missingProperty.
        role = roleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
      }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when "verified" was read, so no default is needed and the plain constructor runs;
    // no other property has a mask bit here.
    if (mask0 == 8.inv()) {
      return BasicUserInfo(
        userUuid = userUuid,
        firstName = firstName,
          lastName = lastName,
          verified = verified as Boolean,
        languageCode = languageCode,
          role = role ?: throw Util.missingProperty("role", "role", reader)
      )
    }
    // Some values are missing, so the constructor that fills in defaults is used.
    val localConstructor: Constructor<BasicUserInfo> = this.constructorRef
        ?: BasicUserInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            AccountRole::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Receives mask0, still -1 in this branch, so verified gets its declared default; the trailing
    // null fills the marker parameter.
    return localConstructor.newInstance(
      userUuid,
      firstName,
      lastName,
      verified,
      languageCode,
      role ?: throw Util.missingProperty("role", "role", reader),
      mask0,
      null
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"BasicUserInfo"})"
}
