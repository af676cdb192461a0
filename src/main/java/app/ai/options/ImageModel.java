package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString gives the Java constant name, such as Dalle2, not the @Json string.
 */
public enum ImageModel {
  @Json(name = "dalle2") Dalle2,
  @Json(name = "dalle3") Dalle3,
  @Json(name = "diffusion_xl") DiffusionXL
}
