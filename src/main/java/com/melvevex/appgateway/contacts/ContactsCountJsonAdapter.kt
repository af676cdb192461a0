/*
 * Reads and writes ContactsCount as a JSON object of six integer counters. fromJson collects each
 * counter into a nullable local, skips unknown keys, and after the object closes requires every
 * counter. It reports an explicit null as unexpectedNull and an absent key as missingProperty. No
 * constructor defaults or reflection are involved, since the value is built with all six
 * arguments. toJson writes the six keys in the same order as options.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactsCountJsonAdapter(moshi: Moshi) : JsonAdapter<ContactsCount>() {

    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "explicit",
        "implicit",
        "pending",
        "unsubscribed",
        "new_subscriber"
    )

    /**
     * Moshi's adapter for primitive int; one instance serves all six counters.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "total")

    override fun fromJson(reader: JsonReader): ContactsCount {
        reader.beginObject()
        // Nullable locals record whether each key was seen; a local still null after the loop
        // means the key was absent.
        var total: Int? = null
        var explicit: Int? = null
        var implicit: Int? = null
        var pending: Int? = null
        var unsubscribed: Int? = null
        var newSubscriber: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped without error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails at once, before other keys are read; a repeated
                    // key simply overwrites the earlier count.
                    total = intAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }

                1 -> {
                    explicit = intAdapter.fromJson(reader)
                    if (explicit == null) {
                        throw Util.unexpectedNull("explicit", "explicit", reader)
                    }
                }

                2 -> {
                    implicit = intAdapter.fromJson(reader)
                    if (implicit == null) {
                        throw Util.unexpectedNull("implicit", "implicit", reader)
                    }
                }

                3 -> {
                    pending = intAdapter.fromJson(reader)
                    if (pending == null) {
                        throw Util.unexpectedNull("pending", "pending", reader)
                    }
                }

                4 -> {
                    unsubscribed = intAdapter.fromJson(reader)
                    if (unsubscribed == null) {
                        throw Util.unexpectedNull("unsubscribed", "unsubscribed", reader)
                    }
                }

                5 -> {
                    newSubscriber = intAdapter.fromJson(reader)
                    if (newSubscriber == null) {
                        throw Util.unexpectedNull("newSubscriber", "new_subscriber", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Every counter is required and they are checked in this order, so a payload lacking both
        // pending and unsubscribed fails on pending.
        if (total == null) {
            throw Util.missingProperty("total", "total", reader)
        }
        if (explicit == null) {
            throw Util.missingProperty("explicit", "explicit", reader)
        }
        if (implicit == null) {
            throw Util.missingProperty("implicit", "implicit", reader)
        }
        if (pending == null) {
            throw Util.missingProperty("pending", "pending", reader)
        }
        if (unsubscribed == null) {
            throw Util.missingProperty("unsubscribed", "unsubscribed", reader)
        }
        if (newSubscriber == null) {
            throw Util.missingProperty("newSubscriber", "new_subscriber", reader)
        }
        // After the six checks the compiler treats each local as non-null Int.
        return ContactsCount(total, explicit, implicit, pending, unsubscribed, newSubscriber)
    }

    /**
     * A null value is rejected; nullSafe() wraps the adapter to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ContactsCount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every counter is written, in options order, so output always carries all six keys.
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("explicit")
        intAdapter.toJson(writer, value.explicit)
        writer.name("implicit")
        intAdapter.toJson(writer, value.implicit)
        writer.name("pending")
        intAdapter.toJson(writer, value.pending)
        writer.name("unsubscribed")
        intAdapter.toJson(writer, value.unsubscribed)
        writer.name("new_subscriber")
        intAdapter.toJson(writer, value.newSubscriber)
        writer.endObject()
    }

    /**
     * The capacity of 35 is 21 + 13 + 1, the lengths of the three appended parts.
     */
    override fun toString(): String =
        StringBuilder(35).append("GeneratedJsonAdapter(").append("ContactsCount")
            .append(')').toString()
}
