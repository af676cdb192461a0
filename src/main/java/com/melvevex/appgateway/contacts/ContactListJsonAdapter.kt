/*
 * Converts a contact-list JSON object with eleven snake_case keys to a ContactList and back, using
 * Moshi. fromJson walks the object once, reads each known key through an adapter chosen by value
 * type, and clears one bit of mask0 for each key it sees; unknown keys are skipped. If every key
 * appeared it calls the ContactList constructor directly. Otherwise it passes the values and the
 * mask to a reflective constructor cached in constructorRef, so the absent parameters can take
 * their defaults. toJson writes all eleven keys in the order of options.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import java.util.Date

/**
 * A JSON adapter for contact list.
 */
class ContactListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactList>() {

    /**
     * A key's position in this list is both its case number in fromJson and its bit in mask0: name
     * is bit 0, list_id is bit 8 and updated_at is bit 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "sequence_id",
        "dynamic_filtered_list",
        "favorite",
        "membership_count",
        "contacts_count",
        "email_membership_count",
        "sms_membership_count",
        "list_id",
        "created_at",
        "updated_at"
    )

    /**
     * Shared by name and list_id, since adapters here are held one per value type rather than one
     * per key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Primitive int adapter for the non-null sequence_id and membership_count; contacts_count and
     * the other two nullable counts use integerAdapter instead.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType as Type,
        emptySet(),
        "sequenceId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "dynamicFilteredList"
    )

    /**
     * Boxed Integer adapter, so a JSON null yields null for the three optional counts instead of
     * an error.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "contactsCount"
    )

    /**
     * Moshi has no built-in java.util.Date adapter, so the Moshi passed in must supply one or this
     * lookup throws when the adapter is created.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "createdAt"
    )

    /**
     * Looked up by the first fromJson call that misses a key and reused afterwards; volatile so
     * the stored reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ContactList>? = null

    override fun fromJson(reader: JsonReader): ContactList {
        var name: String? = null
        // Primitive locals start at 0 or false; when their key is absent, these placeholders are
        // passed along with their mask bit still set.
        var sequenceId = 0
        var dynamicFilter = false
        var favorite = false
        var membershipCount = 0
        var contactsCount: Int? = null
        var emailMembershipCount: Int? = null
        var smsMembershipCount: Int? = null
        var id: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        // Each recognised key ANDs out its own bit, so after the loop any set bits among the low
        // eleven mark keys that never appeared. A key seen twice keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    val subject: Int = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sequenceId",
                        "sequence_id",
                        reader
                    )

                    sequenceId = subject
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    dynamicFilter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dynamicFilteredList",
                        "dynamic_filtered_list",
                        reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    favorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "favorite",
                        "favorite",
                        reader
                    )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    membershipCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "membershipCount",
                        "membership_count",
                        reader
                    )
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // No null check here: contacts_count, email_membership_count and
                    // sms_membership_count accept JSON null, which still clears the bit and so
                    // overrides any default.
                    contactsCount = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    emailMembershipCount = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    smsMembershipCount = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "list_id",
                        reader
                    )
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt",
                        "created_at",
                        reader
                    )
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updatedAt",
                        "updated_at",
                        reader
                    )
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffff800 has the low eleven bits clear, meaning every key was present, so the casts
        // cannot meet a null. Example: if every key but sms_membership_count is present, bit 7
        // stays set, mask0 is 0xfffff880 and the reflective path runs.
        return if (mask0 == 0xfffff800.toInt()) {
            ContactList(
                name as String,
                sequenceId,
                dynamicFilter,
                favorite,
                membershipCount,
                contactsCount,
                emailMembershipCount,
                smsMembershipCount,
                id as String,
                createdAt as Date,
                updatedAt as Date
            )
        } else {
            // The signature is ContactList's eleven parameter types plus the int mask and Moshi's
            // default-constructor marker, matching the Kotlin synthetic constructor for classes
            // with default parameter values.
            val constructorRef = this.constructorRef
                ?: ContactList::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The marker argument is null; mask0 tells the constructor which parameters were
            // absent.
            constructorRef.newInstance(
                name,
                sequenceId,
                dynamicFilter,
                favorite,
                membershipCount,
                contactsCount,
                emailMembershipCount,
                smsMembershipCount,
                id,
                createdAt,
                updatedAt,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key, including the three nullable counts, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: ContactList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sequence_id")
        intAdapter.toJson(writer, value_.sequenceId)
        writer.name("dynamic_filtered_list")
        booleanAdapter.toJson(writer, value_.dynamicFilteredList)
        writer.name("favorite")
        booleanAdapter.toJson(writer, value_.favorite)
        writer.name("membership_count")
        intAdapter.toJson(writer, value_.membershipCount)
        writer.name("contacts_count")
        integerAdapter.toJson(writer, value_.contactsCount)
        writer.name("email_membership_count")
        integerAdapter.toJson(writer, value_.emailMembershipCount)
        writer.name("sms_membership_count")
        integerAdapter.toJson(writer, value_.smsMembershipCount)
        writer.name("list_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "ContactList" + ")"
}
