/*
 * Converts SmsChannelConsent to and from JSON with Moshi. Per-type adapters are taken from the
 * Moshi instance once, at construction, and both directions share them. fromJson walks the object
 * once, matches each key to an index in options, keeps values in local nullable vars, then builds
 * the data class, throwing when a required key is null or absent. toJson writes all nine keys in a
 * fixed order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

public class SmsChannelConsentJsonAdapter(moshi: Moshi) : JsonAdapter<SmsChannelConsent>() {
  /**
   * The index of each name must match its branch in fromJson, from 0 for sms_consent_permission to
   * 8 for updated_at. Reordering this list without the branches would store values in the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sms_consent_permission",
      "consent_type", "opt_in_date", "advertised_frequency", "advertised_interval", "source_ip",
      "confirmed", "created_at", "updated_at")

  private val smsConsentPermissionAdapter: JsonAdapter<SmsConsentPermission> =
      moshi.adapter<SmsConsentPermission>(SmsConsentPermission::class.java,
      emptySet(), "smsConsentPermission")

  /**
   * The last argument is the property name Moshi uses in error messages. This non-null adapter
   * serves only consent_type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "consentType")

  /**
   * Its result is stored with no null check, so optInDate may end up null.
   */
  private val optInDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "optInDate")

  /**
   * javaObjectType asks for the boxed Integer adapter, so the value can be null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "advertisedFrequency")

  /**
   * advertised_interval and source_ip share this adapter, since both are optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "advertisedInterval")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "confirmed")

  /**
   * created_at and updated_at share this adapter. Each call site rejects null on its own.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "createdAt")

  /**
   * Capacity 39 is exactly the length of the fixed text: 21 + 17 + 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SmsChannelConsent").append(')') }

  public override fun fromJson(reader: JsonReader): SmsChannelConsent {
    // Every field starts null. After the loop, a null required field therefore means its key never
    // appeared.
    var smsConsentPermission: SmsConsentPermission? = null
    var consentType: String? = null
    var optInDate: Date? = null
    var advertisedFrequency: Int? = null
    var advertisedInterval: String? = null
    var sourceIp: String? = null
    var confirmed: Boolean? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any other key. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        // For a required key, a JSON null throws unexpectedNull at once, naming both the Kotlin
        // property and the JSON key.
        0 -> smsConsentPermission = smsConsentPermissionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("smsConsentPermission", "sms_consent_permission", reader)
        1 -> consentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consentType",
            "consent_type", reader)
        // An optional key stores whatever its adapter returns, null included.
        2 -> optInDate = optInDateAdapter.fromJson(reader)
        3 -> advertisedFrequency = nullableIntAdapter.fromJson(reader)
        4 -> advertisedInterval = nullableStringAdapter.fromJson(reader)
        5 -> sourceIp = nullableStringAdapter.fromJson(reader)
        6 -> confirmed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmed",
            "confirmed", reader)
        7 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        8 -> updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updated_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is not consumed by selectName, so skipName must come before
          // skipValue. For example, an extra "notes" key is dropped with its value, and parsing
          // goes on.
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace, leaving the reader just past this object.
    reader.endObject()
    // A required key that never appeared is still null here and throws missingProperty. For
    // example, JSON without confirmed fails even when every other key is valid.
    return SmsChannelConsent(
        smsConsentPermission = smsConsentPermission ?: throw
            Util.missingProperty("smsConsentPermission", "sms_consent_permission", reader),
        consentType = consentType ?: throw Util.missingProperty("consentType", "consent_type",
            reader),
        optInDate = optInDate,
        advertisedFrequency = advertisedFrequency,
        advertisedInterval = advertisedInterval,
        sourceIp = sourceIp,
        confirmed = confirmed ?: throw Util.missingProperty("confirmed", "confirmed", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SmsChannelConsent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are written every time, nulls included. Whether a null key really appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("sms_consent_permission")
    smsConsentPermissionAdapter.toJson(writer, value_.smsConsentPermission)
    writer.name("consent_type")
    stringAdapter.toJson(writer, value_.consentType)
    writer.name("opt_in_date")
    optInDateAdapter.toJson(writer, value_.optInDate)
    writer.name("advertised_frequency")
    nullableIntAdapter.toJson(writer, value_.advertisedFrequency)
    writer.name("advertised_interval")
    nullableStringAdapter.toJson(writer, value_.advertisedInterval)
    writer.name("source_ip")
    nullableStringAdapter.toJson(writer, value_.sourceIp)
    writer.name("confirmed")
    booleanAdapter.toJson(writer, value_.confirmed)
    writer.name("created_at")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    dateAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
