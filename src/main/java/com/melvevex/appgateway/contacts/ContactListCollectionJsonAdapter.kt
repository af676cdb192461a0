/*
 * Converts a JSON object with the keys lists, lists_count and _links into a ContactListCollection
 * and back, using Moshi. fromJson reads the keys in any order and hands each value to an adapter
 * taken from the Moshi passed in, recording in mask0 which optional keys it saw. When both
 * optional keys appear it calls the constructor directly; otherwise it goes through a reflective
 * constructor that also takes the mask, looked up once and kept in constructorRef. toJson writes
 * the same three keys in a fixed order.
 */
package com.melvevex.appgateway.contacts

import app.api2.PageLinks
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A JSON adapter for collection of contact list
 */
class ContactListCollectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactListCollection>() {

    /**
     * The order of this list fixes the indices selectName returns: 0 is lists, 1 is lists_count
     * and 2 is _links, while any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lists",
        "lists_count",
        "_links"
    )

    /**
     * Built for java.util.List<ContactList>, so Moshi supplies a list adapter that reads each
     * element with whatever adapter it holds for ContactList.
     */
    private val listsAdapter: JsonAdapter<List<ContactList>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ContactList::class.java
        ),
        emptySet(),
        "lists"
    )

    private val listsCountAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "listsCount"
    )

    private val linksAdapter: JsonAdapter<PageLinks> = moshi.adapter(
        PageLinks::class.java,
        emptySet(),
        "links"
    )

    /**
     * Filled on the first fallback call and reused afterwards; volatile so other threads see the
     * stored reference, though concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ContactListCollection>? = null

    override fun fromJson(reader: JsonReader): ContactListCollection {
        var lists: List<ContactList>? = null
        var listsCount: Long? = null
        var links: PageLinks? = null
        // All bits start set. Reading lists_count clears bit 1 and reading _links clears bit 2,
        // even when the value is JSON null, so an explicit null is passed on rather than treated
        // as absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lists = listsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lists",
                        "lists",
                        reader
                    )
                }
                1 -> {
                    listsCount = listsCountAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    links = linksAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff9 has only bits 1 and 2 cleared, so this path needs both optional keys.
        // Example: with only lists_count present, mask0 is 0xfffffffd and the reflective path
        // runs.
        return if (mask0 == 0xfffffff9.toInt()) {
            ContactListCollection(
                lists ?: throw Util.missingProperty("lists", "lists", reader),
                listsCount,
                links
            )
        } else {
            val constructorRef = this.constructorRef
                ?: ContactListCollection::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Long::class.javaObjectType,
                    PageLinks::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructorRef.newInstance(
                lists ?: throw Util.missingProperty("lists", "lists", reader),
                listsCount,
                links,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContactListCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lists")
        listsAdapter.toJson(writer, value_.lists)
        writer.name("lists_count")
        listsCountAdapter.toJson(writer, value_.listsCount)
        writer.name("_links")
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "ContactListCollection" + ")"
}
