/*
 * Converts DomainKey objects to and from JSON objects with Moshi, handing each field to a per-type
 * adapter built once from the Moshi instance. Writing names all eleven keys in a fixed order.
 * Reading matches keys through the options table, skips unknown keys and collects values into
 * locals. After the object closes, required fields are checked. The object is then built by the
 * plain constructor when dmarcStatus was present, or otherwise by Kotlin's defaults constructor,
 * found by reflection, cached in constructorRef and given a bit mask that tells it which
 * parameters to default.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.gateway.account.DomainFeatureState
import app.gateway.account.DomainKeyType
import app.gateway.account.DomainStatus
import java.lang.reflect.Constructor

internal class DomainKeyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DomainKey>() {
    /**
     * The positions in this list are the indexes that selectName returns in fromJson, so
     * reordering the names would send values to the wrong fields unless the when branches are
     * renumbered too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "from",
            "selector",
            "dnsChecks",
            "isEmailProviderDomain",
            "domain",
            "isPassingDnsCheck",
            "dmarcStatus",
            "status",
            "type",
            "eligibleForCnameAccountSetup",
            "matchingWebsiteDomain",
        )

    /**
     * Shared by from and matchingWebsiteDomain; no null check follows its reads, so JSON null is
     * accepted for both.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "from")

    /**
     * Despite its name, this adapter also reads and writes domain, and fromJson rejects a null
     * result from it with unexpectedNull for both fields.
     */
    private val selectorAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "selector")

    private val dnsChecksAdapter: JsonAdapter<List<DnsCheck>> =
        moshi.adapter<List<DnsCheck>>(
            Types.newParameterizedType(List::class.java, DnsCheck::class.java),
            emptySet(),
            "dnsChecks"
        )

    /**
     * Primitive boolean adapter shared by isEmailProviderDomain and isPassingDnsCheck; both are
     * required, so a JSON null fails in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "isEmailProviderDomain")

    private val dmarcStatusAdapter: JsonAdapter<DomainStatus?> =
        moshi.adapter<DomainStatus>(DomainStatus::class.java, emptySet(), "dmarcStatus")

    private val statusAdapter: JsonAdapter<DomainFeatureState> =
        moshi.adapter<DomainFeatureState>(DomainFeatureState::class.java, emptySet(), "status")

    private val typeAdapter: JsonAdapter<DomainKeyType> =
        moshi.adapter<DomainKeyType>(DomainKeyType::class.java, emptySet(), "type")

    /**
     * Uses the boxed Boolean type so that a null eligibleForCnameAccountSetup can be read and
     * written.
     */
    private val eligibleForCnameAccountSetupAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "eligibleForCnameAccountSetup")

    @Volatile
    private var constructorRef: Constructor<DomainKey>? = null

    /**
     * The capacity of 31 matches the output: 21 characters of GeneratedJsonAdapter(, 9 of
     * DomainKey and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DomainKey").append(')')
    }

    public override fun toJson(writer: JsonWriter, value: DomainKey?) {
        // A null root value is rejected here; wrapping the adapter with nullSafe() lets null be
        // written instead.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Every property is named even when its value is null; whether null entries appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("selector")
        selectorAdapter.toJson(writer, value.selector)
        writer.name("dnsChecks")
        dnsChecksAdapter.toJson(writer, value.dnsChecks)
        writer.name("isEmailProviderDomain")
        booleanAdapter.toJson(writer, value.isEmailProviderDomain)
        writer.name("domain")
        selectorAdapter.toJson(writer, value.domain)
        writer.name("isPassingDnsCheck")
        booleanAdapter.toJson(writer, value.isPassingDnsCheck)
        writer.name("dmarcStatus")
        dmarcStatusAdapter.toJson(writer, value.dmarcStatus)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("eligibleForCnameAccountSetup")
        eligibleForCnameAccountSetupAdapter.toJson(writer, value.eligibleForCnameAccountSetup)
        writer.name("matchingWebsiteDomain")
        stringAdapter.toJson(writer, value.matchingWebsiteDomain)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): DomainKey? {
        reader.beginObject()
        // Required fields are held in nullable locals so that a missing key can still be detected
        // after the object ends.
        var selector: String? = null
        var dnsChecks: List<DnsCheck>? = null
        var isEmailProviderDomain: Boolean? = null
        var domain: String? = null
        var isPassingDnsCheck: Boolean? = null
        var status: DomainFeatureState? = null
        var type: DomainKeyType? = null
        // A cleared bit marks a parameter read from JSON; set bits use the constructor default.
        var flags = -1
        var from: String? = null
        var dmarcStatus: DomainStatus? = null
        var eligibleForCnameAccountSetup: Boolean? = null
        var matchingWebsiteDomain: String? = null
        // Duplicate keys are not rejected: a later value overwrites an earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key that is not in options, so both its name
                    // and its value are skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> from = stringAdapter.fromJson(reader)

                // A selector that is present but null fails here with unexpectedNull, while an
                // absent one fails later with missingProperty.
                1 -> selector = selectorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selector",
                    "selector",
                    reader)

                2 -> dnsChecks = dnsChecksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dnsChecks",
                    "dnsChecks",
                    reader)

                3 -> isEmailProviderDomain = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isEmailProviderDomain", "isEmailProviderDomain", reader)

                4 -> domain = selectorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)

                5 -> isPassingDnsCheck = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isPassingDnsCheck", "isPassingDnsCheck", reader)

                // dmarcStatus is the only field that clears a bit, and bit 6 matches its place as
                // the seventh constructor parameter. Starting from -1 (0xffffffff), and-ing with
                // 0xffffffbf clears the 64 bit, so flags becomes 0xffffffbf even when the JSON
                // value was null.
                6 -> {
                    dmarcStatus = dmarcStatusAdapter.fromJson(reader)
                    flags = flags and 0xffffffbf.toInt()
                }

                7 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)

                8 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)

                9 -> eligibleForCnameAccountSetup = eligibleForCnameAccountSetupAdapter.fromJson(reader)

                10 -> matchingWebsiteDomain = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This equality holds only when dmarcStatus was read, so the plain constructor can be
        // called without reflection; otherwise bit 6 stays set and the defaults constructor
        // supplies dmarcStatus.
        if (flags == 0xffffffbf.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return DomainKey(
                from = from,
                selector = selector ?: throw Util.missingProperty("selector", "selector", reader),
                dnsChecks = dnsChecks ?: throw Util.missingProperty("dnsChecks", "dnsChecks", reader),
                isEmailProviderDomain = isEmailProviderDomain ?: throw
                    Util.missingProperty("isEmailProviderDomain", "isEmailProviderDomain", reader),
                domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
                isPassingDnsCheck = isPassingDnsCheck ?: throw Util.missingProperty("isPassingDnsCheck",
                    "isPassingDnsCheck",
                    reader),
                dmarcStatus = dmarcStatus,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                eligibleForCnameAccountSetup = eligibleForCnameAccountSetup,
                matchingWebsiteDomain = matchingWebsiteDomain,
            )
        }
        // Kotlin's defaults constructor takes the eleven properties plus an int mask and a
        // DefaultConstructorMarker, and this lookup runs only when no constructor is cached yet.
        val localConstructor: Constructor<DomainKey> = this.constructorRef ?: DomainKey::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, DomainStatus::class.java, DomainFeatureState::class.java, DomainKeyType::class.java, Boolean::class.javaObjectType, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Required values are checked on this path too, so a missing field still throws
        // missingProperty; the marker argument is passed as null.
        return localConstructor.newInstance(
            from,
            selector ?: throw Util.missingProperty("selector", "selector", reader),
            dnsChecks ?: throw Util.missingProperty("dnsChecks", "dnsChecks", reader),
            isEmailProviderDomain ?: throw Util.missingProperty("isEmailProviderDomain",
                "isEmailProviderDomain",
                reader),
            domain ?: throw Util.missingProperty("domain", "domain", reader),
            isPassingDnsCheck ?: throw Util.missingProperty("isPassingDnsCheck", "isPassingDnsCheck", reader),
            dmarcStatus,
            status ?: throw Util.missingProperty("status", "status", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            eligibleForCnameAccountSetup,
            matchingWebsiteDomain,
            flags,
            null,
        )
    }
}
