/*
 * Converts CustomerProperty to and from JSON, mapping the names propertyKey, propertyValue and
 * propertySource onto key, value and source. Only source has a default, so only its bit is
 * tracked. If source was read, the ordinary constructor runs; otherwise a cached defaults
 * constructor fills in CUSTOMER_PROPERTY_SOURCE.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

import java.lang.reflect.Constructor

class CustomerPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerProperty>() {
    private val options: JsonReader.Options = JsonReader.Options.of("propertyKey", "propertyValue",
            "propertySource")

    /**
     * Non-null adapter shared by key and source; a JSON null for either fails the read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "key")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<CustomerProperty>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CustomerProperty").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerProperty {
        var key: String? = null
        var value: String? = null
        var source: String? = null
        // Bit 2 tracks source; bits 0 and 1 are never cleared, because key is required and value
        // has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key",
                            "propertyKey", reader)
                }
                1 -> {
                    // value accepts null and clears no bit; when absent it stays null, which both
                    // constructor calls pass through.
                    value = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    source = stringAdapter.fromJson(reader) ?: throw unexpectedNull("source",
                            "propertySource", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb means bit 2 was cleared, that is, source was read. For example,
        // {"propertyKey":"a"} leaves mask0 at -1 and takes the else branch, so source becomes
        // CUSTOMER_PROPERTY_SOURCE.
        return if (mask0 == 0xfffffffb.toInt()) {
            CustomerProperty(
                    key = key ?: throw missingProperty("key", "propertyKey", reader),
                    value = value,
                    source = source as String,
                    )
        } else {
            // Three String parameters, the Int mask and the marker; found once and kept in
            // constructorRef.
            val localConstructor: Constructor<CustomerProperty> =
                this.constructorRef ?: CustomerProperty::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // key has no default, so its absence fails here on both paths.
            localConstructor.newInstance(
                key ?: throw missingProperty("key", "propertyKey", reader),
                value,
                source,
                mask0,
                null,
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CustomerProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("propertyKey")
        stringAdapter.toJson(writer, value_.key)
        writer.name("propertyValue")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("propertySource")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }
}
