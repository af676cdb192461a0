/*
 * Reads and writes ExcludeContacts as a JSON object whose contact_ids key holds a list of strings.
 * fromJson records in a bit mask whether that key was seen. It then calls either the primary
 * constructor or a defaults constructor found by reflection, which it caches in a volatile field
 * for later calls.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ExcludeContactsJsonAdapter(moshi: Moshi) : JsonAdapter<ExcludeContacts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contact_ids")

    private val contactIdsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "contactIds")

    /**
     * This is set on the first read that lacks contact_ids. Two threads may each look it up, and
     * whichever stores last is kept, since both find an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ExcludeContacts>? = null


    override fun fromJson(reader: JsonReader): ExcludeContacts {
            // Kotlin's defaults constructor fills each parameter whose bit is set with its
            // default. -1 has every bit set, and -2 clears bit 0, which marks contactIds as
            // supplied.
            var _mask = -1
            var contactIds: List<String>? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        contactIds = this.contactIdsAdapter.fromJson(reader)
                        if (contactIds != null) {
                            _mask = -2
                        } else {
                            throw Util.unexpectedNull("contactIds", "contact_ids", reader)
                        }
                    }
                    -1 -> {
// Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            if (_mask == -2) {
                // The cast cannot fail here, because the mask becomes -2 only after a non-null
                // list has been read.
                return ExcludeContacts(
                    contactIds as List<String>
                )
            } else {
                // Missing fields fall back to the synthetic constructor that fills in defaults
                val localConstructor = this.constructorRef
                val _constructor = if (localConstructor == null) {
                    // The extra Int and marker parameters match the signature Kotlin emits for a
                    // constructor with default arguments.
                    val it = ExcludeContacts::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    this.constructorRef = it
                    it
                } else {
                    localConstructor
                }
                // On this path contactIds is null and the mask is -1, so the constructor supplies
                // the default list.
                return _constructor.newInstance(*arrayOf(contactIds, _mask, null))
            }

    }

    override fun toJson(writer: JsonWriter, value: ExcludeContacts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact_ids")
        this.contactIdsAdapter.toJson(writer, value.contactIds)
        writer.endObject()
    }

    /**
     * 37 is the exact length of GeneratedJsonAdapter(ExcludeContacts): 21 + 15 + 1.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ExcludeContacts").append(')')
    }
}
