/*
 * Reads and writes ListAddRemoveContacts as a JSON object with keys source, exclude and list_ids.
 * Each value goes through its own Moshi adapter, obtained once in the constructor. fromJson
 * gathers fields into nullable locals while it walks the object, then builds the data class. It
 * throws when source or list_ids is null or missing, while exclude may be absent or null. toJson
 * writes all three keys in a fixed order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ListAddRemoveContactsJsonAdapter(moshi: Moshi) : JsonAdapter<ListAddRemoveContacts>() {
  /**
   * Positions 0, 1 and 2 here must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "exclude", "list_ids")
  private val contactsSource: JsonAdapter<ContactsSource> = moshi.adapter<ContactsSource>(
      ContactsSource::class.java, emptySet(), "source")
  private val excludeOptions: JsonAdapter<ExcludeContacts?> = moshi.adapter<ExcludeContacts?>(
      ExcludeContacts::class.java, emptySet(), "exclude")
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "listIds")

  override fun fromJson(reader: JsonReader): ListAddRemoveContacts {
    var source: ContactsSource? = null
    var exclude: ExcludeContacts? = null
    var listIds: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> source = contactsSource.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
        // Both a JSON null and an absent key leave exclude null, which matches the constructor
        // default.
        1 -> exclude = excludeOptions.fromJson(reader)
        2 -> listIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listIds", "list_ids", reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ListAddRemoveContacts(
        source ?: throw Util.missingProperty("source", "source", reader),
        exclude,
        listIds ?: throw Util.missingProperty("listIds", "list_ids", reader))
  }

  override fun toJson(writer: JsonWriter, value: ListAddRemoveContacts?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("source")
    contactsSource.toJson(writer, value.source)
    writer.name("exclude")
    // A null exclude is still passed to the writer; whether the key then appears depends on the
    // writer's serializeNulls setting.
    excludeOptions.toJson(writer, value.exclude)
    writer.name("list_ids")
    listOfStringAdapter.toJson(writer, value.listIds)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(43)
        .append("GeneratedJsonAdapter(")
        .append("ListAddRemoveContacts")
        .append(')')
        .toString()
  }
}
