/*
 * Converts Audit to and from JSON. Reading stores each known field in a local and clears one mask
 * bit for each field it sees. It then calls the plain constructor when all four fields arrived, or
 * else the Kotlin default-arguments constructor, which fills the absent fields with Audit's
 * defaults. Writing always emits all four names, and createdBy is written as null when unset.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AuditJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Audit>() {
  private val options: JsonReader.Options = JsonReader.Options.of("modifiedOn", "createdBy",
      "modifiedBy", "createdOn")

  /**
   * This Date adapter also serves createdOn, because both fields have the same type.
   */
  private val modifiedOnAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, setOf(),
      "modifiedOn")

  private val createdByAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "createdBy")

  private val modifiedByAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "modifiedBy")

  @Volatile
  private var constructorRef: Constructor<Audit>? = null

  override fun fromJson(reader: JsonReader): Audit {
    var modifiedOn: Date? = null
    var createdBy: String? = null
    var modifiedBy: String? = null
    var createdOn: Date? = null
    // Each cleared bit marks a property that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for this non-null field fails here instead of falling back to the
        // default date.
        0 -> {
          modifiedOn = modifiedOnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedOn",
              "modifiedOn", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          createdBy = createdByAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          modifiedBy = modifiedByAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedBy",
              "modifiedBy", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          createdOn = modifiedOnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn",
              "createdOn", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the bits valued 1, 2, 4 and 8 cleared, so it means all four fields were
    // present. JSON holding only modifiedBy leaves -5 and takes the other branch.
    if (mask0 == -16) {
      return Audit(
          modifiedOn = modifiedOn as Date,
          createdBy = createdBy,
          modifiedBy = modifiedBy as String,
          createdOn = createdOn as Date
      )
    } else {
      // Missing properties are filled in by the default-arguments constructor.
      val localConstructor: Constructor<Audit> = this.constructorRef
          ?: Audit::class.java.getDeclaredConstructor(Date::class.java, String::class.java,
              String::class.java, Date::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which arguments to replace with defaults, so
      // the null locals for absent fields are ignored; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(modifiedOn, createdBy, modifiedBy, createdOn, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Audit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("modifiedOn")
    modifiedOnAdapter.toJson(writer, value_.modifiedOn)
    writer.name("createdBy")
    createdByAdapter.toJson(writer, value_.createdBy)
    writer.name("modifiedBy")
    modifiedByAdapter.toJson(writer, value_.modifiedBy)
    writer.name("createdOn")
    modifiedOnAdapter.toJson(writer, value_.createdOn)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Audit").append(')')
    }
}
