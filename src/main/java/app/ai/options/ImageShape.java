package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString gives the Java constant name, such as Square, not the @Json string.
 */
public enum ImageShape {
  @Json(name = "square") Square,
  @Json(name = "rectangle") Rectangle,
  @Json(name = "oblong") Oblong
}
