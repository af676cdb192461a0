/*
 * Converts EditContact.StreetAddress to and from a JSON object with nine snake_case keys. fromJson
 * reads the keys in any order into locals and clears one bit of mask0 for each of the eight masked
 * properties it sees. If all eight were read, it calls the primary constructor. Otherwise it uses
 * Kotlin's synthetic default-argument constructor, found by reflection and cached in
 * constructorRef. toJson writes the nine keys in a fixed order through the same member adapters.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

internal class EditContact_StreetAddressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EditContact.StreetAddress>() {
    /**
     * selectName returns the position of a key in this list, so the order must match the when
     * branches in fromJson: 0 is street_address_id and 8 is updated_at.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "street_address_id",
            "kind",
            "street",
            "city",
            "state",
            "postal_code",
            "country",
            "created_at",
            "updated_at",
        )

    /**
     * Used only for street_address_id, the one property read with no null check and no mask bit,
     * so a JSON null there is kept as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "streetAddressId")

    private val kindAdapter: JsonAdapter<StreetAddressType?> =
        moshi.adapter(StreetAddressType::class.java, emptySet(), "kind")

    /**
     * Shared by street, city, state, postal_code and country; each of those reads rejects null
     * through Util.unexpectedNull.
     */
    private val streetAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "street")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Holds the reflective constructor after its first lookup; volatile so other threads see the
     * stored reference. If two threads race, both look it up and the later store wins.
     */
    @Volatile
    private var constructorRef: Constructor<EditContact.StreetAddress>? = null

    override fun fromJson(reader: JsonReader): EditContact.StreetAddress {
        // Keys may arrive in any order or be missing, so each value waits in a nullable local
        // until the object is closed.
        var streetAddressId: String? = null
        var streetAddressType: StreetAddressType? = null
        var street: String? = null
        var city: String? = null
        var region: String? = null
        var postalCode: String? = null
        var country: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        // A set bit marks a defaulted property that was not read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for a key not in options; both the name and its value
                    // are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> streetAddressId = stringAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null throws instead of falling back to the default;
                    // clearing bit 1 (value 2) records that kind was read.
                    streetAddressType =
                        kindAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    street =
                        streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    city = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // The JSON key state is read into the local region and passed as the state
                    // parameter.
                    region = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    postalCode =
                        streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postal_code", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    country =
                        streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    createdAt =
                        dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    updatedAt =
                        dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    mask0 = mask0 and 256.inv()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // 0xfffffe01 has bits 1 to 8 cleared, which happens only when all eight masked keys were
        // read, and each read rejected null, so the !! below cannot throw. Example: omit country
        // and bit 6 (64) stays set, mask0 is 0xfffffe41, and the else branch runs.
        if (mask0 == 0xfffffe01.toInt()) {
            return EditContact.StreetAddress(
                streetAddressId = streetAddressId,
                kind = streetAddressType!!,
                street = street!!,
                city = city!!,
                state = region!!,
                postalCode = postalCode!!,
                country = country!!,
                createdAt = createdAt!!,
                updatedAt = updatedAt!!,
            )
        } else {
            // The synthetic constructor takes the nine properties, then the int mask, then a
            // DefaultConstructorMarker; for each set bit Kotlin ignores the argument passed and
            // uses that parameter's default.
            val constructor =
                this.constructorRef
                    ?: EditContact.StreetAddress::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            StreetAddressType::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Date::class.java,
                            Date::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also {
                            this.constructorRef = it
                        }

            // The trailing null fills the marker slot; unread properties go in as null and are
            // replaced by defaults according to mask0.
            val result = constructor.newInstance(
                streetAddressId, streetAddressType, street, city, region, postalCode, country, createdAt, updatedAt, mask0, null
            )
            return result
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: EditContact.StreetAddress?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys go out in options order, so the output can be read back by fromJson.
            writer.beginObject()
            writer.name("street_address_id")
            stringAdapter.toJson(writer, value_.streetAddressId)
            writer.name("kind")
            kindAdapter.toJson(writer, value_.kind)
            writer.name("street")
            streetAdapter.toJson(writer, value_.street)
            writer.name("city")
            streetAdapter.toJson(writer, value_.city)
            writer.name("state")
            streetAdapter.toJson(writer, value_.state)
            writer.name("postal_code")
            streetAdapter.toJson(writer, value_.postalCode)
            writer.name("country")
            streetAdapter.toJson(writer, value_.country)
            writer.name("created_at")
            dateAdapter.toJson(writer, value_.createdAt)
            writer.name("updated_at")
            dateAdapter.toJson(writer, value_.updatedAt)
            writer.endObject()
        }
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "EditContact.StreetAddress" + ')'
}
