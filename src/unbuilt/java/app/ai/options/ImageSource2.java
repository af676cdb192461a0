package app.ai.options;

import bx.g_2;

/**
 * toString gives the Java constant name, such as FreeStock, not the g_2 string.
 */
public enum ImageSource2 {
  @g_2(name = "free_stock") FreeStock,
  @g_2(name = "ml_gen") MlGen
}
