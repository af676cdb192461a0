package app.ai.options;

import bx.g_2;

/**
 * toString gives the Java constant name, such as Square, not the g_2 string.
 */
public enum ImageShape {
  @g_2(name = "square") Square,
  @g_2(name = "rectangle") Rectangle,
  @g_2(name = "oblong") Oblong
}
