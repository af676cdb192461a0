/*
 * Converts PostMetrics to and from JSON objects with Moshi. Reading walks the object once, matches
 * each key by index against a fixed name table, keeps the value in a local, and builds the data
 * class at the end. Writing emits all eleven keys in a fixed order. The three child adapters
 * (strings, every Int field, and the network list) are looked up from the Moshi instance once, at
 * construction.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import social.Network

class PostMetricsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostMetrics>() {
  /**
   * Index order here drives the when branches in fromJson, so position 6 is networks; reordering
   * this list without renumbering the branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("campaign_id", "clicks",
      "comments", "engagements", "followers", "impressions", "networks", "reach", "reactions",
      "saves", "shares")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "campaignId")

  /**
   * One boxed-Int adapter serves all nine counter fields, for both reading and writing.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "clicks")

  private val networksAdapter: JsonAdapter<List<Network>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Network::class.java), emptySet(),
      "networks")

  /**
   * Keys absent from the input leave their field null, and a key seen twice keeps the last value.
   * Example: {"clicks":5,"x":1} gives clicks = 5, skips x, and leaves the other ten fields null.
   */
  override fun fromJson(reader: JsonReader): PostMetrics {
    var campaignId: String? = null
    var clicks: Int? = null
    var comments: Int? = null
    var engagements: Int? = null
    var followers: Int? = null
    var impressions: Int? = null
    var reach: Int? = null
    var reactions: Int? = null
    var saves: Int? = null
    var shares: Int? = null
    var networks: List<Network>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> campaignId = stringAdapter.fromJson(reader)
        1 -> clicks = integerAdapter.fromJson(reader)
        2 -> comments = integerAdapter.fromJson(reader)
        3 -> engagements = integerAdapter.fromJson(reader)
        4 -> followers = integerAdapter.fromJson(reader)
        5 -> impressions = integerAdapter.fromJson(reader)
        6 -> networks = networksAdapter.fromJson(reader)
        7 -> reach = integerAdapter.fromJson(reader)
        8 -> reactions = integerAdapter.fromJson(reader)
        9 -> saves = integerAdapter.fromJson(reader)
        10 -> shares = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, or the next hasNext/selectName would land on it instead
          // of on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostMetrics(
        campaignId = campaignId,
        clicks = clicks,
        comments = comments,
        engagements = engagements,
        followers = followers,
        impressions = impressions,
        networks = networks,
        reach = reach,
        reactions = reactions,
        saves = saves,
        shares = shares
    )
  }

  /**
   * The key strings must stay equal to the options table, so that fromJson can read the output
   * back.
   */
  override fun toJson(writer: JsonWriter, value: PostMetrics?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_id")
    stringAdapter.toJson(writer, value.campaignId)
    writer.name("clicks")
    integerAdapter.toJson(writer, value.clicks)
    writer.name("comments")
    integerAdapter.toJson(writer, value.comments)
    writer.name("engagements")
    integerAdapter.toJson(writer, value.engagements)
    writer.name("followers")
    integerAdapter.toJson(writer, value.followers)
    writer.name("impressions")
    integerAdapter.toJson(writer, value.impressions)
    writer.name("networks")
    networksAdapter.toJson(writer, value.networks)
    writer.name("reach")
    integerAdapter.toJson(writer, value.reach)
    writer.name("reactions")
    integerAdapter.toJson(writer, value.reactions)
    writer.name("saves")
    integerAdapter.toJson(writer, value.saves)
    writer.name("shares")
    integerAdapter.toJson(writer, value.shares)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact label length: 21 characters of prefix, 11 for PostMetrics and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PostMetrics").append(')') }
}
