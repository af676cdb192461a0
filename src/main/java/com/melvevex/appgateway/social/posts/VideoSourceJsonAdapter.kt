/*
 * Converts VideoSource to and from a JSON object using the snake_case keys declared on its
 * properties. fromJson reads keys in any order, parses each value with one shared string adapter,
 * and builds the object from whatever it found. toJson writes all six keys in a fixed order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("MagicNumber")
class VideoSourceJsonAdapter(moshi: Moshi) : JsonAdapter<VideoSource>() {
    /**
     * A key's position in this list is the index selectName returns, so it must match the when
     * branches; for example, "video_url" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "video_source_id", "source", "profile_id",
        "profile_post_id", "video_url", "thumbnail_url"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "videoSourceId")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VideoSource").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoSource {
        var videoSourceId: String? = null
        var source: String? = null
        var profileId: String? = null
        var profilePostId: String? = null
        var videoUrl: String? = null
        var thumbnailUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> videoSourceId = stringAdapter.fromJson(reader)
                1 -> source = stringAdapter.fromJson(reader)
                2 -> profileId = stringAdapter.fromJson(reader)
                3 -> profilePostId = stringAdapter.fromJson(reader)
                4 -> videoUrl = stringAdapter.fromJson(reader)
                5 -> thumbnailUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property is nullable with no default, so any key missing from the JSON leaves that
        // property null and no reflective constructor is needed.
        return VideoSource(
            videoSourceId = videoSourceId,
            source = source,
            profileId = profileId,
            profilePostId = profilePostId,
            videoUrl = videoUrl,
            thumbnailUrl = thumbnailUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoSource?) {
        // A null object is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_source_id")
        stringAdapter.toJson(writer, value_.videoSourceId)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("profile_id")
        stringAdapter.toJson(writer, value_.profileId)
        writer.name("profile_post_id")
        stringAdapter.toJson(writer, value_.profilePostId)
        writer.name("video_url")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }
}
