package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString gives the Java constant name, such as Professional, not the @Json string.
 */
public enum WritingTone {
  @Json(name = "professional") Professional,
  @Json(name = "enthusiastic") Enthusiastic,
  @Json(name = "informative") Informative,
  @Json(name = "approachable") Approachable,
  @Json(name = "persuasive") Persuasive,
  @Json(name = "") None
}
