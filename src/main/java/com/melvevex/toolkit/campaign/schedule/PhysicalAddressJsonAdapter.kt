/*
 * Converts PhysicalAddress to and from JSON. fromJson matches member names against a fixed option
 * list and records which optional fields appeared in a bitmask. When all seven are present, it
 * calls the constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor
 * through reflection, and it caches that constructor after the first lookup. toJson writes all
 * eight properties in a fixed order.
 */
package com.melvevex.toolkit.campaign.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Moshi adapter for [PhysicalAddress].
 */
@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "CanBeVal",
    "LocalVariableName",
    "PropertyName",
    "RedundantVisibilityModifier",
    "unused"
)
class PhysicalAddressJsonAdapter(moshi: Moshi) : JsonAdapter<PhysicalAddress>() {
    /**
     * Each name's index here is the branch number in fromJson's when, so the order must stay in
     * step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "city",
            "stateCode",
            "stateName",
            "countryCode",
            "postalCode",
            "addressLine1",
            "addressLine2",
            "addressLine3"
        )

    private val cityAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "city")
    /**
     * Both adapters handle String; this one is typed nullable, so a JSON null becomes a null
     * field.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "stateCode"
        )

    /**
     * Two threads may both look the constructor up, but each stores the same constructor, so the
     * race is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<PhysicalAddress>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PhysicalAddress)"
    override fun fromJson(reader: JsonReader): PhysicalAddress {
        var city: String? = null
        var stateCode: String? = null
        var stateName: String? = null
        var countryCode: String? = null
        var postalCode: String? = null
        var addressLine1: String? = null
        var addressLine2: String? = null
        var addressLine3: String? = null
        // Every bit starts set; bit i is cleared when option i is read, while bit 0 (city, which
        // has no default) is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for city fails here, while an absent city fails later
                    // as a missing property.
                    city = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                }
                1 -> {
                    // An explicit null still clears the bit, because the value was present.
                    stateCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stateName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    addressLine1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    addressLine2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    addressLine3 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown members are skipped, so extra server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 is -1 with bits 1 through 7 cleared, which means all optional fields were
        // read.
        return if (mask0 == 0xffffff01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PhysicalAddress(
                city = city ?: throw Util.missingProperty("city", "city", reader),
                stateCode = stateCode,
                stateName = stateName,
                countryCode = countryCode,
                postalCode = postalCode,
                addressLine1 = addressLine1,
                addressLine2 = addressLine2,
                addressLine3 = addressLine3
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PhysicalAddress> = this.constructorRef ?:
            PhysicalAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                // Stores the constructor so later partial objects skip the reflective lookup.
                this.constructorRef = it
                }
            // The final two arguments are the defaults bitmask and the unused
            // DefaultConstructorMarker slot, which must be null.
            localConstructor.newInstance(
                city ?: throw Util.missingProperty("city", "city", reader),
                stateCode,
                stateName,
                countryCode,
                postalCode,
                addressLine1,
                addressLine2,
                addressLine3,
                mask0,
                null
            )
        }
    }

    /**
     * Null is rejected; use nullSafe for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: PhysicalAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written, but with Moshi's default writer settings, a null field's name and
        // value are dropped unless the writer serializes nulls.
        writer.name("city")
        cityAdapter.toJson(writer, value_.city)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value_.stateCode)
        writer.name("stateName")
        stringAdapter.toJson(writer, value_.stateName)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("addressLine1")
        stringAdapter.toJson(writer, value_.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, value_.addressLine2)
        writer.name("addressLine3")
        stringAdapter.toJson(writer, value_.addressLine3)
        writer.endObject()
    }
}
