/*
 * Reads and writes the field-less EmptyBody. Reading accepts any JSON object and discards its
 * contents, and writing always emits {}.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountServiceLegacy_EmptyBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountServiceLegacy.EmptyBody>() {
  /**
   * No names are registered, so selectName returns -1 for every key and each key and its value are
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): AccountServiceLegacy.EmptyBody {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountServiceLegacy.EmptyBody()
  }

  override fun toJson(writer: JsonWriter, value_: AccountServiceLegacy.EmptyBody?) {
    // A null value is refused here; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("AccountServiceLegacy.EmptyBody").append(')')
    }
}
