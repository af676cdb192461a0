package app.ai.options;

import com.squareup.moshi.Json;

/**
 * toString gives the Java constant name, such as FreeStock, not the @Json string.
 */
public enum ImageSource2 {
  @Json(name = "free_stock") FreeStock,
  @Json(name = "ml_gen") MlGen
}
