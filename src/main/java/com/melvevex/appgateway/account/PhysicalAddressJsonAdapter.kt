/*
 * Converts PhysicalAddress values to and from JSON objects with eight string keys, of which only
 * city must be present and non-null. fromJson accepts the keys in any order and records in a bit
 * mask which optional keys appeared. It then calls the plain constructor if all of them did, or
 * otherwise a defaults constructor found by reflection and cached in a volatile field. toJson
 * always writes all eight keys in a fixed order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhysicalAddressJsonAdapter(moshi: Moshi) : JsonAdapter<PhysicalAddress>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city", "stateCode", "stateName", "countryCode",
            "postalCode", "addressLine1", "addressLine2", "addressLine3")

    private val cityAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "city")

    /**
     * Shared by the seven nullable keys; unlike cityAdapter its type admits null, so an explicit
     * JSON null is accepted.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "stateCode")

    @Volatile
    private var cachedConstructor: Constructor<PhysicalAddress>? =
        null

    override fun fromJson(reader: JsonReader): PhysicalAddress {
        reader.beginObject()
        // Starts with every bit set; reading key n (1 to 7) clears bit n, so a bit still set later
        // marks a parameter the JSON omitted. An explicit null also clears its bit, so that null
        // is kept rather than replaced by a default.
        var mask0 = -1
        var city: String? = null
        var stateCode: String? = null
        var stateName: String? = null
        var countryCode: String? = null
        var postalCode: String? = null
        var addressLine1: String? = null
        var addressLine2: String? = null
        var addressLine3: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    city = cityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("city", "city", reader)
                }
                1 -> {
                    stateCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    stateName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    addressLine1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    addressLine2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    addressLine3 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                -1 -> {
                    // The name is skipped before its value so the reader stays aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -255 is -1 with bits 1 to 7 cleared, meaning every optional key appeared, so no
        // reflection is needed.
        if (mask0 == -255) {
            return PhysicalAddress(
                    city ?: throw Util.missingProperty("city", "city", reader),
                    stateCode,
                    stateName,
                    countryCode,
                    postalCode,
                    addressLine1,
                    addressLine2,
                    addressLine3
            )
        }
        
        val localConstructor = this.cachedConstructor
        // This is the Kotlin defaults constructor: the eight strings, then the mask, then a marker
        // argument. It is looked up on the first object with an absent key and reused afterwards.
        val constructor: Constructor<PhysicalAddress> = localConstructor ?: PhysicalAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }

        // For example, JSON with only city and postalCode leaves the mask at -1 with bit 4
        // cleared, which is -17. Bits 1, 2, 3, 5, 6 and 7 stay set, so those six parameters take
        // their defaults.
        return constructor.newInstance(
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

    override fun toJson(writer: JsonWriter, value_: PhysicalAddress?) {
        // Writing a null needs nullSafe around this adapter; a bare null fails here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

    override fun toString(): String {
        // Capacity 37 is the exact length of the resulting text.
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("PhysicalAddress").append(')').toString()
    }
}
