/*
 * Converts EditContact.PhoneNumber values to and from JSON objects with the keys phone_number_id,
 * phone_number, kind, created_at and updated_at. fromJson keeps each decoded value in a local, and
 * for kind and the two timestamps it also clears a bit in mask0. The final mask picks either a
 * direct constructor call or a cached reflected constructor that fills Kotlin defaults for
 * whichever of those three were not read. toJson writes the five keys back in the same order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.Date

class EditContact_PhoneNumberJsonAdapter(
        moshi: Moshi
) : JsonAdapter<EditContact.PhoneNumber>() {
  private val options: Options = Options.of("phone_number_id",
          "phone_number", "kind", "created_at", "updated_at")

  /**
   * Nullable adapter used only for phone_number_id, which accepts a JSON null and does not affect
   * mask0.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
          String::class.java,
          emptySet(),
          "phoneNumberId")

  /**
   * Used only for phone_number. A JSON null throws unexpectedNull at once, while an absent key
   * throws missingProperty after the whole object has been read.
   */
  private val phoneNumberAdapter: JsonAdapter<String> = moshi.adapter(
          String::class.java,
          emptySet(),
          "phoneNumber")

  private val typeAdapter: JsonAdapter<PhoneType> = moshi.adapter(
          PhoneType::class.java,
          emptySet(),
          "kind")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
          Date::class.java,
          emptySet(),
          "createdAt")

  @Volatile
  private var constructorRef: Constructor<EditContact.PhoneNumber>? = null
  /**
   * Unknown keys are skipped and a repeated key overwrites its earlier value. Only bits 2, 3 and 4
   * (kind, created_at, updated_at) are ever cleared, because the first two keys leave mask0
   * unchanged.
   */
  override fun fromJson(reader: JsonReader): EditContact.PhoneNumber {
     var phoneNumberIdRef: String? = null
    var phoneNumberRef: String? = null
    var typeRef: PhoneType? = null
    var createdAtRef: Date? = null
    var updatedAtRef: Date? = null
    // A cleared bit marks a defaulted constructor parameter that was read
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
        0 -> phoneNumberIdRef =
            stringAdapter.fromJson(reader)
        1 -> phoneNumberRef =
            phoneNumberAdapter.fromJson(reader) ?: throw unexpectedNull("phoneNumber", "phone_number", reader)
        2 -> {
          typeRef = typeAdapter.fromJson(reader) ?: throw unexpectedNull("kind", "kind", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          createdAtRef = dateAdapter.fromJson(reader) ?: throw unexpectedNull("createdAt", "created_at", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          updatedAtRef = dateAdapter.fromJson(reader) ?: throw unexpectedNull("updatedAt", "updated_at", reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0x1c.inv() has every bit set except bits 2, 3 and 4, so it matches only when kind,
    // created_at and updated_at were all read. For example, an object without kind leaves bit 2
    // set, which gives 0xffffffe7 instead of 0xffffffe3, and the reflected path then lets the
    // constructor default kind.
    if (mask0 == 0x1c.inv()) {
        // phone_number has no mask bit, so its absence must be checked separately on each path.
        if (phoneNumberRef === null) throw Util.missingProperty("phoneNumber", "phone_number", reader)
        return EditContact.PhoneNumber(phoneNumberIdRef, phoneNumberRef, typeRef as PhoneType, createdAtRef as Date, updatedAtRef as Date)
    } else {
      // Some parameters are missing; use the synthetic constructor that fills in defaults by mask
      val localConstructor: Constructor<EditContact.PhoneNumber> = this.constructorRef ?: EditContact.PhoneNumber::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          PhoneType::class.java,
          Date::class.java,
          Date::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The missingProperty check runs while the arguments are evaluated, before the constructor
      // is invoked. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          phoneNumberIdRef, phoneNumberRef ?: throw Util.missingProperty("phoneNumber", "phone_number", reader),
          typeRef,
          createdAtRef,
          updatedAtRef,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null. All five keys are always written in
   * fixed order.
   */
  override fun toJson(writer: JsonWriter, value: EditContact.PhoneNumber?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone_number_id")
    stringAdapter.toJson(writer, value.phoneNumberId)
    writer.name("phone_number")
    phoneNumberAdapter.toJson(writer, value.phoneNumber)
    writer.name("kind")
    typeAdapter.toJson(writer, value.kind)
    writer.name("created_at")
    dateAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    dateAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }

  /**
   * The capacity 45 is the exact result length: 21 characters for the prefix, 23 for
   * "EditContact.PhoneNumber" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("EditContact.PhoneNumber").append(')')
  }
}
