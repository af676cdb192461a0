/*
 * Maps DomainKeyInfo to and from a JSON object with eight keys. fromJson reads values into
 * nullable locals and requires isEmailProviderDomain, domain and status to be present and
 * non-null. It also records in a bit mask which of the five defaulted properties appeared. When
 * all five appeared it calls the constructor directly; otherwise a cached reflective constructor
 * lets the missing ones take their null defaults. toJson writes all eight keys in declaration
 * order.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.gateway.account.DomainStatus
import app.gateway.account.DomainFeatureState
import app.gateway.account.DomainKeyType

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DomainKeyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DomainKeyInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isEmailProviderDomain", "domain", "isPassingDnsCheck", "dmarcStatus", "status", "type", "eligibleForCnameAccountSetup", "matchingWebsiteDomain")

    /**
     * Used only for isEmailProviderDomain; the nullable Boolean properties go through
     * nullableBooleanAdapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEmailProviderDomain")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "domain")

    /**
     * Shared by isPassingDnsCheck and eligibleForCnameAccountSetup.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java, emptySet(), "isPassingDnsCheck")

    private val dmarcStatusAdapter: JsonAdapter<DomainStatus?> = moshi.adapter(DomainStatus::class.java, emptySet(), "dmarcStatus")

    private val statusAdapter: JsonAdapter<DomainFeatureState> = moshi.adapter(DomainFeatureState::class.java, emptySet(), "status")

    private val typeAdapter: JsonAdapter<DomainKeyType?> = moshi.adapter(DomainKeyType::class.java, emptySet(), "type")

    /**
     * Kept apart from stringAdapter, so matchingWebsiteDomain accepts null, while a null for
     * domain is rejected where it is read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "matchingWebsiteDomain")

    @Volatile
    private var constructor: Constructor<DomainKeyInfo>? = null

    override fun fromJson(reader: JsonReader): DomainKeyInfo {
        var isEmailProviderDomain: Boolean? = null
        var domain: String? = null
        var isPassingDnsCheck: Boolean? = null
        var dmarcStatus: DomainStatus? = null
        var status: DomainFeatureState? = null
        var type: DomainKeyType? = null
        var eligibleForCnameAccountSetup: Boolean? = null
        var matchingWebsiteDomain: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isEmailProviderDomain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEmailProviderDomain", "isEmailProviderDomain", reader)
                }
                1 -> {
                    domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
                }
                2 -> {
                    isPassingDnsCheck = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 2, for isPassingDnsCheck (parameter 2). A key that is present but
                    // null still counts as present.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    dmarcStatus = dmarcStatusAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                5 -> {
                    type = typeAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    eligibleForCnameAccountSetup = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    matchingWebsiteDomain = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff13 is all ones minus bits 2, 3, 5, 6 and 7, meaning every defaulted key was
        // seen. Example: JSON without "type" leaves bit 5 set, so the mask is 0xffffff33. The
        // reflective branch then runs and type gets its default null.
        return if (mask == 0xffffff13.toInt()) {
            DomainKeyInfo(
                isEmailProviderDomain = isEmailProviderDomain ?: throw Util.missingProperty("isEmailProviderDomain", "isEmailProviderDomain", reader),
                domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
                isPassingDnsCheck = isPassingDnsCheck,
                dmarcStatus = dmarcStatus,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                type = type,
                eligibleForCnameAccountSetup = eligibleForCnameAccountSetup,
                matchingWebsiteDomain = matchingWebsiteDomain
            )
        } else {
            // The parameter list mirrors the primary constructor, then adds the Int mask and the
            // default-constructor marker. The leading primitive boolean matches the non-null
            // isEmailProviderDomain.
            val localConstructor = constructor
                ?: DomainKeyInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.java, DomainStatus::class.java, DomainFeatureState::class.java, DomainKeyType::class.java, Boolean::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply { constructor = this }

            // Required properties are checked again here because the mask says nothing about them.
            // The reflective call unboxes isEmailProviderDomain for its primitive parameter.
            localConstructor.newInstance(
                isEmailProviderDomain ?: throw Util.missingProperty("isEmailProviderDomain", "isEmailProviderDomain", reader),
                domain ?: throw Util.missingProperty("domain", "domain", reader),
                isPassingDnsCheck,
                dmarcStatus,
                status ?: throw Util.missingProperty("status", "status", reader),
                type,
                eligibleForCnameAccountSetup,
                matchingWebsiteDomain,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DomainKeyInfo?) {
        // Rejects a null value; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("isEmailProviderDomain")
        booleanAdapter.toJson(writer, value.isEmailProviderDomain)

        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)

        // A null property is written through the writer's null handling, so whether its key
        // appears depends on the writer's serializeNulls setting.
        writer.name("isPassingDnsCheck")
        nullableBooleanAdapter.toJson(writer, value.isPassingDnsCheck)

        writer.name("dmarcStatus")
        dmarcStatusAdapter.toJson(writer, value.dmarcStatus)

        writer.name("status")
        statusAdapter.toJson(writer, value.status)

        writer.name("type")
        typeAdapter.toJson(writer, value.type)

        writer.name("eligibleForCnameAccountSetup")
        nullableBooleanAdapter.toJson(writer, value.eligibleForCnameAccountSetup)

        writer.name("matchingWebsiteDomain")
        nullableStringAdapter.toJson(writer, value.matchingWebsiteDomain)

        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter's class; 35 is the exact length of that label.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DomainKeyInfo").append(')')
    }
}
