/*
 * Reads and writes AccountEmail as a JSON object with Moshi, delegating each field's value to an
 * adapter obtained once from the Moshi instance. fromJson collects fields in any order into
 * nullable locals, rejects nulls and absences for required fields, and records in an Int bit mask
 * which of the three defaulted properties appeared. When all three appeared it calls the primary
 * constructor; otherwise it calls Kotlin's synthetic defaults constructor through reflection,
 * cached in constructorRef. toJson writes all eleven names in declaration order.
 */
package com.melvevex.account

import app.gateway.account.ConfirmSourceType
import app.gateway.account.ConfirmStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountEmailJsonAdapter(moshi: Moshi) : JsonAdapter<AccountEmail>() {
    /**
     * The name order here defines the indices that selectName returns, so it must stay aligned
     * with the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "emailId",
        "emailAddress",
        "confirmStatus",
        "confirmSourceType",
        "isAuthenticated",
        "roles",
        "fromEmailAddress",
        "domain",
        "isEnabled",
        "hasCnameOrTxtRecordType",
        "isDmarcStatusInvalid"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "emailId"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "emailAddress"
    )
    private val confirmStatusAdapter: JsonAdapter<ConfirmStatus> = moshi.adapter(
        ConfirmStatus::class.java,
        emptySet(),
        "confirmStatus"
    )
    private val nullableConfirmSourceTypeAdapter: JsonAdapter<ConfirmSourceType?> =
        moshi.adapter(ConfirmSourceType::class.java, emptySet(), "confirmSourceType")
    /**
     * One Boolean adapter serves isAuthenticated, isEnabled, hasCnameOrTxtRecordType and
     * isDmarcStatusInvalid alike, and stringAdapter likewise serves both emailAddress and domain.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isAuthenticated"
    )
    /**
     * The type is requested as a parameterized MutableList of String, which Moshi's built-in
     * collection adapter handles, and the result is held as a read-only List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(),
        "roles"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "fromEmailAddress")

    @Volatile private var constructorRef: Constructor<AccountEmail>? = null

    override fun fromJson(reader: JsonReader): AccountEmail {
        reader.beginObject()
        var emailId: Long? = null
        var emailAddress: String? = null
        var confirmStatus: ConfirmStatus? = null
        var confirmSourceType: ConfirmSourceType? = null
        var isAuthenticated: Boolean? = null
        var roles: List<String>? = null
        var fromEmailAddress: String? = null
        var domain: String? = null
        var isEnabled: Boolean? = null
        var hasCnameOrTxtRecordType: Boolean? = null
        var isDmarcStatusInvalid: Boolean? = null
        // All bits start set, meaning use the default. Reading a defaulted property clears the bit
        // at that parameter's position: 3 for confirmSourceType, 5 for roles and 6 for
        // fromEmailAddress.
        var mask: Int = -1
        while (reader.hasNext()) {
            // selectName gives the index of a known name in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName(); reader.skipValue()
                }
                // A required value that is present but null fails here with unexpectedNull; a
                // value that is absent passes the loop and fails later with missingProperty.
                0 -> emailId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "emailId",
                    "emailId",
                    reader
                )
                1 -> emailAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "emailAddress",
                    "emailAddress",
                    reader
                )
                2 -> confirmStatus = confirmStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "confirmStatus",
                    "confirmStatus",
                    reader
                )
                3 -> {
                    // An explicit JSON null is kept and still clears the bit, which gives the same
                    // null the default would.
                    confirmSourceType = nullableConfirmSourceTypeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> isAuthenticated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isAuthenticated",
                    "isAuthenticated",
                    reader
                )
                5 -> {
                    // Although roles has a default, an explicit null is rejected rather than
                    // replaced by the empty list.
                    roles = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roles", "roles", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    fromEmailAddress = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
                8 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "isEnabled", reader)
                9 -> hasCnameOrTxtRecordType = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "hasCnameOrTxtRecordType",
                    "hasCnameOrTxtRecordType",
                    reader
                )
                10 -> isDmarcStatusInvalid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isDmarcStatusInvalid",
                    "isDmarcStatusInvalid",
                    reader
                )
            }
        }
        reader.endObject()
        // These checks run after endObject, so the whole object is consumed first; the first
        // absent required field, in this order, is the one reported.
        val resolvedEmailId = emailId ?: throw Util.missingProperty("emailId", "emailId", reader)
        val resolvedEmailAddress = emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress", reader)
        val resolvedConfirmStatus = confirmStatus ?: throw Util.missingProperty(
            "confirmStatus",
            "confirmStatus",
            reader
        )
        val resolvedIsAuthenticated =
            isAuthenticated ?: throw Util.missingProperty("isAuthenticated", "isAuthenticated", reader)
        val resolvedDomain = domain ?: throw Util.missingProperty("domain", "domain", reader)
        val resolvedIsEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "isEnabled", reader)
        val resolvedHasCnameOrTxtRecordType =
            hasCnameOrTxtRecordType ?: throw Util.missingProperty("hasCnameOrTxtRecordType", "hasCnameOrTxtRecordType", reader)
        val resolvedIsDmarcStatusInvalid =
            isDmarcStatusInvalid ?: throw Util.missingProperty("isDmarcStatusInvalid", "isDmarcStatusInvalid", reader)
        // Every parameter that has a default value was read, so the primary constructor can be used.
        return if (mask == -105) {
            // Reaching this branch means bit 5 was cleared, which happens only after roles got a
            // non-null value, so the cast succeeds.
            AccountEmail(
                resolvedEmailId,
                resolvedEmailAddress,
                resolvedConfirmStatus,
                confirmSourceType,
                resolvedIsAuthenticated,
                roles as List<String>,
                fromEmailAddress,
                resolvedDomain,
                resolvedIsEnabled,
                resolvedHasCnameOrTxtRecordType,
                resolvedIsDmarcStatusInvalid
            )
        } else {
            // The parameter types mirror the constructor, plus an Int mask and the marker type
            // that Kotlin adds to its synthetic defaults constructor. The lookup runs once and is
            // stored for later calls.
            val ctor = constructorRef ?: AccountEmail::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                ConfirmStatus::class.java,
                ConfirmSourceType::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Kotlin uses the default for each parameter whose mask bit is still set. For example,
            // with only roles present, mask is -1 - 8 - 64 = -73: bit 5 is clear, and bits 3 and 6
            // give null for confirmSourceType and fromEmailAddress. The trailing null fills the
            // marker parameter.
            ctor.newInstance(
                resolvedEmailId,
                resolvedEmailAddress,
                resolvedConfirmStatus,
                confirmSourceType,
                resolvedIsAuthenticated,
                roles,
                fromEmailAddress,
                resolvedDomain,
                resolvedIsEnabled,
                resolvedHasCnameOrTxtRecordType,
                resolvedIsDmarcStatusInvalid,
                mask,
                null
            )
        }
    }

    /**
     * A null AccountEmail itself is rejected, so callers who need null support must use the
     * nullSafe wrapper. Whether null optional values appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AccountEmail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emailId"); longAdapter.toJson(writer, value_.emailId)
        writer.name("emailAddress"); stringAdapter.toJson(writer, value_.emailAddress)
        writer.name("confirmStatus"); confirmStatusAdapter.toJson(writer, value_.confirmStatus)
        writer.name("confirmSourceType"); nullableConfirmSourceTypeAdapter.toJson(
        writer,
        value_.confirmSourceType
    )
        writer.name("isAuthenticated"); booleanAdapter.toJson(writer, value_.isAuthenticated)
        writer.name("roles"); listOfStringAdapter.toJson(writer, value_.roles)
        writer.name("fromEmailAddress"); nullableStringAdapter.toJson(writer, value_.fromEmailAddress)
        writer.name("domain"); stringAdapter.toJson(writer, value_.domain)
        writer.name("isEnabled"); booleanAdapter.toJson(writer, value_.isEnabled)
        writer.name("hasCnameOrTxtRecordType"); booleanAdapter.toJson(
        writer,
        value_.hasCnameOrTxtRecordType
    )
        writer.name("isDmarcStatusInvalid"); booleanAdapter.toJson(writer, value_.isDmarcStatusInvalid)
        writer.endObject()
    }

    /**
     * The capacity of 34 is exactly the length of GeneratedJsonAdapter(AccountEmail).
     */
    override fun toString(): String =
        buildString(34) { append("GeneratedJsonAdapter(").append("AccountEmail").append(')') }
}
