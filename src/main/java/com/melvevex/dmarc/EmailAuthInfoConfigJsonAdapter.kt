/*
 * Converts EmailAuthInfoConfig to and from a JSON object. fromJson matches each key against the
 * options list and keeps each string in a nullable local. It skips unknown keys and only then
 * builds the config, throwing if any field came in as JSON null or never appeared. toJson writes
 * the four keys in a fixed order. Both directions share one String adapter.
 */
package com.melvevex.dmarc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EmailAuthInfoConfigJsonAdapter(moshi: Moshi) : JsonAdapter<EmailAuthInfoConfig>() {
  /**
   * selectName returns a position in this list: 0 for group1_banner_kb_url up to 3 for
   * email_settings_kb_url. The when branches rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("group1_banner_kb_url", "overlay_learn_why_kb_url", "go_to_web_url", "email_settings_kb_url")

  /**
   * One String adapter serves all four fields. The name argument only names the first property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "group1BannerKbUrl")

  override fun fromJson(reader: JsonReader): EmailAuthInfoConfig {
    reader.beginObject()
    var group1BannerKbUrl: String? = null
    var overlayLearnWhyKbUrl: String? = null
    var gotoWebUrl: String? = null
    var emailSettingsKbUrl: String? = null
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins. An explicit JSON null
      // fails at once with unexpectedNull instead of falling through to the missing-key check.
      when (reader.selectName(options)) {
        0 -> group1BannerKbUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group1BannerKbUrl",
            "group1_banner_kb_url", reader)
        1 -> overlayLearnWhyKbUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overlayLearnWhyKbUrl",
            "overlay_learn_why_kb_url", reader)
        2 -> gotoWebUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gotoWebUrl", "go_to_web_url",
            reader)
        3 -> emailSettingsKbUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("emailSettingsKbUrl", "email_settings_kb_url", reader)
        -1 -> {
          // Clé inconnue. Ignorez-la et passez à la suivante.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared leaves its local null and throws missingProperty here. For
    // example, an object without go_to_web_url fails on gotoWebUrl even if the other three are
    // valid.
    return EmailAuthInfoConfig(
        group1BannerKbUrl = group1BannerKbUrl ?: throw Util.missingProperty("group1BannerKbUrl",
            "group1_banner_kb_url", reader),
        overlayLearnWhyKbUrl = overlayLearnWhyKbUrl ?: throw Util.missingProperty("overlayLearnWhyKbUrl",
            "overlay_learn_why_kb_url", reader),
        gotoWebUrl = gotoWebUrl ?: throw Util.missingProperty("gotoWebUrl", "go_to_web_url", reader),
        emailSettingsKbUrl = emailSettingsKbUrl ?: throw Util.missingProperty("emailSettingsKbUrl",
            "email_settings_kb_url", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: EmailAuthInfoConfig?) {
    // A null value cannot be written as a JSON null through this adapter and throws instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes keys in the same order as the options list, so a round trip gives matching key
    // positions.
    writer.beginObject()
    writer.name("group1_banner_kb_url")
    stringAdapter.toJson(writer, value_.group1BannerKbUrl)
    writer.name("overlay_learn_why_kb_url")
    stringAdapter.toJson(writer, value_.overlayLearnWhyKbUrl)
    writer.name("go_to_web_url")
    stringAdapter.toJson(writer, value_.gotoWebUrl)
    writer.name("email_settings_kb_url")
    stringAdapter.toJson(writer, value_.emailSettingsKbUrl)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length of the result: 21 characters for the prefix, 19 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EmailAuthInfoConfig").append(')') }
}
