/*
 * Converts between JSON and ErrorResponse through Moshi. Reading records in a bit mask which
 * fields appeared. It then uses the plain constructor when all of them did, or Kotlin's defaults
 * constructor when some were absent, so absent fields take their declared defaults. Writing always
 * emits the "error" key, as JSON null when the value is null.
 */
package com.melvevex.appconnect.oauth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for ErrorResponse.
 */
internal class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {

    private val options = JsonReader.Options.of("error")

    /**
     * Caches the reflective defaults constructor after its first lookup, so later reads skip
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<ErrorResponse>? = null

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "error")

    override fun fromJson(reader: JsonReader): ErrorResponse {
        reader.beginObject()

        var error: String? = null
        // Starts with every bit set. Clearing bit 0 records that "error" was present, even when
        // its value was JSON null.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> error = stringAdapter.fromJson(reader).also { mask = mask and 1.inv() }
                else -> Unit
            }
        }
        reader.endObject()

        // Example: {"error":null} leaves the mask at ~1 and calls the plain constructor with null,
        // while {} keeps the mask at -1 and takes the defaults path.
        if (mask == 1.inv()) {
            return ErrorResponse(error)
        } else {
            val ctor = constructorRef ?: ErrorResponse::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { constructorRef = it }

            return ctor.newInstance(error, mask, null)
        }
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
    }
}
