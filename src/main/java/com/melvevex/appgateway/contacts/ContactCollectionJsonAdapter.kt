/*
 * Converts ContactCollection to and from JSON through Moshi, passing each property to a nested
 * adapter built once from the Moshi instance given at construction. toJson writes the three keys
 * in a fixed order. fromJson reads keys in any order, skips unknown ones and records in a bit mask
 * which optional keys appeared. When both optional keys were seen, it calls the primary
 * constructor. Otherwise it uses reflection to call the Kotlin default-argument constructor,
 * caching it in a field shared across calls, so that absent keys take the class defaults.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.api2.PageLinks

@Suppress("unused")
class ContactCollectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactCollection>() {
    /**
     * The position of each name in this list is the value selectName returns, and the when
     * branches in fromJson depend on it, so the two must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contacts", "contacts_count",
            "_links")

    private val contactsAdapter: JsonAdapter<List<Contact>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Contact::class.java), emptySet(), "contacts")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "contactsCount")

    private val nullablePageLinksAdapter: JsonAdapter<PageLinks?> =
            moshi.adapter(PageLinks::class.java, emptySet(), "links")

    /**
     * Filled on the first read that misses an optional key. Volatile lets other threads see the
     * cached constructor, and a race between threads only repeats the lookup.
     */
    @Volatile

    private var constructorRef: Constructor<ContactCollection>? = null

    override fun toJson(writer: JsonWriter, value_: ContactCollection?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contacts")
        contactsAdapter.toJson(writer, value_.contacts)
        writer.name("contacts_count")
        nullableLongAdapter.toJson(writer, value_.contactsCount)
        writer.name("_links")
        nullablePageLinksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ContactCollection? {
        var contacts: List<Contact>? = null
        var contactsCount: Long? = null
        var links: PageLinks? = null
        reader.beginObject()
        // All bits start set. Bit 1 is cleared when contacts_count is read and bit 2 when _links
        // is read. A bit left set tells the default-argument constructor to use that parameter's
        // default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown value and no value set, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for contacts is rejected here, while a missing
                    // contacts key is caught after the loop; if a key repeats, the last value
                    // wins.
                    contacts = contactsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contacts",
                            "contacts", reader)
                }
                1 -> {
                    contactsCount = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    links = nullablePageLinksAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }

        }

        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so this holds only when both optional keys
        // were read; reading only contacts_count leaves 0xfffffffd and takes the reflective path
        // below.
        if (mask == 0xfffffff9.toInt()) {
            // Every optional property was read, so the primary constructor is enough
            if (contacts == null) {
                throw Util.missingProperty("contacts", "contacts", reader)
            }
            return ContactCollection(contacts, contactsCount, links)
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ContactCollection>? =
                this.constructorRef
                        ?: ContactCollection::class.java.getDeclaredConstructor(List::class.java,
                                Long::class.javaObjectType, PageLinks::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        if (contacts == null) {
            throw Util.missingProperty("contacts", "contacts", reader)
        }
        return localConstructor!!.newInstance(contacts, contactsCount, links, mask, null)!!
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ContactCollection").append(')')
    }
}
