/*
 * Holds optional lists of image ids and BrandImageUpload entries under the JSON keys "image_ids"
 * and "image_uploads", both defaulting to null.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class BrandImageMultipleUpload(
  @Json(
    name = "image_ids"
  )
  public val imageIds: List<Int>? = null,
  @Json(
    name = "image_uploads"
  )
  public val imageUploads: List<BrandImageUpload>? = null,
) {
  public companion object
}
