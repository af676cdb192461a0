package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString returns the same text as each constant's @Json name, e.g. EMAIL_TEXT_ONLY gives
 * email-text-only.
 */
public enum MessageChannel {
  @Json(name = "email") EMAIL("email"),
  @Json(name = "sms") SMS("sms"),
  @Json(name = "email-text-only") EMAIL_TEXT_ONLY("email-text-only");

  MessageChannel(String type) {
    this.type = type;
  }

  private final String type;

  @Override
  public String toString() {
    return type;
  }
}
