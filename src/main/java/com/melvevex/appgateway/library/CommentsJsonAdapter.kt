/*
 * Converts Comments to and from JSON objects keyed uri, options and total, using delegate adapters
 * fetched from Moshi at construction. fromJson accepts the names in any order, skips unknown ones
 * and records in a bit mask which fields arrived. If all fields arrived it calls the primary
 * constructor. Otherwise it passes the mask to Kotlin's synthetic defaults constructor, which it
 * looks up once by reflection and then caches.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Comments>() {

  /**
   * selectName returns 0, 1 or 2 in this order, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uri",
      "options", "total")

  private val uriAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "uri")

  private val optionsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "options")

  private val totalAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "total")

  @Volatile
  private var constructorRef: Constructor<Comments>? =
      null

  override fun toJson(writer: JsonWriter, value: Comments?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uri")
    uriAdapter.toJson(writer, value.uri)
    writer.name("options")
    optionsAdapter.toJson(writer, value.options)
    writer.name("total")
    totalAdapter.toJson(writer, value.total)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Comments {
    // If total is absent, 0L is still passed, but its set mask bit makes the constructor use the
    // declared default.
    var total: Long = 0L
    reader.beginObject()
    
    var uri: String? = null
    var options: List<String>? = null
    // Each read property clears its bit in the mask
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // uri
          uri = uriAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // options
          options = optionsAdapter.fromJson(reader)
          // A JSON null also clears this bit, so options stays null instead of taking the
          // emptyList default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // total
          total = totalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // If all three fields are read, bits 0 to 2 are cleared from -1, giving 0xfffffff8.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Comments(uri = uri, options = options, total = total)
    }
    // Some properties are missing, let the defaults constructor fill them in
    val localConstructor: Constructor<Comments> = this.constructorRef ?:
        Comments::class.java.getDeclaredConstructor(String::class.java, List::class.java, Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }

    // Example: JSON without total yields mask 0xfffffffc; its set bit 2 makes the constructor
    // assign total 0.
    return localConstructor.newInstance(
        uri,
        options,
        total,
        mask0,
        null)
  }

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Comments").append(')')
  }
}
