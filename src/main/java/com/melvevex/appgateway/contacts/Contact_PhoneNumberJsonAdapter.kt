/*
 * Reads and writes Contact.PhoneNumber as a JSON object with five snake_case keys through Moshi.
 * fromJson matches each key against options and decodes it with the field adapter for that index.
 * It tracks in a bit mask which of the defaulted properties appeared. Once the object ends, it
 * builds the value through the primary constructor if all of them appeared, and otherwise through
 * the Kotlin default-arguments constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes the same five keys in a fixed order with the same adapters.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class Contact_PhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<Contact.PhoneNumber>() {

    /**
     * Key order sets the index that selectName returns, from 0 for phone_number_id to 4 for
     * updated_at, and the when branches in fromJson depend on that numbering.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("phone_number_id", "phone_number", "kind", "created_at", "updated_at")

    private val phoneNumberIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumberId")

    private val phoneNumberAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    private val kindAdapter: JsonAdapter<PhoneType> =
        moshi.adapter(PhoneType::class.java, emptySet(), "kind")

    /**
     * One Date adapter instance serves both created_at and updated_at.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Caches the reflective constructor lookup; it is volatile so a value stored by one thread is
     * seen by others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Contact.PhoneNumber>? = null

    override fun fromJson(reader: JsonReader): Contact.PhoneNumber {
        reader.beginObject()
        var phoneNumberId: String? = null
        var phoneNumber: String? = null
        var kind: PhoneType? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        // All bits start set; reading kind, created_at and updated_at clears the bits worth 4, 8
        // and 16, so a bit still set marks a property the constructor must default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value alike, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // phone_number_id may be null or absent and clears no mask bit.
                0 -> phoneNumberId = phoneNumberIdAdapter.fromJson(reader)
                1 -> {
                    // phone_number is required: an explicit null fails here with unexpectedNull,
                    // while absence fails after the loop with missingProperty.
                    phoneNumber = phoneNumberAdapter.fromJson(reader)
                    if (phoneNumber == null) {
                        throw Util.unexpectedNull("phoneNumber", "phone_number", reader)
                    }
                }

                2 -> {
                    kind = kindAdapter.fromJson(reader)
                    if (kind == null) {
                        throw Util.unexpectedNull("kind", "kind", reader)
                    }
                    mask = mask and 4.inv()
                }

                3 -> {
                    createdAt = dateAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                    mask = mask and 8.inv()
                }

                4 -> {
                    updatedAt = dateAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    }
                    mask = mask and 16.inv()
                }
            }
        }
        // After endObject, -1 with 4, 8 and 16 cleared is -29, the only mask meaning all three
        // defaulted keys were seen; a payload missing only kind leaves -1 & ~8 & ~16 = -25 and
        // takes the reflective path.
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly.
        if (mask == -29) {
            // phoneNumber has no mask bit, so the mask says nothing about it and both paths must
            // check it separately.
            if (phoneNumber == null) {
                throw Util.missingProperty("phoneNumber", "phone_number", reader)
            }
            // These casts hold because a mask of -29 proves that kind, createdAt and updatedAt
            // were each assigned a non-null value.
            return Contact.PhoneNumber(
                phoneNumberId,
                phoneNumber,
                kind as PhoneType,
                createdAt as Date,
                updatedAt as Date
            )
        }
        // Otherwise fall back to the synthetic constructor that fills in defaults from the mask.
        var ctor = constructorRef
        if (ctor == null) {
            // Looks up the constructor that takes the five properties plus an Int mask and a
            // marker, the form Kotlin uses for default arguments.
            ctor = Contact.PhoneNumber::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                PhoneType::class.java,
                Date::class.java,
                Date::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        if (phoneNumber == null) {
            throw Util.missingProperty("phoneNumber", "phone_number", reader)
        }
        // Absent properties are passed as null, and each bit still set in mask makes the
        // constructor use that parameter's default instead; the trailing null fills the marker
        // slot.
        return ctor.newInstance(phoneNumberId, phoneNumber, kind, createdAt, updatedAt, mask, null)
    }

    /**
     * A null value is rejected here; wrapping the adapter with nullSafe() writes JSON null
     * instead.
     */
    override fun toJson(writer: JsonWriter, value: Contact.PhoneNumber?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone_number_id")
        phoneNumberIdAdapter.toJson(writer, value.phoneNumberId)
        writer.name("phone_number")
        phoneNumberAdapter.toJson(writer, value.phoneNumber)
        writer.name("kind")
        kindAdapter.toJson(writer, value.kind)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    /**
     * The capacity of 41 is exactly 21 + 19 + 1, the lengths of the three appended parts.
     */
    override fun toString(): String =
        StringBuilder(41).append("GeneratedJsonAdapter(").append("Contact.PhoneNumber")
            .append(')').toString()
}
