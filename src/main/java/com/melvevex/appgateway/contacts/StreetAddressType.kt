/*
 * Enumerates street address kinds, each tied by @Json to a lowercase wire string.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonReader

enum class StreetAddressType {
  @Json(name = "home") HOME,
  @Json(name = "work") WORK,
  @Json(name = "vacation") VACATION,
  @Json(name = "other") OTHER;

  companion object {
    fun getAdapter() = ADAPTER

    // Case-insensitive lookup by constant name; unknown values map to OTHER.
    val ADAPTER = object {
      // nextString throws if the token is null or an object.
      @FromJson
      fun fromJson(reader: JsonReader) = reader.nextString()
          .uppercase()
          .let {
            values()
                .firstOrNull { value -> value.name.equals(it, true) }
                .let { value -> if (value == null) OTHER else value }
          }
    }
  }
}
