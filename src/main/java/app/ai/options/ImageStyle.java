package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString gives Java names like AnalogFilm, not the hyphenated @Json strings.
 */
public enum ImageStyle {

  @Json(name = "natural") Natural,
  @Json(name = "vivid") Vivid,
  /**
   * The @Json name starts with a digit, which a Java identifier cannot, so the constant name
   * differs.
   */
  @Json(name = "3d-model") Model3D,
  @Json(name = "analog-film") AnalogFilm,
  @Json(name = "anime") Anime,
  @Json(name = "cinematic") Cinematic,
  @Json(name = "comic-book") ComicBook,
  @Json(name = "digital-art") DigitalArt,
  @Json(name = "enhance") Enhance,
  @Json(name = "fantasy-art") FantasyArt,
  @Json(name = "isometric") Isometric,
  @Json(name = "line-art") LineArt,
  @Json(name = "low-poly") LowPoly,
  @Json(name = "modeling-compound") ModelingCompound,
  @Json(name = "neon-punk") NeonPunk,
  @Json(name = "origami") Origami,
  @Json(name = "photographic") Photographic,
  @Json(name = "pixel-art") PixelArt,
  @Json(name = "tile-texture") TileTexture

}
