/*
 * Serializes AccountService.EmptyBody with Moshi. On reading, it accepts any JSON object, discards
 * every member it finds, and returns a fresh EmptyBody. On writing, it always emits {}.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [AccountService.EmptyBody]; reads and writes an empty JSON object.
 */
class AccountService_EmptyBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AccountService.EmptyBody>() {
    /**
     * With no names registered, selectName never matches, so every member falls into the else
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(AccountService.EmptyBody)"
    override fun fromJson(reader: JsonReader): AccountService.EmptyBody {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                else -> {
                    // The name and its value must both be skipped to keep the reader positioned at
                    // the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountService.EmptyBody()
    }

    override fun toJson(writer: JsonWriter, value_: AccountService.EmptyBody?) {
        // Null is rejected here; wrapping the adapter with nullSafe handles it before this method
        // is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
