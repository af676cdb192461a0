/*
 * Converts between the contact-import JSON object and ImportContact using Moshi, mapping 38
 * snake_case keys to constructor parameters. fromJson matches each key against a fixed options
 * table and decodes its value with one of three shared adapters. For each property other than
 * email that it reads, it clears a bit in one of two Int masks. When every property has been read
 * it calls the primary constructor directly. Otherwise it invokes the Kotlin synthetic defaults
 * constructor through a cached reflective handle, passing the masks so that unread properties take
 * their default values. toJson writes all 38 keys in the same order as the table.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImportContactJsonAdapter(moshi: Moshi) : JsonAdapter<ImportContact>() {
    /**
     * The position of each name in this list is the case number that selectName returns in
     * fromJson, and that number also fixes which mask bit the property clears, so inserting or
     * reordering a name shifts every later case and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "first_name", "last_name", "anniversary", "birthday_day", "birthday_month", "company_name", "job_title", "phone", "home_phone", "work_phone", "mobile_phone", "other_phone", "street", "home_street", "work_street", "other_street", "street2", "home_street2", "work_street2", "other_street2", "city", "home_city", "work_city", "other_city", "state", "home_state", "work_state", "other_state", "zip", "home_zip", "work_zip", "other_zip", "country", "home_country", "work_country", "other_country", "custom_fields")
    /**
     * Decodes email and anniversary; both call sites reject a JSON null themselves, so this
     * adapter only has to produce a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "email")
    /**
     * This adapter yields String?, so an explicit JSON null for first_name or any other field it
     * reads is stored as null rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "firstName")
    /**
     * Uses the boxed java.lang.Long type so birthday_day and birthday_month can decode to null,
     * which a primitive long could not hold.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "birthdayDay")
    @Volatile
    private var constructorRef: Constructor<ImportContact>? = null
    /**
     * Produces GeneratedJsonAdapter(ImportContact); 35 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter("); append("ImportContact"); append(')') }
    override fun fromJson(reader: JsonReader): ImportContact {
        // Bit n of localMask0 stands for parameter n (0 to 31), and bit n of mask1 stands for
        // parameter 32 + n (32 to 37). Both masks start with every bit set, meaning "use the
        // default", and a bit is cleared once its key is read.
        var localMask0 = -1
        var mask1 = -1
        reader.beginObject()
        // Every property starts as null; for email, a null after the loop means the key never
        // appeared, which is reported as missingProperty further down.
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var anniversary: String? = null
        var birthdayDay: Long? = null
        var birthdayMonth: Long? = null
        var companyName: String? = null
        var title: String? = null
        var phone: String? = null
        var homePhone: String? = null
        var workPhone: String? = null
        var mobilePhone: String? = null
        var otherPhone: String? = null
        var street: String? = null
        var homeStreet: String? = null
        var workStreet: String? = null
        var otherStreet: String? = null
        var street2: String? = null
        var homeStreet2: String? = null
        var workStreet2: String? = null
        var otherStreet2: String? = null
        var city: String? = null
        var homeCity: String? = null
        var workCity: String? = null
        var otherCity: String? = null
        var state: String? = null
        var homeState: String? = null
        var workState: String? = null
        var otherState: String? = null
        var zip: String? = null
        var homeZip: String? = null
        var workZip: String? = null
        var otherZip: String? = null
        var country: String? = null
        var homeCountry: String? = null
        var workCountry: String? = null
        var otherCountry: String? = null
        var customFields: String? = null
        // Keys may arrive in any order and may repeat; a repeated key overwrites the earlier
        // value, and clearing its bit a second time changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its whole value must be skipped before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null email fails at once with unexpectedNull. Email clears no mask
                // bit, so bit 0 of localMask0 stays set on every parse.
                0 -> email = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                1 -> {
                    // An explicit null is stored and the bit is still cleared, so the constructor
                    // receives null instead of the default; e.g. {"email":"a","first_name":null}
                    // leaves localMask0 = -1 and 2.inv() = -3.
                    firstName = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 2.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 4.inv()
                }
                // The bit is cleared inside apply, so only a non-null anniversary marks the
                // property as read. A JSON null throws unexpectedNull, and an absent key leaves
                // bit 3 set.
                3 -> anniversary = nullableStringAdapter.fromJson(reader)?.apply { localMask0 = localMask0 and 8.inv() } ?: throw Util.unexpectedNull("anniversary", "anniversary", reader)
                4 -> {
                    // A JSON null passes through the boxed Long adapter as null and still counts
                    // as provided.
                    birthdayDay = nullableLongAdapter.fromJson(reader)
                    localMask0 = localMask0 and 16.inv()
                }
                5 -> {
                    birthdayMonth = nullableLongAdapter.fromJson(reader)
                    localMask0 = localMask0 and 32.inv()
                }
                6 -> {
                    companyName = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 64.inv()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 128.inv()
                }
                8 -> {
                    phone = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 256.inv()
                }
                9 -> {
                    homePhone = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 512.inv()
                }
                10 -> {
                    workPhone = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 1024.inv()
                }
                11 -> {
                    mobilePhone = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 2048.inv()
                }
                12 -> {
                    otherPhone = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 4096.inv()
                }
                13 -> {
                    street = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 8192.inv()
                }
                14 -> {
                    homeStreet = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 16384.inv()
                }
                15 -> {
                    workStreet = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 32768.inv()
                }
                16 -> {
                    otherStreet = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 65536.inv()
                }
                17 -> {
                    street2 = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 131072.inv()
                }
                18 -> {
                    homeStreet2 = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 262144.inv()
                }
                19 -> {
                    workStreet2 = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 524288.inv()
                }
                20 -> {
                    otherStreet2 = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 1048576.inv()
                }
                21 -> {
                    city = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 2097152.inv()
                }
                22 -> {
                    homeCity = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 4194304.inv()
                }
                23 -> {
                    workCity = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 8388608.inv()
                }
                24 -> {
                    otherCity = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 16777216.inv()
                }
                25 -> {
                    state = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 33554432.inv()
                }
                26 -> {
                    homeState = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 67108864.inv()
                }
                27 -> {
                    workState = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 134217728.inv()
                }
                28 -> {
                    otherState = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 268435456.inv()
                }
                29 -> {
                    zip = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 536870912.inv()
                }
                30 -> {
                    homeZip = stringAdapter.fromJson(reader)
                    localMask0 = localMask0 and 1073741824.inv()
                }
                31 -> {
                    workZip = stringAdapter.fromJson(reader)
                    // Bit 31 is the Int sign bit; and with Int.MAX_VALUE (0x7FFFFFFF) clears
                    // exactly that bit, so localMask0 becomes non-negative once work_zip is read.
                    localMask0 = localMask0 and Int.MAX_VALUE
                }
                32 -> {
                    otherZip = stringAdapter.fromJson(reader)
                    // An Int has only 32 bits, so from index 32 on, the bits move to mask1 and
                    // start again at bit 0.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    country = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }
                34 -> {
                    homeCountry = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }
                35 -> {
                    workCountry = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }
                36 -> {
                    otherCountry = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 16.inv()
                }
                37 -> {
                    customFields = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 32.inv()
                }
            }
        }
        // endObject consumes the closing brace so the reader is positioned after this object for
        // the caller, for example at the next element of an enclosing list.
        reader.endObject()
        // localMask0 == 1 means bits 1 to 31 are all cleared while bit 0 (email, never cleared)
        // remains. In other words, every key from first_name to work_zip was read, with a non-null
        // anniversary.
        if (localMask0 == 1) {
            // -64 is all ones except the low six bits, so this holds only when the six keys
            // other_zip to custom_fields were all read; no default is then needed, and the primary
            // constructor is called without reflection.
            if (mask1 == -64) {
                // anniversary as String cannot fail here because bit 3 is cleared only for a
                // non-null value. Email still needs its own presence check because bit 0 says
                // nothing about it.
                return ImportContact(
                    email = email ?: throw Util.missingProperty("email", "email", reader),
                    firstName = firstName,
                    lastName = lastName,
                    anniversary = anniversary as String,
                    birthdayDay = birthdayDay,
                    birthdayMonth = birthdayMonth,
                    companyName = companyName,
                    jobTitle = title,
                    phone = phone,
                    homePhone = homePhone,
                    workPhone = workPhone,
                    mobilePhone = mobilePhone,
                    otherPhone = otherPhone,
                    street = street,
                    homeStreet = homeStreet,
                    workStreet = workStreet,
                    otherStreet = otherStreet,
                    street2 = street2,
                    homeStreet2 = homeStreet2,
                    workStreet2 = workStreet2,
                    otherStreet2 = otherStreet2,
                    city = city,
                    homeCity = homeCity,
                    workCity = workCity,
                    otherCity = otherCity,
                    state = state,
                    homeState = homeState,
                    workState = workState,
                    otherState = otherState,
                    zip = zip,
                    homeZip = homeZip,
                    workZip = workZip,
                    otherZip = otherZip,
                    country = country,
                    homeCountry = homeCountry,
                    workCountry = workCountry,
                    otherCountry = otherCountry,
                    customFields = customFields
                )
            }
        }
        // Looks up the Kotlin synthetic constructor: the 38 property types in declaration order,
        // then one Int mask for each 32 parameters, then the DefaultConstructorMarker type. Any
        // change to ImportContact's parameters must be mirrored here, or getDeclaredConstructor
        // throws NoSuchMethodException.
        val localConstructor = this.constructorRef ?:
            ImportContact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments must follow the lookup order, and each parameter whose mask bit is still set
        // gets its default. For example, a body with only email and first_name passes localMask0 =
        // -3 and mask1 = -1, so parameters 2 to 37 take their defaults; the final null fills the
        // marker slot.
        return localConstructor.newInstance(
            email ?: throw Util.missingProperty("email", "email", reader),
            firstName, // 1
            lastName, // 2
            anniversary, // 3
            birthdayDay, // 4
            birthdayMonth, // 5
            companyName, // 6
            title, // 7
            phone, // 8
            homePhone, // 9
            workPhone, // 10
            mobilePhone, // 11
            otherPhone, // 12
            street, // 13
            homeStreet, // 14
            workStreet, // 15
            otherStreet, // 16
            street2, // 17
            homeStreet2, // 18
            workStreet2, // 19
            otherStreet2, // 20
            city, // 21
            homeCity, // 22
            workCity, // 23
            otherCity, // 24
            state, // 25
            homeState, // 26
            workState, // 27
            otherState, // 28
            zip, // 29
            homeZip, // 30
            workZip, // 31
            otherZip, // 32
            country, // 33
            homeCountry, // 34
            workCountry, // 35
            otherCountry, // 36
            customFields, // 37
            localMask0,
            mask1,
            null
        )
    }

    /**
     * Writes one name and value for each of the 38 properties in options order; whether null
     * values appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ImportContact?) {
        // A null top-level value is rejected rather than written as JSON null; nullSafe() is the
        // way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("anniversary")
        nullableStringAdapter.toJson(writer, value_.anniversary)
        writer.name("birthday_day")
        // Birthday parts are written as JSON numbers through the boxed Long adapter.
        nullableLongAdapter.toJson(writer, value_.birthdayDay)
        writer.name("birthday_month")
        nullableLongAdapter.toJson(writer, value_.birthdayMonth)
        writer.name("company_name")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("job_title")
        stringAdapter.toJson(writer, value_.jobTitle)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("home_phone")
        stringAdapter.toJson(writer, value_.homePhone)
        writer.name("work_phone")
        stringAdapter.toJson(writer, value_.workPhone)
        writer.name("mobile_phone")
        stringAdapter.toJson(writer, value_.mobilePhone)
        writer.name("other_phone")
        stringAdapter.toJson(writer, value_.otherPhone)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("home_street")
        stringAdapter.toJson(writer, value_.homeStreet)
        writer.name("work_street")
        stringAdapter.toJson(writer, value_.workStreet)
        writer.name("other_street")
        stringAdapter.toJson(writer, value_.otherStreet)
        writer.name("street2")
        stringAdapter.toJson(writer, value_.street2)
        writer.name("home_street2")
        stringAdapter.toJson(writer, value_.homeStreet2)
        writer.name("work_street2")
        stringAdapter.toJson(writer, value_.workStreet2)
        writer.name("other_street2")
        stringAdapter.toJson(writer, value_.otherStreet2)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("home_city")
        stringAdapter.toJson(writer, value_.homeCity)
        writer.name("work_city")
        stringAdapter.toJson(writer, value_.workCity)
        writer.name("other_city")
        stringAdapter.toJson(writer, value_.otherCity)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("home_state")
        stringAdapter.toJson(writer, value_.homeState)
        writer.name("work_state")
        stringAdapter.toJson(writer, value_.workState)
        writer.name("other_state")
        stringAdapter.toJson(writer, value_.otherState)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("home_zip")
        stringAdapter.toJson(writer, value_.homeZip)
        writer.name("work_zip")
        stringAdapter.toJson(writer, value_.workZip)
        writer.name("other_zip")
        stringAdapter.toJson(writer, value_.otherZip)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("home_country")
        stringAdapter.toJson(writer, value_.homeCountry)
        writer.name("work_country")
        stringAdapter.toJson(writer, value_.workCountry)
        writer.name("other_country")
        stringAdapter.toJson(writer, value_.otherCountry)
        writer.name("custom_fields")
        stringAdapter.toJson(writer, value_.customFields)
        writer.endObject()
    }
}
