package app.ai.options;

import bx.g_2;

/**
 * toString gives Java names like AnalogFilm, not the hyphenated g_2 strings.
 */
public enum ImageStyle {

  @g_2(name = "natural") Natural,
  @g_2(name = "vivid") Vivid,
  /**
   * The g_2 name starts with a digit, which a Java identifier cannot, so the constant name
   * differs.
   */
  @g_2(name = "3d-model") Model3D,
  @g_2(name = "analog-film") AnalogFilm,
  @g_2(name = "anime") Anime,
  @g_2(name = "cinematic") Cinematic,
  @g_2(name = "comic-book") ComicBook,
  @g_2(name = "digital-art") DigitalArt,
  @g_2(name = "enhance") Enhance,
  @g_2(name = "fantasy-art") FantasyArt,
  @g_2(name = "isometric") Isometric,
  @g_2(name = "line-art") LineArt,
  @g_2(name = "low-poly") LowPoly,
  @g_2(name = "modeling-compound") ModelingCompound,
  @g_2(name = "neon-punk") NeonPunk,
  @g_2(name = "origami") Origami,
  @g_2(name = "photographic") Photographic,
  @g_2(name = "pixel-art") PixelArt,
  @g_2(name = "tile-texture") TileTexture

}
