package app.ai.options;

import bx.g_2;

/**
 * toString gives the Java constant name, such as Dalle2, not the g_2 string.
 */
public enum ImageModel {
  @g_2(name = "dalle2") Dalle2,
  @g_2(name = "dalle3") Dalle3,
  @g_2(name = "diffusion_xl") DiffusionXL
}
