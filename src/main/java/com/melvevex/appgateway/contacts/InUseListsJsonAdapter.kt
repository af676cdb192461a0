/*
 * Converts InUseLists to and from a JSON object with one list_ids key. The String-list adapter is
 * built once in the constructor and handles the array itself. Reading skips unknown keys and fails
 * if list_ids is null or absent. Writing rejects a null value.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class InUseListsJsonAdapter(moshi: Moshi) : JsonAdapter<InUseLists>() {
  /**
   * selectName returns 0 for list_ids and -1 for any other name, which selects the when branch
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list_ids")
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "ids")

  override fun fromJson(reader: JsonReader): InUseLists {
    var ids: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ids = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "list_ids", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without list_ids, such as {}, ends the loop with ids still null, so this throws.
    return InUseLists(ids ?: throw Util.missingProperty("ids", "list_ids", reader))
  }

  override fun toJson(writer: JsonWriter, value: InUseLists?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("list_ids")
    listOfStringAdapter.toJson(writer, value.ids)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(32)
        .append("GeneratedJsonAdapter(")
        .append("InUseLists")
        .append(')')
        .toString()
  }
}
