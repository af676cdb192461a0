/*
 * Holds one image's id, url and filename as an immutable value. Equality, hashing and the string
 * form all use all three fields, so it behaves like a data class without copy or component
 * functions.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public class BrandImage(
  public val id: Int,
  public val url: String,
  public val filename: String,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is BrandImage) return false

    if (id != other.id) return false
    if (url != other.url) return false
    if (filename != other.filename) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + url.hashCode()
    result = 31 * result + filename.hashCode()
    return result
  }

  override fun toString(): String =
      "BrandImage(id=$id, url=$url, filename=$filename)"

  public companion object
}
