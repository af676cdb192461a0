/*
 * Converts Post to and from JSON using one delegate adapter per property type, each obtained from
 * the supplied Moshi. fromJson reads the object into locals and records which of the four
 * defaulted properties appeared in a bit mask. If all four appeared, it calls the Post constructor
 * directly. Otherwise it calls Kotlin's synthetic defaults constructor, found once by reflection
 * and cached in constructorRef, and passes the mask so that each missing property takes its
 * declared default. toJson writes all seven keys in declaration order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class PostJsonAdapter(moshi: Moshi) : JsonAdapter<Post>() {
  /**
   * The position of each name here is the selectName index matched in fromJson. It also equals the
   * constructor parameter index that the mask bits refer to.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account_id", "campaign_id",
      "note_id", "profile_posts", "scheduled_time", "status", "campaign_properties")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "accountId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "campaignId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noteId")

  private val listOfProfilePostAdapter: JsonAdapter<List<ProfilePost>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProfilePost::class.java),
      emptySet(), "profilePosts")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "scheduledTime")

  private val socialPostStatusAdapter: JsonAdapter<SocialPostStatus> =
      moshi.adapter(SocialPostStatus::class.java, emptySet(), "status")

  private val nullableMapOfStringStringAdapter:
      JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "campaignProperties")

  // Cached synthetic defaults constructor of Post.
  @Volatile
  private var constructorRef: Constructor<Post>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Post").append(')') }

  override fun fromJson(reader: JsonReader): Post {
    var accountId: Long? = null
    var campaignId: String? = null
    var noteId: String? = null
    var profilePosts: List<ProfilePost>? = null
    var scheduledTime: Date? = null
    var status: SocialPostStatus? = null
    var campaignProperties: Map<String, String>? = null
    // All bits start set. Reading a defaulted property clears its bit: bit 0 for account_id, 2 for
    // note_id, 4 for scheduled_time and 6 for campaign_properties. An explicit JSON null still
    // clears the bit, so that property is passed as null rather than defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accountId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        // Required properties keep no mask bit. An explicit null throws unexpectedNull here, and
        // absence throws missingProperty once the object is closed.
        1 -> campaignId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("campaignId", "campaign_id", reader)
        2 -> {
          noteId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> profilePosts = listOfProfilePostAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("profilePosts", "profile_posts", reader)
        4 -> {
          scheduledTime = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> status = socialPostStatusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        6 -> {
          campaignProperties = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four optional properties were present: no defaults needed.
    if (mask0 == 0x55.inv()) {
      return Post(
          accountId = accountId,
          campaignId = campaignId ?: throw
              Util.missingProperty("campaignId", "campaign_id", reader),
          noteId = noteId,
          profilePosts = profilePosts ?: throw
              Util.missingProperty("profilePosts", "profile_posts", reader),
          scheduledTime = scheduledTime,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          campaignProperties = campaignProperties
      )
    } else {
      // The parameter list mirrors the synthetic constructor: the seven properties, then an Int
      // mask, then the marker type. The constructor is looked up once and reused. Because the
      // field is volatile, every thread sees a stored reference, and a race only repeats the
      // lookup.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Post> = this.constructorRef
          ?: Post::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, List::class.java, Date::class.java,
          SocialPostStatus::class.java, Map::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only note_id is missing, mask0 is ~0x51, bit 2 is still set, and the synthetic
      // constructor substitutes noteId's default of null. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          accountId, campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
          noteId, profilePosts ?: throw Util.missingProperty("profilePosts", "profile_posts",
          reader), scheduledTime, status ?: throw Util.missingProperty("status", "status", reader),
          campaignProperties, mask0, null)
    }
  }

  /**
   * Null is rejected rather than written. Keys for null optional values are emitted or dropped
   * according to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Post?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account_id")
    nullableLongAdapter.toJson(writer, value.accountId)
    writer.name("campaign_id")
    stringAdapter.toJson(writer, value.campaignId)
    writer.name("note_id")
    nullableStringAdapter.toJson(writer, value.noteId)
    writer.name("profile_posts")
    listOfProfilePostAdapter.toJson(writer, value.profilePosts)
    writer.name("scheduled_time")
    nullableDateAdapter.toJson(writer, value.scheduledTime)
    writer.name("status")
    socialPostStatusAdapter.toJson(writer, value.status)
    writer.name("campaign_properties")
    nullableMapOfStringStringAdapter.toJson(writer, value.campaignProperties)
    writer.endObject()
  }
}
