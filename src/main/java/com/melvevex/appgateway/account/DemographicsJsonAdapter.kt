/*
 * Reads and writes a Demographics as a JSON object with one optional "businessType" string,
 * skipping any unknown keys on read. fromJson records in a bit mask whether that key appeared. If
 * it did, it calls the constructor directly. If not, it goes through a cached reflective
 * constructor so the class's own default fills businessType.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DemographicsJsonAdapter(moshi: Moshi) : JsonAdapter<Demographics>() {
    private val options: JsonReader.Options = JsonReader.Options.of("businessType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "businessType")

    @Volatile
    private var constructor: Constructor<Demographics>? = null

    override fun fromJson(reader: JsonReader): Demographics {
        var businessType: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    businessType = stringAdapter.fromJson(reader)
                    // Clears bit 0, the bit for businessType, which is the first constructor
                    // parameter. A JSON null still clears it, so an explicit null replaces the
                    // default.
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No other bit is ever cleared, so 0xfffffffe means the key was seen, while -1 (key
        // absent) takes the else branch.
        return if (mask == 0xfffffffe.toInt()) {
            Demographics(
                businessType = businessType
            )
        } else {
            // Kotlin's default-argument constructor takes the values, the mask and a marker. A set
            // bit makes it ignore the passed value and use the declared default.
            val localConstructor = constructor
                ?: Demographics::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply { constructor = this }

            localConstructor.newInstance(
                businessType,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Demographics?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("businessType")
        stringAdapter.toJson(writer, value.businessType)

        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Demographics").append(')')
    }
}
