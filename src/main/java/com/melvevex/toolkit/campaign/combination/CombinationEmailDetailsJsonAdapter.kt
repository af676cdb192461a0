/*
 * Converts CombinationEmailDetails to and from JSON with Moshi, using one adapter per field type
 * that is obtained once at construction. fromJson accepts keys in any order and skips unknown
 * ones. It requires subject, fromName, fromEmail, replyToEmail and preHeader, and records in a
 * bitmask which defaulted parameters appeared. If both appeared it calls the primary constructor;
 * otherwise it calls the defaults-filling constructor by reflection and caches it. toJson writes
 * every key in a fixed order and rejects a null value.
 */
package com.melvevex.toolkit.campaign.combination

import com.melvevex.toolkit.campaign.schedule.PhysicalAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CombinationEmailDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CombinationEmailDetails>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "contactLists",
      "segment", "fromName", "fromEmail", "replyToEmail", "trialExpired", "physicalAddress",
      "preHeader")

  /**
   * This one String adapter serves all five string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contactLists")

  /**
   * Uses the boxed Long type so that a JSON null can become a null segment.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "segment")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "trialExpired")

  private val physicalAddressAdapter: JsonAdapter<PhysicalAddress?> = moshi.adapter(PhysicalAddress::class.java, emptySet(),
      "physicalAddress")

  @Volatile
  private var constructorRef: Constructor<CombinationEmailDetails>? = null

  override fun fromJson(reader: JsonReader): CombinationEmailDetails {
    var subject: String? = null
    var contactLists: List<String>? = null
    var segment: Long? = null
    var fromName: String? = null
    var fromEmail: String? = null
    var replyToEmail: String? = null
    var trialExpired: Boolean? = false
    var physicalAddress: PhysicalAddress? = null
    var preHeader: String? = null
    // Starts with every bit set. Bit 6 (0x40) stands for trialExpired and bit 7 (0x80) for
    // physicalAddress, matching their parameter positions, and a bit is cleared once its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
              "subject", reader)
        }
        1 -> {
          contactLists = listOfStringAdapter.fromJson(reader)
        }
        2 -> {
          segment = longAdapter.fromJson(reader)
        }
        3 -> {
          fromName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromName",
              "fromName", reader)
        }
        4 -> {
          fromEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromEmail",
              "fromEmail", reader)
        }
        5 -> {
          replyToEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replyToEmail",
              "replyToEmail", reader)
        }
        6 -> {
          trialExpired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trialExpired",
              "trialExpired", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          physicalAddress = physicalAddressAdapter.fromJson(reader)
          // Cleared whether or not the value read is null, so a present key always counts as
          // supplied.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          preHeader = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preHeader",
              "preHeader", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards both key and value, so unknown fields are ignored rather than failing the
          // parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both defaulted properties were read, so the primary constructor can be used directly.
    if (mask0 == 0xFFFFFF3F.toInt()) {
      return CombinationEmailDetails(
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          contactLists = contactLists,
          segment = segment,
          fromName = fromName ?: throw Util.missingProperty("fromName", "fromName", reader),
          fromEmail = fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
          replyToEmail = replyToEmail ?: throw Util.missingProperty("replyToEmail", "replyToEmail",
              reader),
          trialExpired = trialExpired as Boolean,
          physicalAddress = physicalAddress,
          preHeader = preHeader ?: throw Util.missingProperty("preHeader", "preHeader", reader)
      )
    } else {
      // The looked-up constructor takes the nine properties plus an int mask and a marker.
      // Concurrent first calls may each look it up, and the last one stored is kept.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CombinationEmailDetails> =
          this.constructorRef ?:
          CombinationEmailDetails::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
              String::class.java, Boolean::class.javaPrimitiveType, PhysicalAddress::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Required properties are still checked here, so a missing one throws on this path too.
      // mask0 tells the constructor which parameters to replace with defaults, and null fills the
      // marker slot.
      return localConstructor.newInstance(
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          contactLists,
          segment,
          fromName ?: throw Util.missingProperty("fromName", "fromName", reader),
          fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
          replyToEmail ?: throw Util.missingProperty("replyToEmail", "replyToEmail", reader),
          trialExpired,
          physicalAddress,
          preHeader ?: throw Util.missingProperty("preHeader", "preHeader", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; wrapping the adapter with nullSafe() is how to write one.
   */
  override fun toJson(writer: JsonWriter, value_: CombinationEmailDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written, in the order of options, whatever the property values are.
    writer.beginObject()
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("contactLists")
    listOfStringAdapter.toJson(writer, value_.contactLists)
    writer.name("segment")
    longAdapter.toJson(writer, value_.segment)
    writer.name("fromName")
    stringAdapter.toJson(writer, value_.fromName)
    writer.name("fromEmail")
    stringAdapter.toJson(writer, value_.fromEmail)
    writer.name("replyToEmail")
    stringAdapter.toJson(writer, value_.replyToEmail)
    writer.name("trialExpired")
    booleanAdapter.toJson(writer, value_.trialExpired)
    writer.name("physicalAddress")
    physicalAddressAdapter.toJson(writer, value_.physicalAddress)
    writer.name("preHeader")
    stringAdapter.toJson(writer, value_.preHeader)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CombinationEmailDetails").append(')') }
}
