/*
 * Converts PostLink to and from a JSON object whose snake_case keys map to its seven properties.
 * Each index that selectName returns from the options table picks a branch in fromJson. That
 * branch reads the key with one of four delegate adapters, all built once from the shared Moshi
 * instance. Reading collects values in locals and builds PostLink only after the object closes,
 * and writing emits every key in the same fixed order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostLinkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostLink>() {
  /**
   * Indices here must line up with the when branches in fromJson, from 0 for is_preview to 6 for
   * url; reordering one side without the other sends values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "is_preview",
      "link_id",
      "link_metadata",
      "linked_activity_id",
      "long_url",
      "short_url",
      "url")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "isPreview")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "linkId")

  private val listOfSocialLinkMetadataAdapter: JsonAdapter<List<SocialLinkMetadata>> =
      moshi.adapter<List<SocialLinkMetadata>>(Types.newParameterizedType(List::class.java,
      SocialLinkMetadata::class.java), emptySet(), "linkMetadata")

  /**
   * This adapter is kept apart from nullableStringAdapter because url is the only non-null field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  /**
   * Keys may arrive in any order, and a repeated key keeps its last value because each branch just
   * reassigns its local.
   */
  override fun fromJson(reader: JsonReader): PostLink {
    var isPreview: Boolean? = null
    var linkId: String? = null
    var linkMetadata: List<SocialLinkMetadata>? = null
    var linkedActivityId: String? = null
    var longUrl: String? = null
    var shortUrl: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isPreview = booleanAdapter.fromJson(reader)
        1 -> linkId = nullableStringAdapter.fromJson(reader)
        2 -> linkMetadata = listOfSocialLinkMetadataAdapter.fromJson(reader)
        3 -> linkedActivityId = nullableStringAdapter.fromJson(reader)
        4 -> longUrl = nullableStringAdapter.fromJson(reader)
        5 -> shortUrl = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for url fails here and names the JSON key, instead of being stored
        // as null.
        6 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes only the key, and without skipValue the next
          // selectName would land on the unread value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostLink(
        isPreview = isPreview,
        linkId = linkId,
        linkMetadata = linkMetadata,
        linkedActivityId = linkedActivityId,
        longUrl = longUrl,
        shortUrl = shortUrl,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * Every key is written even when its value is null; whether the null pair actually appears in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PostLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_preview")
    booleanAdapter.toJson(writer, value_.isPreview)
    writer.name("link_id")
    nullableStringAdapter.toJson(writer, value_.linkId)
    writer.name("link_metadata")
    listOfSocialLinkMetadataAdapter.toJson(writer, value_.linkMetadata)
    writer.name("linked_activity_id")
    nullableStringAdapter.toJson(writer, value_.linkedActivityId)
    writer.name("long_url")
    nullableStringAdapter.toJson(writer, value_.longUrl)
    writer.name("short_url")
    nullableStringAdapter.toJson(writer, value_.shortUrl)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact length of the result: 21 for the prefix, 8 for PostLink and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("PostLink").append(')')
  }
}
