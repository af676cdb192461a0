/*
 * Converts Messages to and from JSON and hands _links, _page and the messages list to their own
 * adapters. Each property of Messages has a default, so fromJson records in a bit mask which keys
 * appeared. When a key is missing, it calls the Kotlin default-arguments constructor, which it
 * looks up by reflection once and caches in constructorRef.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.api2.PageLinks

class MessagesJsonAdapter(moshi: Moshi) : JsonAdapter<Messages>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_links", "_page", "messages")

    private val linksAdapter: JsonAdapter<PageLinks> = moshi.adapter(PageLinks::class.java,
            emptySet(), "links")

    private val pageAdapter: JsonAdapter<PageMetadata> = moshi.adapter(PageMetadata::class.java,
            emptySet(), "page")

    /**
     * Resolved for List<Message>, so each element passes through whatever Message adapter Moshi
     * holds.
     */
    private val messagesAdapter: JsonAdapter<List<Message>> = moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(), "messages")

    override fun toJson(writer: JsonWriter, value: Messages?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_links")
        linksAdapter.toJson(writer, value.links)
        writer.name("_page")
        pageAdapter.toJson(writer, value.page)
        writer.name("messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    /**
     * Caches the reflective constructor. It is volatile so that a value set by one thread is
     * visible to others; if two threads race, the lookup only runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<Messages>? = null

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): Messages? {
        var result: Messages
        reader.beginObject()
        var links: PageLinks? = null
        var page: PageMetadata? = null
        var messages: List<Message>? = null
        // Starts with all bits set. Reading _links, _page or messages clears bit 0, 1 or 2, even
        // when the value read is null. For example, if only messages is present, the mask is -1
        // and ~4 = -5, which leaves bits 0 and 1 set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    links = linksAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    page = pageAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    messages = messagesAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties present: call the primary constructor, else let defaults fill the gaps.
        if (mask0 == -8) {
            // -8 is -1 with bits 0 to 2 cleared, so here the mask marks no parameter for a
            // default.
            return Messages(links, page, messages)
        } else {
            // The synthetic constructor takes the three values, then the mask, whose set bits mark
            // the parameters to replace with defaults, then a marker argument passed as null.
            val localConstructor = this.constructorRef
                ?: Messages::class.java.getDeclaredConstructor(PageLinks::class.java, PageMetadata::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            result = localConstructor.newInstance(
                    links,
                    page,
                    messages,
                    mask0,
                    null
            )
        }
        return result
    }

    /**
     * 30 is 21 for "GeneratedJsonAdapter(", plus 8 for "Messages", plus 1 for ')'.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Messages").append(')')
    }
}
