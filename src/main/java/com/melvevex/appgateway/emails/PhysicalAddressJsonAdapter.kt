/*
 * Converts PhysicalAddress to and from JSON with Moshi. toJson writes all nine keys in a fixed
 * order. fromJson records in a bitmask which keys were present. When every key appeared, it calls
 * the constructor directly. Otherwise it calls Kotlin's synthetic default-arguments constructor,
 * passing the mask so that absent properties take their declared defaults. That reflective
 * constructor is looked up on first need and cached in constructorRef for later calls.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PhysicalAddressJsonAdapter(moshi: Moshi) : JsonAdapter<PhysicalAddress>() {

    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson and the mask bit each branch clears: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address_line1",
        "address_line2",
        "address_line3",
        "city",
        "state_code",
        "state_name",
        "country_code",
        "postal_code",
        "organization_name"
    )

    /**
     * Every property is a String?, so this one adapter serves all nine fields in both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "addressLine1")

    /**
     * Null until the first decode that lacks a key. Volatile makes a stored constructor visible to
     * other threads. Two threads may both look it up, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PhysicalAddress>? = null

    override fun toJson(writer: JsonWriter, value: PhysicalAddress?) {
        // Only non-null values can be written; callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address_line1")
        nullableStringAdapter.toJson(writer, value.addressLine1)
        writer.name("address_line2")
        nullableStringAdapter.toJson(writer, value.addressLine2)
        writer.name("address_line3")
        nullableStringAdapter.toJson(writer, value.addressLine3)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state_code")
        nullableStringAdapter.toJson(writer, value.stateCode)
        writer.name("state_name")
        nullableStringAdapter.toJson(writer, value.stateName)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("organization_name")
        nullableStringAdapter.toJson(writer, value.organizationName)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PhysicalAddress {
        var addressLine1: String? = null
        var addressLine2: String? = null
        var addressLine3: String? = null
        var city: String? = null
        var stateCode: String? = null
        var stateName: String? = null
        var countryCode: String? = null
        var postalCode: String? = null
        var organizationName: String? = null

        reader.beginObject()
        // Each property read clears its bit; set bits mark properties left to their defaults.
        var mask = 0xFFFFFFFF.toInt()
        // selectName gives the index of a known key, or -1 for any other name.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    addressLine1 = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. An explicit JSON null also clears it, so a present-but-null
                    // key counts as given rather than defaulted.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    addressLine2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    addressLine3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    stateCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    stateName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    organizationName = nullableStringAdapter.fromJson(reader)
                    // Index 8 clears bit 8, the highest bit this class uses; bits 9 and up stay
                    // set throughout.
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFE00 means bits 0 to 8 were all cleared, so every key appeared. For example, if
        // only city is missing, bit 3 stays set, the mask is 0xFFFFFE08, and decoding goes through
        // the reflective path.
        if (mask == 0xFFFFFE00.toInt()) {
            return PhysicalAddress(
                addressLine1 = addressLine1,
                addressLine2 = addressLine2,
                addressLine3 = addressLine3,
                city = city,
                stateCode = stateCode,
                stateName = stateName,
                countryCode = countryCode,
                postalCode = postalCode,
                organizationName = organizationName
            )
        }

        // The synthetic constructor takes the nine strings, then an Int mask and a marker
        // parameter. Util.DEFAULT_CONSTRUCTOR_MARKER supplies the marker's type for the lookup.
        val localReference = constructorRef ?: PhysicalAddress::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // In the mask, a set bit tells the constructor to use that parameter's default. The
        // trailing null fills the marker slot.
        return localReference.newInstance(
            addressLine1,
            addressLine2,
            addressLine3,
            city,
            stateCode,
            stateName,
            countryCode,
            postalCode,
            organizationName,
            mask,
            null
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(PhysicalAddress)"
}
