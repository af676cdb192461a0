/*
 * Reads and writes PendingBulkActivity as a JSON object with the keys id, type, displayName and
 * count, and passes each value to an adapter taken from the given Moshi. fromJson keeps the values
 * in local variables and tracks in a bit mask which defaulted keys appeared. If both appeared, it
 * calls the constructor directly; if either was absent, it goes through a cached reflective
 * constructor that fills in the Kotlin defaults.
 */
package com.melvevex.account

import app.account.ContactAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PendingBulkActivityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PendingBulkActivity>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "type", "displayName", "count")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContactAction> =
      moshi.adapter(ContactAction::class.java, emptySet(), "type")

  /**
   * Boxed Int type, so a JSON null for count is accepted and stored as null, unlike id, type and
   * displayName, which throw on null.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

  /**
   * Caches the reflectively found constructor so the lookup runs once per adapter, except when
   * first calls race.
   */
  @Volatile
  private var constructorRef: Constructor<PendingBulkActivity>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"PendingBulkActivity"})"

  override fun fromJson(reader: JsonReader): PendingBulkActivity {
    reader.beginObject()
    var id: String? = null
    var type: ContactAction? = null
    var displayName: String? = null
    var count: Int? = null
    // Each bit left set marks a defaulted parameter that was absent from the JSON
    var __mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Names not in options are consumed together with their value, so the loop stays on the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        2 -> {
          // displayName may be absent but not null: a null throws here, while an absent key leaves
          // bit 2 set so its default applies.
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
          __mask = __mask and 0x00000004.inv()
        }
        3 -> {
          count = integerAdapter.fromJson(reader)
          __mask = __mask and 0x00000008.inv()
        }
      }
    }
    reader.endObject()

    // Only bits 2 and 3 decide the path, because bits 0 and 1 are never cleared. If only count is
    // missing, the mask is 0xfffffffb; bit 3 stays set and the constructor below supplies count's
    // default.
    return if (__mask == 0xfffffff3.toInt()) {
      // Reaching here means displayName was read as non-null, so the cast below cannot fail.
      PendingBulkActivity(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          displayName = displayName as String,
          count = count
      )
    } else {
      // The synthetic constructor fills in defaults for the parameters flagged in the mask
      val constructor = constructorRef ?:
          PendingBulkActivity::class.java.getDeclaredConstructor(String::class.java,
          ContactAction::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        constructorRef = this
      }
      // The mask goes in as the extra Int argument and the marker parameter gets null; a missing
      // id or type still fails before the call.
      constructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          displayName,
          count,
          __mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PendingBulkActivity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("count")
    integerAdapter.toJson(writer, value.count)
    writer.endObject()
  }
}
