/*
 * Converts EditContact values to and from JSON objects with snake_case keys through Moshi.
 * fromJson matches each key against options, decodes its value with one of the per-type adapters
 * built in the constructor, and keeps the value in a local. For every key except email_address it
 * also clears that key's bit in mask0. The final mask decides whether the object is built by a
 * direct constructor call or by a reflected constructor that applies Kotlin parameter defaults,
 * and that reflected constructor is looked up once and kept in constructorRef. toJson writes all
 * 22 keys back from the object's properties in the same order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.Date

/**
 * One instance can serve any number of reads and writes; its only mutable state is the cached
 * constructor in constructorRef.
 */
class EditContactJsonAdapter(
        moshi: Moshi
) : JsonAdapter<EditContact>() {
    /**
     * Positions in this list are the values selectName returns in fromJson: index 0 is first_name,
     * handled by case 0, and index 21 is phone_numbers, handled by case 21. Reordering or
     * inserting a name means renumbering every when branch and its mask bit.
     */
    private val options: Options = Options.of("first_name",
            "last_name",
            "email_address",
            "company_name",
            "job_title",
            "birthday_month",
            "birthday_day",
            "anniversary",
            "create_source",
            "update_source",
            "source_name",
            "source_details",
            "contact_id",
            "created_at",
            "updated_at",
            "deleted_at",
            "street_addresses",
            "custom_fields",
            "notes",
            "list_memberships",
            "taggings",
            "phone_numbers")

    /**
     * Shared by every required string key. A JSON null comes back as null here, and fromJson turns
     * that into an unexpectedNull error that names the key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "firstName")

    /**
     * Typed nullable: email_address accepts a JSON null, and it is the only key whose branch
     * leaves mask0 unchanged.
     */
    private val emailAddressAdapter: JsonAdapter<EmailAddress?> = moshi.adapter(
            EmailAddress::class.java,
            emptySet(),
            "emailAddress")

    /**
     * Uses the boxed Integer type so that birthday_month and birthday_day can hold null, matching
     * the Int::class.javaObjectType entries in the reflected constructor signature.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "birthdayMonth")

    /**
     * Used for anniversary and deleted_at, which both accept a JSON null.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
            Date::class.java,
            emptySet(),
            "anniversary")

    /**
     * Same Date type as dateAdapter but typed non-null; created_at and updated_at go through it
     * and reject a JSON null.
     */
    private val creationDateAdapter: JsonAdapter<Date> = moshi.adapter(
            Date::class.java,
            emptySet(),
            "createdAt")

    /**
     * street_addresses rejects a JSON null in fromJson, as phone_numbers does; the other list keys
     * accept it.
     */
    private val nullableListOfStreetAddressAdapter:
            JsonAdapter<List<EditContact.StreetAddress>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, EditContact.StreetAddress::class.java),
            emptySet(),
            "streetAddresses")

    /**
     * custom_fields accepts a JSON null and still clears its mask bit.
     */
    private val nullableListOfContactCustomFieldAdapter:
            JsonAdapter<List<ContactCustomField>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, ContactCustomField::class.java),
            emptySet(),
            "customFields")

    private val nullableListOfNoteAdapter:
            JsonAdapter<List<Note>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Note::class.java),
            emptySet(),
            "notes")

    /**
     * Reused for both list_memberships and taggings, and both accept a JSON null.
     */
    private val nullableListOfStringAdapter:
            JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "listMemberships")

    /**
     * phone_numbers is required to be non-null when present: a JSON null throws unexpectedNull.
     */
    private val listOfPhoneNumberAdapter:
            JsonAdapter<List<EditContact.PhoneNumber>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, EditContact.PhoneNumber::class.java),
            emptySet(),
            "phoneNumbers")


    @Volatile
    private var constructorRef: Constructor<EditContact?>? = null
    /**
     * Reads one JSON object. A key that appears twice overwrites its earlier value, and its bit
     * stays cleared. Every local starts as null, so an absent key leaves both its argument null
     * and its mask bit set. That set bit is what lets the reflected constructor substitute the
     * default.
     */
    override fun fromJson(reader: JsonReader): EditContact? {
        var firstNameRef: String? = null
        var lastNameRef: String? = null
        var emailAddressRef: EmailAddress? = null
        var companyNameRef: String? = null
        var jobTitleRef: String? = null
        var birthdayMonthRef: Int? = null
        var birthdayDayRef: Int? = null
        var anniversaryRef: Date? = null
        var createSourceRef: String? = null
        var updateSourceRef: String? = null
        var sourceNameRef: String? = null
        var sourceDetailsRef: String? = null
        var contactIdRef: String? = null
        var createdAtRef: Date? = null
        var updatedAtRef: Date? = null
        var deletedAtRef: Date? = null
        var streetAddressesRef: List<EditContact.StreetAddress>? = null
        var customFieldsRef: List<ContactCustomField>? = null
        var notesRef: List<Note>? = null
        var listMembershipsRef: List<String>? = null
        var taggingsRef: List<String>? = null
        var phoneNumberListRef: List<EditContact.PhoneNumber>? = null
        // A cleared bit marks a constructor parameter that was read and must not take its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value are consumed so that the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstNameRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "firstName", "first_name", reader)

                    // The bit is cleared only after the null check passes, so a cleared bit on a
                    // required key always pairs with a non-null value. The casts in the direct
                    // constructor call rely on this.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    lastNameRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "lastName", "last_name", reader)

                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // Optional EmailAddress object, so no unexpectedNull()
                    emailAddressRef = emailAddressAdapter.fromJson(reader)
                }
                3 -> {
                    companyNameRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "companyName", "company_name", reader)

                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    jobTitleRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "jobTitle", "job_title", reader)

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // A JSON null is kept here and the bit is still cleared, so an explicit null
                    // replaces the constructor default instead of falling back to it.
                    birthdayMonthRef = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    birthdayDayRef = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    anniversaryRef = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    createSourceRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "createSource", "create_source", reader)

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    updateSourceRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "updateSource", "update_source", reader)

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    sourceNameRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "source_name", "source_name", reader)

                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    sourceDetailsRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "source_details", "source_details", reader)

                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    contactIdRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "contactId", "contact_id", reader)

                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // created_at and updated_at share creationDateAdapter, and a JSON null for
                    // either one throws before the bit is cleared.
                    createdAtRef = creationDateAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "createdAt", "created_at", reader)

                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    updatedAtRef = creationDateAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "updatedAt", "updated_at", reader)

                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    // deleted_at may be null, but reading it, even as null, still counts as
                    // supplied for the mask.
                    deletedAtRef = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    streetAddressesRef = nullableListOfStreetAddressAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                            "streetAddresses", "street_addresses", reader)

                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    // custom_fields, notes, list_memberships and taggings accept a JSON null and
                    // still clear their bits.
                    customFieldsRef = nullableListOfContactCustomFieldAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    notesRef = nullableListOfNoteAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    listMembershipsRef = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    taggingsRef = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    // Unlike the other list keys, a JSON null here throws rather than being passed
                    // on.
                    phoneNumberListRef = listOfPhoneNumberAdapter.fromJson(reader)
                                    ?: throw unexpectedNull("phoneNumbers",
                                    "phone_numbers",
                                        reader)

                    mask0 = mask0 and 0x200000.inv()
                }
            }
        }

        reader.endObject()
        // 0xffc00004 has bits 22 to 31 set, beyond the 22 parameters, plus bit 2, which no branch
        // clears. Equality therefore means bits 0, 1 and 3 to 21 are all cleared, so every key
        // except email_address was read. For example, a body missing only notes leaves bit 18
        // (0x40000) set, which gives 0xffc40004 and selects the reflected path.
        if (mask0 == 0xffc00004.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be called directly
            return EditContact(firstNameRef as String,
                    lastNameRef as String,
                    emailAddressRef,
                    companyNameRef as String,
                    jobTitleRef as String,
                    birthdayMonthRef,
                    birthdayDayRef,
                    anniversaryRef,
                    createSourceRef as String,
                    updateSourceRef as String,
                    sourceNameRef as String,
                    sourceDetailsRef as String,
                    contactIdRef as String,
                    createdAtRef as Date,
                    updatedAtRef as Date,
                    deletedAtRef,
                    streetAddressesRef as List<EditContact.StreetAddress>,
                    customFieldsRef,
                    notesRef,
                    listMembershipsRef,
                    taggingsRef,
                    phoneNumberListRef as List<EditContact.PhoneNumber>)
        } else {
            // Some parameters are missing; use the synthetic constructor that fills in defaults by mask
            val localConstructor = this.constructorRef
                ?: EditContact::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        EmailAddress::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Date::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Date::class.java,
                        Date::class.java,
                        Date::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Only a successful lookup is cached; if getDeclaredConstructor throws, the
                    // next read tries the lookup again.
                    this.constructorRef = it
                }

            // Arguments follow the order of the looked-up parameter types. mask0 tells the
            // constructor which arguments to replace with defaults, and the trailing null fills
            // the marker slot. Any exception thrown inside the constructor reaches the caller
            // wrapped in InvocationTargetException.
            return localConstructor.newInstance(firstNameRef,
                    lastNameRef,
                    emailAddressRef,
                    companyNameRef,
                    jobTitleRef,
                    birthdayMonthRef,
                    birthdayDayRef,
                    anniversaryRef,
                    createSourceRef,
                    updateSourceRef,
                    sourceNameRef,
                    sourceDetailsRef,
                    contactIdRef,
                    createdAtRef,
                    updatedAtRef,
                    deletedAtRef,
                    streetAddressesRef,
                    customFieldsRef,
                    notesRef,
                    listMembershipsRef,
                    taggingsRef,
                    phoneNumberListRef,
                    mask0,
                    null)
        }
    }

    /**
     * Writes every key, including those whose values are null, in the order of options. A null
     * EditContact throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: EditContact?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("email_address")
        emailAddressAdapter.toJson(writer, value.emailAddress)
        writer.name("company_name")
        stringAdapter.toJson(writer, value.companyName)
        writer.name("job_title")
        stringAdapter.toJson(writer, value.jobTitle)
        writer.name("birthday_month")
        intAdapter.toJson(writer, value.birthdayMonth)
        writer.name("birthday_day")
        intAdapter.toJson(writer, value.birthdayDay)
        writer.name("anniversary")
        dateAdapter.toJson(writer, value.anniversary)
        writer.name("create_source")
        stringAdapter.toJson(writer, value.createSource)
        writer.name("update_source")
        stringAdapter.toJson(writer, value.updateSource)
        writer.name("source_name")
        stringAdapter.toJson(writer, value.source_name)
        writer.name("source_details")
        stringAdapter.toJson(writer, value.source_details)
        writer.name("contact_id")
        stringAdapter.toJson(writer, value.contactId)
        writer.name("created_at")
        creationDateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        creationDateAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        dateAdapter.toJson(writer, value.deletedAt)
        writer.name("street_addresses")
        nullableListOfStreetAddressAdapter.toJson(writer, value.streetAddresses)
        writer.name("custom_fields")
        nullableListOfContactCustomFieldAdapter.toJson(writer, value.customFields)
        writer.name("notes")
        nullableListOfNoteAdapter.toJson(writer, value.notes)
        writer.name("list_memberships")
        nullableListOfStringAdapter.toJson(writer, value.listMemberships)
        writer.name("taggings")
        nullableListOfStringAdapter.toJson(writer, value.taggings)
        writer.name("phone_numbers")
        listOfPhoneNumberAdapter.toJson(writer, value.phoneNumbers)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 11 for "EditContact" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("EditContact").append(')')
    }
}
