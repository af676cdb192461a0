/*
 * Reads and writes Contact.StreetAddress as a JSON object with nine snake_case keys through Moshi.
 * fromJson walks the object's keys once. It stores each known value in a local and clears that
 * key's bit in a mask, except for street_address_id, which has no bit. After the object closes, a
 * fully cleared mask lets the primary constructor take the values directly. Any other mask goes to
 * the default-arguments constructor, found by reflection on first use and cached in
 * constructorRef, which fills in defaults for every bit still set. toJson emits all nine keys in
 * the same order as options.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class Contact_StreetAddressJsonAdapter(moshi: Moshi) : JsonAdapter<Contact.StreetAddress>() {

    /**
     * Position in this list is the index selectName returns, 0 for street_address_id through 8 for
     * updated_at, and the when branches below must keep that numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "street_address_id",
        "kind",
        "street",
        "city",
        "state",
        "postal_code",
        "country",
        "created_at",
        "updated_at"
    )

    private val streetAddressIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "streetAddressId")

    /**
     * Decodes the kind key into StreetAddressType, using whatever adapter the Moshi instance
     * provides for that type.
     */
    private val kindAdapter: JsonAdapter<StreetAddressType> =
        moshi.adapter(StreetAddressType::class.java, emptySet(), "kind")

    /**
     * One String adapter instance is reused for street, city, state, postal_code and country.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "street")

    /**
     * One Date adapter instance covers both created_at and updated_at.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Holds the reflective constructor once it is found; volatile makes a value stored by one
     * thread visible to others, and concurrent first calls only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Contact.StreetAddress>? = null

    override fun fromJson(reader: JsonReader): Contact.StreetAddress {
        reader.beginObject()
        // All bits start set; the keys at indices 1 through 8 clear the bits worth 2, 4, 8, 16,
        // 32, 64, 128 and 256 in turn, so a bit still set means that property was absent.
        var mask = -1
        var streetAddressId: String? = null
        var kind: StreetAddressType? = null
        var street: String? = null
        var city: String? = null
        var state: String? = null
        var postalCode: String? = null
        var country: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values, so extra fields do
                    // not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                // street_address_id accepts null or absence and clears no mask bit.
                0 -> streetAddressId = streetAddressIdAdapter.fromJson(reader)
                1 -> {
                    // An explicit null for any non-id key fails at once with unexpectedNull,
                    // naming both the Kotlin property and the JSON key; a repeated key overwrites
                    // the earlier value.
                    kind = kindAdapter.fromJson(reader)
                    if (kind == null) {
                        throw Util.unexpectedNull("kind", "kind", reader)
                    }
                    mask = mask and 2.inv()
                }

                2 -> {
                    street = stringAdapter.fromJson(reader)
                    if (street == null) {
                        throw Util.unexpectedNull("street", "street", reader)
                    }
                    mask = mask and 4.inv()
                }

                3 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                    mask = mask and 8.inv()
                }

                4 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                    mask = mask and 16.inv()
                }

                5 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    if (postalCode == null) {
                        throw Util.unexpectedNull("postalCode", "postal_code", reader)
                    }
                    mask = mask and 32.inv()
                }

                6 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                    mask = mask and 64.inv()
                }

                7 -> {
                    createdAt = dateAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                    mask = mask and 128.inv()
                }

                8 -> {
                    updatedAt = dateAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    }
                    mask = mask and 256.inv()
                }
            }
        }
        // The bits 2 through 256 sum to 510, so all eight keys present gives -1 - 510 = -511; a
        // payload lacking only country keeps bit 64 and gives -447.
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly.
        if (mask == -511) {
            // Each cast holds because mask -511 proves every non-id local was assigned a non-null
            // value.
            return Contact.StreetAddress(
                streetAddressId,
                kind as StreetAddressType,
                street as String,
                city as String,
                state as String,
                postalCode as String,
                country as String,
                createdAt as Date,
                updatedAt as Date
            )
        }
        // Otherwise fall back to the synthetic constructor that fills in defaults from the mask.
        var ctor = constructorRef
        if (ctor == null) {
            // The parameter list mirrors the nine properties followed by the Int mask and the
            // marker type used by Kotlin default-argument constructors.
            ctor = Contact.StreetAddress::class.java.getDeclaredConstructor(
                String::class.java,
                StreetAddressType::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Date::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        // Absent values go in as null and the mask tells the constructor which parameters to
        // default; no missingProperty check is needed because every non-id property has a mask
        // bit.
        return ctor.newInstance(
            streetAddressId,
            kind,
            street,
            city,
            state,
            postalCode,
            country,
            createdAt,
            updatedAt,
            mask,
            null
        )
    }

    /**
     * A null value is rejected here; nullSafe() wraps the adapter to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: Contact.StreetAddress?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("street_address_id")
        streetAddressIdAdapter.toJson(writer, value.streetAddressId)
        writer.name("kind")
        kindAdapter.toJson(writer, value.kind)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    /**
     * The capacity of 43 equals 21 + 21 + 1, the lengths of the three appended parts.
     */
    override fun toString(): String =
        StringBuilder(43).append("GeneratedJsonAdapter(").append("Contact.StreetAddress")
            .append(')').toString()
}
