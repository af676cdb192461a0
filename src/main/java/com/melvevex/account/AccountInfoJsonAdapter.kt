/*
 * Converts AccountInfo to and from JSON with Moshi by an explicit field-by-field dispatch.
 * fromJson matches each key to an index in options, reads the value with a per-type adapter built
 * in the constructor, and clears that index's bit in a mask. The mask then picks either the plain
 * constructor or the cached synthetic defaults constructor. toJson writes the sixteen stored
 * fields back in the same fixed order. The order of names in options, the when branches, the bit
 * values and both constructor argument lists must stay aligned.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AccountInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountInfo>() {
    /**
     * The position of each name here is the value selectName returns and also the bit that
     * fromJson clears, so inserting or reordering a name shifts both and must be mirrored in the
     * when branches and masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("physicalAddress",
            "organizationName", "contactEmail", "companyLogo", "firstName", "lastName", "stateCode",
            "countryCode", "canadianAntiSpamLevel", "accountId", "partnerId", "planGroupId",
            "currentPlanId", "currentPlanType", "businessType", "accountCreatedOn")

    private val physicalAddressAdapter: JsonAdapter<PhysicalAddress> =
            moshi.adapter(PhysicalAddress::class.java, emptySet(), "physicalAddress")

    /**
     * Each adapter is looked up once per adapter instance and reused for every field of its type;
     * for example, stringAdapter serves organizationName, contactEmail, firstName and lastName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "organizationName")

    /**
     * This is the same String type as stringAdapter, but typed nullable, for the fields whose
     * constructor parameter accepts null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "companyLogo")

    /**
     * javaObjectType requests the boxed Integer and Long types, so a JSON null can come back as a
     * Kotlin null rather than needing a primitive value.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "canadianAntiSpamLevel")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "accountId")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "accountCreatedOn")

    /**
     * This caches the synthetic defaults constructor, found on first use. Volatile makes a value
     * stored by one thread visible to others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccountInfo>? = null

    /**
     * The capacity of 33 is exactly the length of GeneratedJsonAdapter(AccountInfo): 21 + 11 + 1
     * characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AccountInfo").append(')') }

    /**
     * Reads one JSON object. Keys may arrive in any order, a repeated key overwrites the earlier
     * value, and an absent key leaves its local null with its bit still set.
     */
    override fun fromJson(reader: JsonReader): AccountInfo {
        var physicalAddress: PhysicalAddress? = null
        var organizationName: String? = null
        var contactEmail: String? = null
        var companyLogo: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var stateCode: String? = null
        var countryCode: String? = null
        var canadianAntiSpamLevel: Int? = null
        var accountId: Long? = null
        var partnerId: Long? = null
        var planGroupId: Int? = null
        var currentPlanId: Int? = null
        var currentPlanType: String? = null
        var businessType: String? = null
        var accountCreatedOn: Date? = null
        // All 32 bits start set, and bit i, for option index i, is cleared when that key is read.
        // After the loop, any set bits in the low 16 mark parameters that should take their Kotlin
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a name's index in options, or -1 for any other key, and branches
            // 0 to 15 cover every listed name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    physicalAddress = physicalAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    // organizationName, contactEmail, firstName and lastName are non-null, so an
                    // explicit JSON null throws instead of falling back to the empty-string
                    // default. Only an absent key gets that default.
                    organizationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "organizationName", "organizationName", reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    contactEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contactEmail", "contactEmail", reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    // For nullable fields, an explicit null still clears the bit, so null is
                    // passed as a given value rather than as a default. Their defaults are also
                    // null, so the result is the same.
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "firstName", "firstName", reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                            "lastName", reader)

                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    stateCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                7 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }
                8 -> {
                    canadianAntiSpamLevel = nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }
                9 -> {
                    accountId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }
                10 -> {
                    partnerId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0400.inv()
                }
                11 -> {
                    planGroupId = nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }
                12 -> {
                    currentPlanId = nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    currentPlanType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    businessType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    accountCreatedOn = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFF0000 means all 16 low bits were cleared, so every key appeared and each cast to
        // String below holds. For example, a payload with only organizationName and accountId
        // leaves mask0 at 0xFFFFFDFD and takes the other branch.
        if (mask0 == 0xFFFF0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AccountInfo(
                    physicalAddress = physicalAddress,
                    organizationName = organizationName as String,
                    contactEmail = contactEmail as String,
                    companyLogo = companyLogo,
                    firstName = firstName as String,
                    lastName = lastName as String,
                    stateCode = stateCode,
                    countryCode = countryCode,
                    canadianAntiSpamLevel = canadianAntiSpamLevel,
                    accountId = accountId,
                    partnerId = partnerId,
                    planGroupId = planGroupId,
                    currentPlanId = currentPlanId,
                    currentPlanType = currentPlanType,
                    businessType = businessType,
                    accountCreatedOn = accountCreatedOn
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AccountInfo> = this.constructorRef ?:
            AccountInfo::class.java.getDeclaredConstructor(PhysicalAddress::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                    String::class.java, Date::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the declared parameter types: the sixteen fields, then the
            // mask, whose set bits make the Kotlin synthetic constructor use each parameter's
            // default, then null for the DefaultConstructorMarker slot. In the 0xFFFFFDFD example,
            // every field except organizationName and accountId takes its default, so contactEmail
            // becomes an empty string.
            return localConstructor.newInstance(
                physicalAddress,
                organizationName,
                contactEmail,
                companyLogo,
                firstName,
                lastName,
                stateCode,
                countryCode,
                canadianAntiSpamLevel,
                accountId,
                partnerId,
                planGroupId,
                currentPlanId,
                currentPlanType,
                businessType,
                accountCreatedOn,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every stored field in the same order as options, handing nulls to the nullable
     * adapters. The derived canadianAntiSpam is not written, so a reader rebuilds it from
     * canadianAntiSpamLevel.
     */
    override fun toJson(writer: JsonWriter, value_: AccountInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("physicalAddress")
        physicalAddressAdapter.toJson(writer, value_.physicalAddress)
        writer.name("organizationName")
        stringAdapter.toJson(writer, value_.organizationName)
        writer.name("contactEmail")
        stringAdapter.toJson(writer, value_.contactEmail)
        writer.name("companyLogo")
        nullableStringAdapter.toJson(writer, value_.companyLogo)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("stateCode")
        nullableStringAdapter.toJson(writer, value_.stateCode)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("canadianAntiSpamLevel")
        nullableIntegerAdapter.toJson(writer, value_.canadianAntiSpamLevel)
        writer.name("accountId")
        nullableLongAdapter.toJson(writer, value_.accountId)
        writer.name("partnerId")
        nullableLongAdapter.toJson(writer, value_.partnerId)
        writer.name("planGroupId")
        nullableIntegerAdapter.toJson(writer, value_.planGroupId)
        writer.name("currentPlanId")
        nullableIntegerAdapter.toJson(writer, value_.currentPlanId)
        writer.name("currentPlanType")
        nullableStringAdapter.toJson(writer, value_.currentPlanType)
        writer.name("businessType")
        nullableStringAdapter.toJson(writer, value_.businessType)
        writer.name("accountCreatedOn")
        dateAdapter.toJson(writer, value_.accountCreatedOn)
        writer.endObject()
    }
}
