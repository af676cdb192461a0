/*
 * Converts Contact objects to and from JSON objects whose keys are snake_case names. fromJson
 * reads keys in any order and matches each against the options table. It sends the value to the
 * child adapter for its type and records in a bit mask which defaulted parameters were seen. The
 * mask then decides between a direct constructor call and a reflective call to the defaults
 * constructor, which is cached in constructorRef. toJson writes all 23 keys in a fixed order, and
 * every child adapter is fetched from the Moshi instance once, at construction, and shared across
 * calls.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ContactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Contact>() {

    /**
     * selectName returns the position of a key in this list, or -1 for any other key. The order
     * here must therefore stay in step with the branch numbers in fromJson and with the mask bit
     * each branch clears, where branch n clears bit n (branch 3 clears 0x8).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
        "email_address", "company_name", "job_title", "birthday_month", "birthday_day", "anniversary",
        "create_source", "update_source", "source_name", "source_details", "contact_id", "created_at",
        "updated_at", "deleted_at", "street_addresses", "custom_fields", "notes", "list_memberships",
        "taggings", "phone_numbers", "sms_channel")

    /**
     * Shared by all nine String fields for both reading and writing; the firstName passed here
     * belongs only to this lookup and does not tie the adapter to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "firstName")

    private val emailAddressAdapter: JsonAdapter<EmailAddress?> =
        moshi.adapter(EmailAddress::class.java, emptySet(), "emailAddress")

    /**
     * Looked up with the boxed Integer type, so a JSON null for the birthday fields comes back as
     * null instead of failing as a primitive int would.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "birthdayMonth")

    /**
     * Both Date adapters come from the same lookup; created_at and updated_at are treated as
     * required only because fromJson throws when dateAdapter yields null for them.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "anniversary")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "createdAt")

    /**
     * street_addresses and phone_numbers are the two lists whose null value fromJson rejects;
     * custom_fields, notes, list_memberships and taggings accept null.
     */
    private val streetAddressesAdapter: JsonAdapter<List<Contact.StreetAddress>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Contact.StreetAddress::class.java),
        emptySet(), "streetAddresses")

    private val customFieldsAdapter: JsonAdapter<List<ContactCustomField>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContactCustomField::class.java),
        emptySet(), "customFields")

    private val notesAdapter: JsonAdapter<List<Note>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Note::class.java), emptySet(),
        "notes")

    /**
     * Serves both list_memberships and taggings, since both are lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "listMemberships")

    private val phoneNumbersAdapter: JsonAdapter<List<Contact.PhoneNumber>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Contact.PhoneNumber::class.java),
        emptySet(), "phoneNumbers")

    private val smsChannelAdapter: JsonAdapter<SmsChannel?> = moshi.adapter(SmsChannel::class.java,
        emptySet(), "smsChannel")

    @Volatile
    private var constructorRef: Constructor<Contact>? = null

    /**
     * Returns a fixed label naming Contact; 29 is the builder's initial capacity and exactly the
     * label's length.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Contact").append(')')
    }

    /**
     * Reads one JSON object into a Contact. Every field starts as null, and if a key repeats, its
     * last value wins. A field whose key is absent stays null here and is resolved later by the
     * defaults path.
     */
    override fun fromJson(reader: JsonReader): Contact {
        var firstName: String? = null
        var lastName: String? = null
        var emailAddress: EmailAddress? = null
        var companyName: String? = null
        var jobTitle: String? = null
        var birthdayMonth: Int? = null
        var birthdayDay: Int? = null
        var anniversary: Date? = null
        var createSource: String? = null
        var updateSource: String? = null
        var sourceName: String? = null
        var sourceDetails: String? = null
        var contactId: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var deletedAt: Date? = null
        var streetAddresses: List<Contact.StreetAddress>? = null
        var customFields: List<ContactCustomField>? = null
        var notes: List<Note>? = null
        var listMemberships: List<String>? = null
        var taggings: List<String>? = null
        var phoneNumbers: List<Contact.PhoneNumber>? = null
        var smsChannel: SmsChannel? = null
        // All 32 bits start set, and each branch for a defaulted parameter clears its own bit, so
        // a bit still set at the end means that key never appeared. Example: if only notes is
        // missing, bit 18 (0x40000) stays set and mask0 ends as 0xff840004.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have their name and their whole value skipped, including any
                    // nested objects or arrays, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null is an error for the required fields, and
                // the error reports both the Kotlin property name and the JSON key. An absent key
                // is not checked here and falls to the defaults path.
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstName", "first_name", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "last_name", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                // email_address clears no mask bit, so leaving it out does not force the
                // reflective path; in that case it is passed on as null.
                2 -> emailAddress = emailAddressAdapter.fromJson(reader)
                3 -> {
                    companyName = stringAdapter.fromJson(reader)
                    if (companyName == null) {
                        throw Util.unexpectedNull("companyName", "company_name", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    jobTitle = stringAdapter.fromJson(reader)
                    if (jobTitle == null) {
                        throw Util.unexpectedNull("jobTitle", "job_title", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                // Optional fields store whatever the adapter returns and still clear their bit. An
                // explicit JSON null therefore counts as present and is passed as null instead of
                // Contact's default.
                5 -> {
                    birthdayMonth = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    birthdayDay = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    anniversary = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    createSource = stringAdapter.fromJson(reader)
                    if (createSource == null) {
                        throw Util.unexpectedNull("createSource", "create_source", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    updateSource = stringAdapter.fromJson(reader)
                    if (updateSource == null) {
                        throw Util.unexpectedNull("updateSource", "update_source", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    sourceName = stringAdapter.fromJson(reader)
                    if (sourceName == null) {
                        throw Util.unexpectedNull("source_name", "source_name", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    sourceDetails = stringAdapter.fromJson(reader)
                    if (sourceDetails == null) {
                        throw Util.unexpectedNull("source_details", "source_details", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    contactId = stringAdapter.fromJson(reader)
                    if (contactId == null) {
                        throw Util.unexpectedNull("contactId", "contact_id", reader)
                    }
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    createdAt = dateAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    updatedAt = dateAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    deletedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    streetAddresses = streetAddressesAdapter.fromJson(reader)
                    if (streetAddresses == null) {
                        throw Util.unexpectedNull("streetAddresses", "street_addresses", reader)
                    }
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    customFields = customFieldsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    notes = notesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    listMemberships = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    taggings = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    phoneNumbers = phoneNumbersAdapter.fromJson(reader)
                    if (phoneNumbers == null) {
                        throw Util.unexpectedNull("phoneNumbers", "phone_numbers", reader)
                    }
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    smsChannel = smsChannelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
            }
        }
        // Consumes the closing brace of this object, leaving the reader positioned after it for
        // the caller.
        reader.endObject()
        // 0xff800004 is the mask with bits 0, 1 and 3 to 22 cleared. Bits 23 to 31 belong to no
        // field, and bit 2 is never cleared because email_address has no bit. Equality therefore
        // means every other key was present, and the casts below cannot fail because each required
        // value was null-checked when it was read.
        if (mask0 == 0xff800004.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Contact(
                firstName = firstName as String,
                lastName = lastName as String,
                emailAddress = emailAddress,
                companyName = companyName as String,
                jobTitle = jobTitle as String,
                birthdayMonth = birthdayMonth,
                birthdayDay = birthdayDay,
                anniversary = anniversary,
                createSource = createSource as String,
                updateSource = updateSource as String,
                source_name = sourceName as String,
                source_details = sourceDetails as String,
                contactId = contactId as String,
                createdAt = createdAt as Date,
                updatedAt = updatedAt as Date,
                deletedAt = deletedAt,
                streetAddresses = streetAddresses as List<Contact.StreetAddress>,
                customFields = customFields,
                notes = notes,
                listMemberships = listMemberships,
                taggings = taggings,
                phoneNumbers = phoneNumbers as List<Contact.PhoneNumber>,
                smsChannel = smsChannel)
        } else {
            // Look up the synthetic defaults constructor once and invoke it reflectively
            val localConstructor: Constructor<Contact> = this.constructorRef ?:
            Contact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                EmailAddress::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Date::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Date::class.java,
                Date::class.java, Date::class.java, List::class.java, List::class.java, List::class.java,
                List::class.java, List::class.java, List::class.java, SmsChannel::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored only after getDeclaredConstructor succeeds; if the lookup throws,
                    // nothing is cached and the next call tries again.
                    this.constructorRef = it
                }
            // Passes the 23 values in the order of the constructor's parameters, then mask0 and a
            // null for the marker parameter. A set bit tells the constructor to use Contact's own
            // default for that parameter. Example: with notes absent, bit 18 is set, so Contact's
            // default replaces the null held here. An exception thrown inside Contact's
            // constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                firstName,
                lastName,
                emailAddress,
                companyName,
                jobTitle,
                birthdayMonth,
                birthdayDay,
                anniversary,
                createSource,
                updateSource,
                sourceName,
                sourceDetails,
                contactId,
                createdAt,
                updatedAt,
                deletedAt,
                streetAddresses,
                customFields,
                notes,
                listMemberships,
                taggings,
                phoneNumbers,
                smsChannel,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects null up front, so callers that may hold a null Contact must reach this adapter
     * through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Contact?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in the same order as options, and each value goes through the same adapter
        // that reads it back. The property-to-key pairing here must stay identical to the one in
        // fromJson.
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
        nullableDateAdapter.toJson(writer, value.anniversary)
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
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("deleted_at")
        nullableDateAdapter.toJson(writer, value.deletedAt)
        writer.name("street_addresses")
        streetAddressesAdapter.toJson(writer, value.streetAddresses)
        writer.name("custom_fields")
        customFieldsAdapter.toJson(writer, value.customFields)
        writer.name("notes")
        notesAdapter.toJson(writer, value.notes)
        writer.name("list_memberships")
        stringListAdapter.toJson(writer, value.listMemberships)
        writer.name("taggings")
        stringListAdapter.toJson(writer, value.taggings)
        writer.name("phone_numbers")
        phoneNumbersAdapter.toJson(writer, value.phoneNumbers)
        writer.name("sms_channel")
        smsChannelAdapter.toJson(writer, value.smsChannel)
        writer.endObject()
    }
}
