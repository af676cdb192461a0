package app.ai.options;

import bx.g_2;

/**
 * toString gives the Java constant name, such as Professional, not the g_2 string.
 */
public enum WritingTone {
  @g_2(name = "professional") Professional,
  @g_2(name = "enthusiastic") Enthusiastic,
  @g_2(name = "informative") Informative,
  @g_2(name = "approachable") Approachable,
  @g_2(name = "persuasive") Persuasive,
  @g_2(name = "") None
}
