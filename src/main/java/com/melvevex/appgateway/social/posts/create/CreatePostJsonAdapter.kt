/*
 * Converts CreatePost to and from JSON with Moshi, mapping snake_case keys to constructor
 * parameters. Each delegate adapter is resolved once from the Moshi instance when this adapter is
 * built, and both directions reuse it. While reading, a bitmask records which parameters that have
 * defaults were present. If all of them appeared, the constructor is called directly. Otherwise
 * Kotlin's synthetic defaults constructor is called through reflection, and that Constructor is
 * cached after the first lookup.
 */
package com.melvevex.appgateway.social.posts.create

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

@Suppress("unused", "UNCHECKED_CAST")
class CreatePostJsonAdapter(moshi: Moshi) : JsonAdapter<CreatePost>() {

    /**
     * The order of these keys fixes the indices that selectName returns, so the when branches 0 to
     * 6 in fromJson must follow this exact order. toJson writes its names separately and does not
     * use this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "account_id",
        "campaign_id",
        "note_id",
        "profile_posts",
        "scheduled_time",
        "status",
        "campaign_properties",
    )

    private val accountIdAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "accountId",
    )

    /**
     * Shared by campaign_id and note_id in both directions. The last argument only labels the
     * field in Moshi error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "campaignId",
    )

    private val profilePostsAdapter: JsonAdapter<List<CreateProfilePost>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CreateProfilePost::class.java,
            ),
            emptySet(),
            "profilePosts",
        )

    private val scheduledTimeAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "scheduledTime",
    )

    private val statusAdapter: JsonAdapter<SocialPostStatus> = moshi.adapter(
        SocialPostStatus::class.java,
        emptySet(),
        "status",
    )

    private val campaignPropertiesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java,
        ),
        emptySet(),
        "campaignProperties",
    )

    @Volatile
    private var constructorRef: Constructor<CreatePost>? = null

    override fun toJson(
        writer: JsonWriter,
        value_: CreatePost?,
    ) {
        // Only non-null values are accepted. A caller that needs null must wrap this adapter with
        // nullSafe(), which deals with null before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in the same fixed order, even when null. Whether a null pair
        // is emitted or dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("account_id")
        accountIdAdapter.toJson(writer, value_.accountId)
        writer.name("campaign_id")
        stringAdapter.toJson(writer, value_.campaignId)
        writer.name("note_id")
        stringAdapter.toJson(writer, value_.noteId)
        writer.name("profile_posts")
        profilePostsAdapter.toJson(writer, value_.profilePosts)
        writer.name("scheduled_time")
        scheduledTimeAdapter.toJson(writer, value_.scheduledTime)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("campaign_properties")
        campaignPropertiesAdapter.toJson(writer, value_.campaignProperties)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CreatePost {
        var accountId: Long? = null
        var campaignId: String? = null
        var noteId: String? = null
        var profilePosts: List<CreateProfilePost>? = null
        var scheduledTime: Date? = null
        var status: SocialPostStatus? = null
        var campaignProperties: Map<String, String>? = null
        // Every bit starts set, which means "use the default". A defaulted key clears its bit when
        // it appears, even with a JSON null, so an explicit null replaces the default. Bits 0, 1,
        // 2, 4 and 6 belong to account_id, campaign_id, note_id, scheduled_time and
        // campaign_properties. profile_posts and status have no defaults, so bits 3 and 5 are
        // never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountId =
                        accountIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    campaignId =
                        stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    noteId =
                        stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // A JSON null for this required key fails at once. A repeated key just overwrites
                // the earlier value.
                3 ->
                    profilePosts =
                        profilePostsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "profilePosts",
                            "profile_posts",
                            reader,
                        )

                4 -> {
                    scheduledTime =
                        scheduledTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 ->
                    status =
                        statusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)

                6 -> {
                    campaignProperties =
                        campaignPropertiesAdapter.fromJson(
                            reader,
                        )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffa8 is -1 with bits 0, 1, 2, 4 and 6 cleared (1+2+4+16+64 = 0x57). It therefore
        // matches only when all five defaulted keys appeared. Example: a body without
        // scheduled_time leaves bit 4 set, so mask0 is 0xffffffb8 and the reflective branch runs.
        // Missing required keys are reported in both branches only after the whole object has been
        // consumed.
        if (mask0 == 0xffffffa8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CreatePost(
                accountId = accountId,
                campaignId = campaignId,
                noteId = noteId,
                profilePosts = profilePosts
                    ?: throw Util.missingProperty("profilePosts", "profile_posts", reader),
                scheduledTime = scheduledTime,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                campaignProperties = campaignProperties,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreatePost> =
                this.constructorRef
                    ?: CreatePost::class.java.getDeclaredConstructor(
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Date::class.java,
                        SocialPostStatus::class.java,
                        Map::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The parameter types looked up above must mirror CreatePost's constructor exactly,
            // followed by the int mask and the marker. The constructor substitutes the default for
            // each parameter whose mask bit is still set, and null fills the marker slot.
            return localConstructor.newInstance(
                accountId,
                campaignId,
                noteId,
                profilePosts ?: throw Util.missingProperty("profilePosts", "profile_posts", reader),
                scheduledTime,
                status ?: throw Util.missingProperty("status", "status", reader),
                campaignProperties,
                mask0,
                null,
            )
        }
    }

    /**
     * A capacity of 32 matches the resulting text exactly: 21 characters of prefix, 10 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CreatePost").append(')')
    }
}
