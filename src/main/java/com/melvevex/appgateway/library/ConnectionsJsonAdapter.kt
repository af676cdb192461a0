/*
 * Converts Connections to and from JSON objects keyed likes and comments, delegating each nested
 * value to an adapter resolved from Moshi at construction. fromJson skips unknown names and clears
 * one mask bit per known field it reads: bit 0 for likes, bit 1 for comments. With both bits
 * cleared it calls the constructor directly. Otherwise it calls the reflected defaults constructor
 * with the mask.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Connections>() {

  private val options: JsonReader.Options = JsonReader.Options.of("likes",
      "comments")

  private val likesAdapter: JsonAdapter<Likes?> = moshi.adapter(Likes::class.java,
        emptySet(), "likes")

  private val commentsAdapter: JsonAdapter<Comments?> = moshi.adapter(Comments::class.java,
        emptySet(), "comments")

  @Volatile
  private var constructorRef: Constructor<Connections>? =
      null

  override fun toJson(writer: JsonWriter, value: Connections?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("likes")
    likesAdapter.toJson(writer, value.likes)
    writer.name("comments")
    commentsAdapter.toJson(writer, value.comments)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Connections {
    reader.beginObject()
    
    var likes: Likes? = null
    var comments: Comments? = null
    // Each read property clears its bit in the mask
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole nested value, so unknown objects or arrays do not derail
          // the loop.
          reader.skipValue()
        }
        0 -> {
          // likes
          likes = likesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // comments
          comments = commentsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Both fields read: -1 with bits 0 and 1 cleared equals 0xfffffffc.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Connections(likes = likes, comments = comments)
    }
    // Some properties are missing, let the defaults constructor fill them in
    val localConstructor: Constructor<Connections> = this.constructorRef ?:
        Connections::class.java.getDeclaredConstructor(Likes::class.java, Comments::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }

    // Example: only likes present gives mask 0xfffffffe; bit 1 is still set, so comments receives
    // its default null.
    return localConstructor.newInstance(
        likes,
        comments,
        mask0,
        null)
  }

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("Connections").append(')')
  }
}
