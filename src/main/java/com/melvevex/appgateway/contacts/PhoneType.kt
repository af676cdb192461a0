/*
 * Phone categories with lowercase JSON names. The companion's ADAPTER object supplies a @FromJson
 * reader that Moshi uses when ADAPTER is registered.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonReader

import java.util.Locale

enum class PhoneType {
  @Json(name = "work") WORK,
  @Json(name = "home") HOME,
  @Json(name = "mobile") MOBILE,
  @Json(name = "fax") FAX,
  @Json(name = "other") OTHER;

  companion object {
    // Reads a phone type case-insensitively; unknown values become OTHER.
    val ADAPTER = object {
      @FromJson
      fun fromJson(reader: JsonReader): PhoneType {
        val value = reader.nextString().uppercase(Locale.ROOT)
        // Example: "Mobile" becomes "MOBILE" and matches MOBILE, while "pager" matches nothing and
        // falls through to OTHER.
        val type = values().firstOrNull { it.name.equals(value, true) }
        return type ?: OTHER
      }
    }
  }
}
