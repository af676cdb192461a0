/*
 * Converts CustomerInfo to and from a JSON object with Moshi, using adapters obtained once from
 * the Moshi instance when the adapter is built. Reading walks the object's names, matches each
 * against a fixed name table by index, stores the value in a local, and clears one bit of a mask
 * for every property that has a default. When every defaulted property was seen, the ordinary
 * constructor is called. Otherwise a defaults constructor, found by reflection and cached, is
 * called with the mask so that absent properties get their declared defaults. Writing passes all
 * twenty-five properties back out in the same fixed order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

import java.lang.reflect.Constructor

class CustomerInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerInfo>() {
    /**
     * The index of each name here is the case number that selectName returns in fromJson, and it
     * is also the bit position that case clears in mask0. Reordering or inserting names shifts
     * both, so every branch and the final mask check must be changed to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
            "phonePrefix", "phoneRemainder", "contactPhone", "organizationPhone", "timeZoneStatus",
            "canadianAntiSpamLevel", "communityScreenName", "confirmedOptIn", "physicalAddress",
            "stateCode", "countryCode", "audit", "customerId", "website", "organizationName",
            "contactEmail", "companyLogo", "timeZoneId", "partnerAccountId", "inMaintenanceMode",
            "derelict", "partnerId", "demographics")

    /**
     * Nullable String adapter: a JSON null is kept as a Kotlin null, so it serves the optional
     * text properties such as lastName, website and partnerAccountId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    /**
     * Non-null String adapter shared by timeZoneStatus, communityScreenName, contactEmail and
     * timeZoneId; every read through it is paired with an unexpectedNull throw, so a JSON null for
     * any of them fails the read.
     */
    private val timeZoneStatusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "timeZoneStatus")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "canadianAntiSpamLevel")

    /**
     * Shared by confirmedOptIn, inMaintenanceMode and derelict.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "confirmedOptIn")

    /**
     * physicalAddress and companyLogo may be absent or null, whereas audit and demographics are
     * null-checked where they are read.
     */
    private val physicalAddressAdapter: JsonAdapter<PhysicalAddress?> =
            moshi.adapter(PhysicalAddress::class.java, emptySet(), "physicalAddress")

    private val auditAdapter: JsonAdapter<Audit> = moshi.adapter(Audit::class.java, emptySet(),
            "audit")

    /**
     * Shared by customerId and partnerId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "customerId")

    private val companyLogoAdapter: JsonAdapter<CompanyLogo?> = moshi.adapter(CompanyLogo::class.java,
            emptySet(), "companyLogo")

    private val demographicsAdapter: JsonAdapter<Demographics> = moshi.adapter(Demographics::class.java,
            emptySet(), "demographics")

    @Volatile
    private var constructorRef: Constructor<CustomerInfo>? = null

    /**
     * Capacity 34 is the exact length of the built text: 21 characters for the prefix, 12 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CustomerInfo").append(')')
    }

    /**
     * Reads one JSON object in any name order; unknown names are skipped, and a name that appears
     * twice keeps the later value.
     */
    override fun fromJson(reader: JsonReader): CustomerInfo {
        var firstName: String? = null
        var lastName: String? = null
        var phonePrefix: String? = null
        var phoneRemainder: String? = null
        var contactPhone: String? = null
        var organizationPhone: String? = null
        var timeZoneStatus: String? = null
        // Primitive locals start at 0, false or 0L rather than null because the reflective
        // constructor takes primitive parameters and reflection rejects null for them; when the
        // property is absent its mask bit stays set and the constructor replaces the placeholder
        // with the declared default.
        var canadianAntiSpamLevel: Int? = 0
        var communityScreenName: String? = null
        var confirmedOptIn: Boolean? = false
        var physicalAddress: PhysicalAddress? = null
        var stateCode: String? = null
        var countryCode: String? = null
        var audit: Audit? = null
        var customerId: Long? = 0L
        var website: String? = null
        var organizationName: String? = null
        var contactEmail: String? = null
        var companyLogo: CompanyLogo? = null
        var timeZoneId: String? = null
        var partnerAccountId: String? = null
        var inMaintenanceMode: Boolean? = false
        var derelict: Boolean? = false
        var partnerId: Long? = 0L
        var demographics: Demographics? = null
        // mask0 starts with all 32 bits set. Cases 0-12 and 14-23 each clear bit n once that
        // property is read, while audit (13) and demographics (24) are required and never touch
        // the mask. Example: reading only firstName and website clears bits 0 and 15, giving
        // 0xffff7ffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is stored and still clears the bit, so the result gets
                    // null rather than the declared default; only an absent name keeps the
                    // default.
                    firstName = stringAdapter.fromJson(reader)
                    // 0xfffffffe is all ones except bit 0; each later case clears the bit equal to
                    // its own index, for example 0xfffffffd for bit 1.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    phonePrefix = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    phoneRemainder = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    contactPhone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    organizationPhone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // A JSON null here fails the read at once, naming both the property and its
                    // JSON name.
                    timeZoneStatus = timeZoneStatusAdapter.fromJson(reader)
                            ?: throw unexpectedNull("timeZoneStatus", "timeZoneStatus", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    canadianAntiSpamLevel = intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("canadianAntiSpamLevel",
                                    "canadianAntiSpamLevel", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    communityScreenName = timeZoneStatusAdapter.fromJson(reader)
                            ?: throw unexpectedNull("communityScreenName",
                                    "communityScreenName", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    confirmedOptIn = booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("confirmedOptIn", "confirmedOptIn", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    physicalAddress = physicalAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    stateCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // No mask bit: audit has no default, so its absence is reported after the loop
                    // and a JSON null is reported here.
                    audit = auditAdapter.fromJson(reader) ?: throw unexpectedNull("audit",
                            "audit", reader)
                }
                14 -> {
                    customerId = longAdapter.fromJson(reader) ?: throw unexpectedNull("customerId",
                            "customerId", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    website = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    organizationName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    contactEmail = timeZoneStatusAdapter.fromJson(reader)
                            ?: throw unexpectedNull("contactEmail", "contactEmail", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    companyLogo = companyLogoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    timeZoneId = timeZoneStatusAdapter.fromJson(reader)
                            ?: throw unexpectedNull("timeZoneId", "timeZoneId", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    partnerAccountId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    inMaintenanceMode = booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("inMaintenanceMode", "inMaintenanceMode",
                                    reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    derelict = booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("derelict", "derelict", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    partnerId = longAdapter.fromJson(reader) ?: throw unexpectedNull("partnerId",
                            "partnerId", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    // Like audit, demographics is required and leaves mask0 unchanged.
                    demographics = demographicsAdapter.fromJson(reader) ?:
                            throw unexpectedNull("demographics", "demographics", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be consumed before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject()
        // All properties with defaults were present, so the primary constructor can be used.
        if (mask0 == 0xff002000.toInt()) {
            // 0xff002000 leaves only bit 13 (audit) and bits 24-31 set, which is the mask after
            // all 23 defaulted properties were read. The non-null casts below hold because each of
            // those reads either produced a value or threw. Example: omitting website leaves bit
            // 15 set, giving 0xff00a000, and the else branch runs.
            return CustomerInfo(
                    firstName = firstName,
                    lastName = lastName,
                    phonePrefix = phonePrefix,
                    phoneRemainder = phoneRemainder,
                    contactPhone = contactPhone,
                    organizationPhone = organizationPhone,
                    timeZoneStatus = timeZoneStatus as String,
                    canadianAntiSpamLevel = canadianAntiSpamLevel as Int,
                    communityScreenName = communityScreenName as String,
                    confirmedOptIn = confirmedOptIn as Boolean,
                    physicalAddress = physicalAddress,
                    stateCode = stateCode,
                    countryCode = countryCode,
                    audit = audit ?: throw Util.missingProperty("audit", "audit", reader),
                    customerId = customerId as Long,
                    website = website,
                    organizationName = organizationName,
                    contactEmail = contactEmail as String,
                    companyLogo = companyLogo,
                    timeZoneId = timeZoneId as String,
                    partnerAccountId = partnerAccountId,
                    inMaintenanceMode = inMaintenanceMode as Boolean,
                    derelict = derelict as Boolean,
                    partnerId = partnerId as Long,
                    demographics = demographics ?: throw Util.missingProperty("demographics",
                            "demographics", reader)
            )
        } else {
            // Kotlin's synthetic defaults constructor: the 25 property types, then an Int mask and
            // a DefaultConstructorMarker; a set mask bit makes it use that parameter's declared
            // default instead of the passed value.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CustomerInfo> = this.constructorRef ?:
                    CustomerInfo::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, String::class.java,
                            Boolean::class.javaPrimitiveType, PhysicalAddress::class.java,
                            String::class.java, String::class.java, Audit::class.java,
                            Long::class.javaPrimitiveType, String::class.java, String::class.java,
                            String::class.java, CompanyLogo::class.java, String::class.java,
                            String::class.java, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Demographics::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments must follow the declared parameter order exactly; mask0 is passed as read,
            // and the trailing null fills the marker slot. Required audit and demographics still
            // throw missingProperty here when absent.
            return localConstructor.newInstance(
                    firstName,
                    lastName,
                    phonePrefix,
                    phoneRemainder,
                    contactPhone,
                    organizationPhone,
                    timeZoneStatus,
                    canadianAntiSpamLevel,
                    communityScreenName,
                    confirmedOptIn,
                    physicalAddress,
                    stateCode,
                    countryCode,
                    audit ?: throw Util.missingProperty("audit", "audit", reader),
                    customerId,
                    website,
                    organizationName,
                    contactEmail,
                    companyLogo,
                    timeZoneId,
                    partnerAccountId,
                    inMaintenanceMode,
                    derelict,
                    partnerId,
                    demographics ?: throw Util.missingProperty("demographics", "demographics",
                            reader),
                    mask0,
                    null
            )
        }
    }

    /**
     * Passes every property, the nullable ones included, to the same adapter used to read it, in
     * options-table order.
     */
    override fun toJson(writer: JsonWriter, value_: CustomerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("phonePrefix")
        stringAdapter.toJson(writer, value_.phonePrefix)
        writer.name("phoneRemainder")
        stringAdapter.toJson(writer, value_.phoneRemainder)
        writer.name("contactPhone")
        stringAdapter.toJson(writer, value_.contactPhone)
        writer.name("organizationPhone")
        stringAdapter.toJson(writer, value_.organizationPhone)
        writer.name("timeZoneStatus")
        timeZoneStatusAdapter.toJson(writer, value_.timeZoneStatus)
        writer.name("canadianAntiSpamLevel")
        intAdapter.toJson(writer, value_.canadianAntiSpamLevel)
        writer.name("communityScreenName")
        timeZoneStatusAdapter.toJson(writer, value_.communityScreenName)
        writer.name("confirmedOptIn")
        booleanAdapter.toJson(writer, value_.confirmedOptIn)
        writer.name("physicalAddress")
        physicalAddressAdapter.toJson(writer, value_.physicalAddress)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value_.stateCode)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("audit")
        auditAdapter.toJson(writer, value_.audit)
        writer.name("customerId")
        longAdapter.toJson(writer, value_.customerId)
        writer.name("website")
        stringAdapter.toJson(writer, value_.website)
        writer.name("organizationName")
        stringAdapter.toJson(writer, value_.organizationName)
        writer.name("contactEmail")
        timeZoneStatusAdapter.toJson(writer, value_.contactEmail)
        writer.name("companyLogo")
        companyLogoAdapter.toJson(writer, value_.companyLogo)
        writer.name("timeZoneId")
        timeZoneStatusAdapter.toJson(writer, value_.timeZoneId)
        writer.name("partnerAccountId")
        stringAdapter.toJson(writer, value_.partnerAccountId)
        writer.name("inMaintenanceMode")
        booleanAdapter.toJson(writer, value_.inMaintenanceMode)
        writer.name("derelict")
        booleanAdapter.toJson(writer, value_.derelict)
        writer.name("partnerId")
        longAdapter.toJson(writer, value_.partnerId)
        writer.name("demographics")
        demographicsAdapter.toJson(writer, value_.demographics)
        writer.endObject()
    }
}
