/*
 * Describes one image upload by url, filename and an optional description, each with a default
 * value. Equality and hashing compare all three fields, and a null description hashes as 0.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public class BrandImageUpload(
  public val url: String = "",
  public val filename: String = "",
  public val description: String? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is BrandImageUpload) return false

    if (url != other.url) return false
    if (filename != other.filename) return false
    if (description != other.description) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    result = 31 * result + filename.hashCode()
    result = 31 * result + (description?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "BrandImageUpload(url=$url, filename=$filename, description=$description)"

  public companion object
}
