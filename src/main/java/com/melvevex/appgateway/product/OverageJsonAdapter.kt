/*
 * Converts Overage values to and from a JSON object with the four keys usageType, price,
 * currencyCode and frequency. The name table is built once from the supplied Moshi, and so are the
 * String adapter shared by the three text keys and the Double adapter; all are reused on every
 * call. Writing emits all four keys in a fixed order. Reading collects each key into a nullable
 * local and builds the Overage only after the object closes, so every key is required and none may
 * be null.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OverageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Overage>() {
    /**
     * Index order here must match the when branches in fromJson: selectName on "price" returns 1,
     * and branch 1 reads a Double.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("usageType", "price",
            "currencyCode", "frequency")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "usageType")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "price")

    /**
     * The capacity of 29 is the exact length of "GeneratedJsonAdapter(Overage)": 21 for the
     * prefix, 7 for the name and 1 for the paren.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Overage").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: Overage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("usageType")
        stringAdapter.toJson(writer, value_.usageType)
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("frequency")
        stringAdapter.toJson(writer, value_.frequency)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Overage {
        var usageType: String? = null
        var price: Double? = null
        var currencyCode: String? = null
        var frequency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for any known key fails at once, and a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> usageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usageType", "usageType", reader)
                1 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                2 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
                3 -> frequency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frequency", "frequency", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader ready for the next
                    // hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required-key checks run only here, after endObject, so an absent key is reported as
        // missing rather than as null.
        return Overage(
                usageType = usageType ?: throw Util.missingProperty("usageType", "usageType", reader),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
                frequency = frequency ?: throw Util.missingProperty("frequency", "frequency", reader)
        )
    }
}
