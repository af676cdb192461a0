package app.ai.options;

import bx.g_2;

/**
 * toString returns the same text as each constant's g_2 name, e.g. EMAIL_TEXT_ONLY gives
 * email-text-only.
 */
public enum MessageChannel {
  @g_2(name = "email") EMAIL("email"),
  @g_2(name = "sms") SMS("sms"),
  @g_2(name = "email-text-only") EMAIL_TEXT_ONLY("email-text-only");

  MessageChannel(String type) {
    this.type = type;
  }

  private final String type;

  @Override
  public String toString() {
    return type;
  }
}
