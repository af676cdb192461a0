/*
 * Converts TrackingEmailLinkClickCount objects to and from JSON with Moshi through three
 * delegates: one for non-null strings, one for nullable strings and one for primitive ints.
 * fromJson collects the six keys in any order into nullable locals. It fails on an explicit null
 * or an absence of link_url, url_id or unique_clicks, then builds the object with named arguments.
 * toJson writes all six keys in a fixed order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON serialization coder for TrackingEmailLinkClickCount objects.
 */
class TrackingEmailLinkClickCountJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingEmailLinkClickCount>(
    ) {
    /**
     * selectName returns an index into this list, so its order drives the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "link_url", "url_id", "link_tag",
            "list_id", "list_action","unique_clicks"
        )

    /**
     * Shared by link_url and url_id, the two required strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "linkUrl")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "linkTag")
    /**
     * The primitive int class is requested, yet a JSON null can still come back as null, so the
     * read site checks for it.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "uniqueClicks")

    /**
     * Override of toString method.
     * @return String representation of the adapter.
     */
    override fun toString(): String = buildString(49) {
        // Capacity 49 is 21 for the prefix, 27 for the class name and 1 for the parenthesis.
        append("GeneratedJsonAdapter(")
        append("TrackingEmailLinkClickCount")
        append(')')
    }

    /**
     * Override of the fromJson method to read JSON data into object attributes.
     * @param reader JsonReader object from Moshi.
     * @return a deserialized object.
     */
    override fun fromJson(reader: JsonReader): TrackingEmailLinkClickCount {
        reader.beginObject()

        // Kept as Int? so an absent unique_clicks can be told apart from a count of 0.
        var uniqueClicks: Int? = null
        var linkUrl: String? = null
        var urlId: String? = null
        var linkTag: String? = null
        var listId: String? = null
        var listAction: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    linkUrl = stringAdapter.fromJson(reader)
                    // An explicit null throws here at once; an absent key is only caught after the
                    // loop by missingProperty.
                    linkUrl ?: throw Util.unexpectedNull(
                        "linkUrl", "link_url",  reader
                    )
                }

                1 -> {
                    urlId = stringAdapter.fromJson(reader)
                    urlId ?: throw Util.unexpectedNull(
                        "urlId", "url_id",  reader
                    )
                }
                // Optional fields accept JSON null and stay null when their key is absent.
                2 -> linkTag = nullableStringAdapter.fromJson(reader)
                3 -> listId = nullableStringAdapter.fromJson(reader)
                4 -> listAction = nullableStringAdapter.fromJson(reader)
                5 -> {
                    uniqueClicks = intAdapter.fromJson(reader)
                    uniqueClicks ?: throw Util.unexpectedNull(
                        "uniqueClicks", "unique_clicks", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped whole; a repeated known key overwrites the earlier
                    // value.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Named arguments keep the mapping correct even though the locals are declared in a
        // different order; the elvis throws report the first missing required key in argument
        // order.
        return TrackingEmailLinkClickCount(
            linkUrl = linkUrl ?: throw Util.missingProperty(
                "linkUrl", "link_url", reader
            ),
            urlId = urlId ?: throw Util.missingProperty(
                "urlId", "url_id", reader
            ),
            linkTag = linkTag,
            listId = listId,
            listAction = listAction,
            uniqueClicks = uniqueClicks ?: throw Util.missingProperty(
                "uniqueClicks", "unique_clicks", reader
            )
        )
    }

    /**
     * Override of the toJson method to write data structure into JSON string.
     * @param writer JsonWriter object from Moshi.
     * @param value an object instance to serialize as JSON string.
     */
    override fun toJson(writer: JsonWriter, value: TrackingEmailLinkClickCount?) {
        // A null value throws rather than writing JSON null; callers wrap the adapter with
        // nullSafe() to allow it.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("link_url")
        stringAdapter.toJson(writer, value.linkUrl)
        writer.name("url_id")
        stringAdapter.toJson(writer, value.urlId)
        writer.name("link_tag")
        // When these optional values are null, whether their keys are written depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.linkTag)
        writer.name("list_id")
        nullableStringAdapter.toJson(writer, value.listId)
        writer.name("list_action")
        nullableStringAdapter.toJson(writer, value.listAction)
        writer.name("unique_clicks")
        intAdapter.toJson(writer, value.uniqueClicks)
        writer.endObject()
    }
}
