/*
 * Lists the text model choices; Moshi maps each constant to its @Json name, and the model field
 * holds that same string so toString returns it.
 */
package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString matches the @Json name, e.g. ADVANCED2 gives advanced_2.
 */
public enum TextModel {
  @Json(name = "advanced") ADVANCED("advanced"),
  @Json(name = "advanced_2") ADVANCED2("advanced_2"),
  @Json(name = "standard") STANDARD("standard"),
  @Json(name = "basic") BASIC("basic");

  TextModel(String model) {
    this.model = model;
  }

  private final String model;

  @Override
  public String toString() {
    return model;
  }
}
