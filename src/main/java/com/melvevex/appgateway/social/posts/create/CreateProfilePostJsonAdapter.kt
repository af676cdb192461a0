/*
 * Converts CreateProfilePost to and from JSON with Moshi. Delegate adapters for each list type and
 * for strings are resolved once at construction and reused by both directions. fromJson tracks
 * which defaulted parameters were present in a bitmask. It then calls the constructor directly
 * when all were present, or otherwise calls the reflective synthetic defaults constructor, which
 * is cached after its first lookup. toJson writes every property in a fixed order.
 */
package com.melvevex.appgateway.social.posts.create

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.PostLink
import com.melvevex.appgateway.social.posts.PostVideo
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST")
class CreateProfilePostJsonAdapter(moshi: Moshi) : JsonAdapter<CreateProfilePost>() {

    /**
     * The order of these keys fixes the indices that selectName returns, so the when branches 0 to
     * 5 must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "images",
        "links",
        "post_content_id",
        "profiles",
        "text",
        "videos",
    )

    private val imagesAdapter: JsonAdapter<List<PostImage>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PostImage::class.java,
        ),
        emptySet(),
        "images",
    )

    private val linksAdapter: JsonAdapter<List<PostLink>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PostLink::class.java,
        ),
        emptySet(),
        "links",
    )

    /**
     * Shared by post_content_id and text in both directions. The label only names the field in
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "postContentId",
    )

    private val profilesAdapter: JsonAdapter<List<ProfilePostsActivity>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ProfilePostsActivity::class.java,
            ),
            emptySet(),
            "profiles",
        )

    private val videosAdapter: JsonAdapter<List<PostVideo>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PostVideo::class.java,
        ),
        emptySet(),
        "videos",
    )

    @Volatile
    private var constructorRef: Constructor<CreateProfilePost>? = null

    override fun toJson(
        writer: JsonWriter,
        value_: CreateProfilePost?,
    ) {
        // Null is rejected here. A caller that needs null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all six keys in a fixed order. How null values appear depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("post_content_id")
        stringAdapter.toJson(writer, value_.postContentId)
        writer.name("profiles")
        profilesAdapter.toJson(writer, value_.profiles)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("videos")
        videosAdapter.toJson(writer, value_.videos)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CreateProfilePost {
        var images: List<PostImage>? = null
        var links: List<PostLink>? = null
        var postContentId: String? = null
        var profiles: List<ProfilePostsActivity>? = null
        var text: String? = null
        var videos: List<PostVideo>? = null
        // Bits 0, 1, 2, 4 and 5 belong to images, links, post_content_id, text and videos. Each
        // bit is cleared when its key appears, including as a JSON null. profiles is required, so
        // bit 3 is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    images = imagesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    links = linksAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null here clears bit 2, so null is passed on instead of the
                    // declared default for postContentId.
                    postContentId =
                        stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // A JSON null for profiles fails immediately. A missing profiles key fails later
                // through missingProperty.
                3 ->
                    profiles =
                        profilesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("profiles", "profiles", reader)

                4 -> {
                    text =
                        stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    videos =
                        videosAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc8 is -1 with bits 0, 1, 2, 4 and 5 cleared (1+2+4+16+32 = 0x37). Example: a
        // body containing only profiles leaves mask0 at -1. The reflective branch then runs and
        // all five defaults are applied.
        if (mask0 == 0xffffffc8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CreateProfilePost(
                images = images,
                links = links,
                postContentId = postContentId,
                profiles = profiles
                    ?: throw Util.missingProperty("profiles", "profiles", reader),
                text = text,
                videos = videos,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreateProfilePost> =
                this.constructorRef
                    ?: CreateProfilePost::class.java.getDeclaredConstructor(
                        List::class.java,
                        List::class.java,
                        String::class.java,
                        List::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The argument order and the looked-up types must match CreateProfilePost's
            // constructor, followed by the mask and a null marker. Every parameter whose mask bit
            // is still set receives its default.
            return localConstructor.newInstance(
                images,
                links,
                postContentId,
                profiles ?: throw Util.missingProperty("profiles", "profiles", reader),
                text,
                videos,
                mask0,
                null,
            )
        }
    }

    /**
     * A capacity of 39 fits the result exactly: 21 characters of prefix, 17 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CreateProfilePost").append(')')
    }
}
