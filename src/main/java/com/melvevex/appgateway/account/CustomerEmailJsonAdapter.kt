/*
 * Converts CustomerEmail objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter resolved once when this adapter is built. fromJson accepts keys in any order,
 * skips unknown keys and records in a bitmask which optional keys appeared. It then builds the
 * object either through the primary constructor or, when some optional key was absent, through
 * Kotlin's synthetic defaults constructor, found by reflection and cached. toJson writes all
 * eleven keys in a fixed order.
 */
package com.melvevex.appgateway.account

import app.gateway.account.ConfirmSourceType
import app.gateway.account.ConfirmStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class CustomerEmailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CustomerEmail>() {
    /**
     * selectName returns a position in this list, so the when branches in fromJson and the mask
     * bits (position i clears bit 1 shl i) depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emailId", "emailAddress", "confirmStatus", "roles",
                "confirmTime", "unconfirmTime", "confirmSource", "confirmSourceType", "pendingRoles",
                "domainKeyInfo", "fromEmailAddress")


    private val emailIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
             emptySet(), "emailId")
    private val emailAddressAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
             emptySet(), "emailAddress")
    private val confirmStatusAdapter: JsonAdapter<ConfirmStatus> = moshi.adapter(ConfirmStatus::class.java,
             emptySet(), "confirmStatus")
    private val rolesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "roles")
    /**
     * One Date adapter serves both confirmTime and unconfirmTime, although it is created with the
     * name confirmTime only.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "confirmTime")
    /**
     * Shared by confirmSource and fromEmailAddress, since both are nullable strings.
     */
    private val confirmSourceAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
             emptySet(), "confirmSource")
    private val confirmSourceTypeAdapter: JsonAdapter<ConfirmSourceType?> =
            moshi.adapter(ConfirmSourceType::class.java, emptySet(), "confirmSourceType")
    private val pendingRolesAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "pendingRoles")
    private val domainKeyInfoAdapter: JsonAdapter<DomainKeyInfo?> = moshi.adapter(DomainKeyInfo::class.java, emptySet(), "domainKeyInfo")

    /**
     * Filled on the first fromJson call that needs the defaults constructor and reused afterwards;
     * Volatile makes the stored reference visible across threads, though threads racing on the
     * first call may each perform the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<CustomerEmail>? = null

    /**
     * Yields GeneratedJsonAdapter(CustomerEmail); 35 is only the initial buffer capacity.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CustomerEmail").append(')')
    }

    /**
     * Locals start as null, so after the loop null means the key never appeared or, for optional
     * keys, held JSON null; a key repeated in the input keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CustomerEmail? {
        var emailId: Long? = null
        var emailAddress: String? = null
        var confirmStatus: ConfirmStatus? = null
        var roles: List<String>? = null
        var confirmTime: Date? = null
        var unconfirmTime: Date? = null
        var confirmSource: String? = null
        var confirmSourceType: ConfirmSourceType? = null
        var pendingRoles: List<String>? = null
        var domainKeyInfo: DomainKeyInfo? = null
        var fromEmailAddress: String? = null
        // -1 sets every bit, and in Kotlin's defaults constructor a set bit means use the default
        // for that parameter index, so each optional key read clears its own bit, bits 4 to 10 for
        // parameters 4 to 10.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped together with their values, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required properties reject an explicit JSON null here; an absent key is caught
                // only after the object ends, by missingProperty.
                0 -> emailId = emailIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("emailId", "emailId", reader)
                1 -> emailAddress = emailAddressAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("emailAddress", "emailAddress", reader)
                2 -> confirmStatus = confirmStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("confirmStatus", "confirmStatus", reader)
                3 -> roles = rolesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("roles", "roles", reader)
                4 -> {
                    // An explicit null still clears the bit, which passes null instead of the
                    // default, and that default is also null.
                    confirmTime = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    unconfirmTime = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    confirmSource = confirmSourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    confirmSourceType = confirmSourceTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    pendingRoles = pendingRolesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    domainKeyInfo = domainKeyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    fromEmailAddress = confirmSourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF80F is -1 with bits 4 to 10 cleared, so it matches only when all seven optional
        // keys were present; if only confirmTime appeared, mask0 is 0xFFFFFFEF and the reflective
        // path runs.
        if (mask0 == 0xFFFFF80F.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CustomerEmail(
                    emailId = emailId ?: throw Util.missingProperty("emailId", "emailId", reader),
                    emailAddress = emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress",
                            reader),
                    confirmStatus = confirmStatus ?: throw Util.missingProperty("confirmStatus", "confirmStatus",
                            reader),
                    roles = roles ?: throw Util.missingProperty("roles", "roles", reader),
                    confirmTime = confirmTime,
                    unconfirmTime = unconfirmTime,
                    confirmSource = confirmSource,
                    confirmSourceType = confirmSourceType,
                    pendingRoles = pendingRoles,
                    domainKeyInfo = domainKeyInfo,
                    fromEmailAddress = fromEmailAddress
            )
        }

        // Reflectively invoke the synthetic defaults constructor that has masked arguments
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CustomerEmail> = this.cachedConstructor ?:
                CustomerEmail::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, ConfirmStatus::class.java, List::class.java, Date::class.java,
                Date::class.java, String::class.java, ConfirmSourceType::class.java,
                List::class.java, DomainKeyInfo::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
        // The mask tells the constructor which optional parameters to replace with defaults, and
        // the final null fills the marker parameter that only sets this constructor's signature
        // apart; a missing required value throws missingProperty before the call.
        return localConstructor.newInstance(
                emailId ?: throw Util.missingProperty("emailId", "emailId", reader),
                emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress", reader),
                confirmStatus ?: throw Util.missingProperty("confirmStatus", "confirmStatus", reader),
                roles ?: throw Util.missingProperty("roles", "roles", reader),
                confirmTime,
                unconfirmTime,
                confirmSource,
                confirmSourceType,
                pendingRoles,
                domainKeyInfo,
                fromEmailAddress,
                mask0,
                null
        )
    }

    /**
     * A null value throws instead of writing JSON null; the nullSafe wrapper named in the message
     * handles null before reaching this method.
     */
    override fun toJson(writer: JsonWriter, value_: CustomerEmail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, optional ones included; with Moshi's default writer
        // settings a null value is dropped along with its name, while serializeNulls keeps it as
        // null.
        writer.beginObject()
        writer.name("emailId")
        emailIdAdapter.toJson(writer, value_.emailId)
        writer.name("emailAddress")
        emailAddressAdapter.toJson(writer, value_.emailAddress)
        writer.name("confirmStatus")
        confirmStatusAdapter.toJson(writer, value_.confirmStatus)
        writer.name("roles")
        rolesAdapter.toJson(writer, value_.roles)
        writer.name("confirmTime")
        dateAdapter.toJson(writer, value_.confirmTime)
        writer.name("unconfirmTime")
        dateAdapter.toJson(writer, value_.unconfirmTime)
        writer.name("confirmSource")
        confirmSourceAdapter.toJson(writer, value_.confirmSource)
        writer.name("confirmSourceType")
        confirmSourceTypeAdapter.toJson(writer, value_.confirmSourceType)
        writer.name("pendingRoles")
        pendingRolesAdapter.toJson(writer, value_.pendingRoles)
        writer.name("domainKeyInfo")
        domainKeyInfoAdapter.toJson(writer, value_.domainKeyInfo)
        writer.name("fromEmailAddress")
        confirmSourceAdapter.toJson(writer, value_.fromEmailAddress)
        writer.endObject()
    }
}
