package app.ai.options;

import bx.g_2;

/**
 * toString matches the g_2 name, e.g. ADVANCED2 gives advanced_2.
 */
public enum TextModel {
  @g_2(name = "advanced") ADVANCED("advanced"),
  @g_2(name = "advanced_2") ADVANCED2("advanced_2"),
  @g_2(name = "standard") STANDARD("standard"),
  @g_2(name = "basic") BASIC("basic");

  TextModel(String model) {
    this.model = model;
  }

  private final String model;

  @Override
  public String toString() {
    return model;
  }
}
