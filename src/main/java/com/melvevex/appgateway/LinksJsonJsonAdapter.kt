/*
 * Reads and writes LinksJson and tracks which of next and previous were present, so absent ones
 * take their constructor defaults. When both fields appear, the plain constructor is called.
 * Otherwise a reflected defaults constructor is looked up once and cached.
 */
package com.melvevex.appgateway

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class LinksJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinksJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("next", "previous")

  private val linkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, emptySet(), "next")

  @Volatile
  private var constructorRef: Constructor<LinksJson>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LinksJson").append(')')
  }

  override fun fromJson(reader: JsonReader): LinksJson {
    var next: Link? = null
    var previous: Link? = null
    // Bit 0 stands for next and bit 1 for previous. A bit that is still set means the field was
    // absent and its default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          next = linkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          previous = linkAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Reading both fields clears bits 0 and 1, so -1 becomes 0xfffffffc. Reading only next leaves
    // 0xfffffffe, so the else branch runs and previous takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LinksJson(
          next = next,
          previous = previous
      )
    } else {
      // Kotlin's defaults constructor takes the fields, then the mask, then a marker argument,
      // which is passed as null below. If two threads race here, the only effect is a repeated
      // lookup.
      val localConstructor: Constructor<LinksJson>? = this.constructorRef
          ?: LinksJson::class.java.getDeclaredConstructor(Link::class.java, Link::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor!!.newInstance(
          next,
          previous,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: LinksJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("next")
    linkAdapter.toJson(writer, value.next)
    writer.name("previous")
    linkAdapter.toJson(writer, value.previous)
    writer.endObject()
  }
}
