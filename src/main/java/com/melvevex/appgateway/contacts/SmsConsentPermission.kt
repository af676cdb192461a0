/*
 * Lists the SMS consent states, each tied by @Json to a lowercase wire string.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonReader

enum class SmsConsentPermission {
  @Json(name = "subscribed") Subscribed,
  @Json(name = "explicit") Explicit,
  @Json(name = "pending_confirmation") PendingConfirmation,
  @Json(name = "not_set") NotSet,
  @Json(name = "unsubscribed") Unsubscribed;

  companion object {
    // Case-insensitive lookup by constant name; unknown values map to NotSet.
    private val ADAPTER = object {
      @FromJson
      fun fromJson(reader: JsonReader) = reader.nextString()
          .uppercase()
          .let {
            // Scans the constants in declaration order and returns the first one whose name
            // matches.
            values()
                .firstOrNull { value -> value.name.equals(it, true) }
                .let { value -> if (value == null) NotSet else value }
          }
    }
  }
}
