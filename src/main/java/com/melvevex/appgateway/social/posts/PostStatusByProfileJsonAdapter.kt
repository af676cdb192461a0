/*
 * Reads and writes PostStatusByProfile, requiring campaign_activity_status and treating
 * campaign_activity_status_date as optional. fromJson records in a bit mask which defaulted
 * parameters were present. When all were present, it calls the constructor directly; otherwise it
 * uses Kotlin's default-argument constructor, found by reflection and cached in constructorRef.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostStatusByProfileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostStatusByProfile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("campaign_activity_status",
      "campaign_activity_status_date")

  private val socialPostStatusAdapter: JsonAdapter<SocialPostStatus> =
      moshi.adapter<SocialPostStatus>(SocialPostStatus::class.java, emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "date")

  /**
   * Concurrent first calls may each perform the reflective lookup, and the field then holds one of
   * the equal results.
   */
  @Volatile
  private var constructorRef: Constructor<PostStatusByProfile>? = null

  override fun fromJson(reader: JsonReader): PostStatusByProfile {
    var status: SocialPostStatus? = null
    var date: String? = null
    // All bits set means every defaulted parameter is still missing; bit 1 (value 2) stands for
    // date.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = socialPostStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "campaign_activity_status", reader)
        }

        1 -> {
          date = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 marks date as supplied even when the JSON value is null, so an explicit
          // null is kept rather than replaced by the default.
          mask0 = mask0 and -3
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with the date key present, -1 and -3 gives -3 and the direct constructor runs;
    // without it mask0 stays -1 and the reflective path is taken.
    if (mask0 == -3) {
      return PostStatusByProfile(
          status = status ?: throw Util.missingProperty("status", "campaign_activity_status",
              reader),
          date = date
      )
    }
    val localConstructor: Constructor<PostStatusByProfile> = this.constructorRef ?:
        PostStatusByProfile::class.java.getDeclaredConstructor(SocialPostStatus::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Set bits in the mask tell this constructor which parameters take their defaults, so a
    // missing date becomes null; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        status ?: throw Util.missingProperty("status", "campaign_activity_status", reader),
        date,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value_: PostStatusByProfile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_activity_status")
    socialPostStatusAdapter.toJson(writer, value_.status)
    writer.name("campaign_activity_status_date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }

  /**
   * 41 is the exact result length: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("PostStatusByProfile").append(')')
  }
}
