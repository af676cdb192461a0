/*
 * Converts User to and from a JSON object with 28 keys, one per constructor parameter. The
 * constructor resolves one child adapter per value type from the given Moshi, sharing the String
 * and Date adapters across their keys. fromJson reads keys in any order into locals, rejects a
 * JSON null for the two non-null properties, and records in an int mask whether the MfaStatus key
 * appeared. After the object closes, it calls User's primary constructor when that key was
 * present, or else a reflectively found defaults constructor so the default for that parameter
 * applies. toJson writes all 28 names in the fixed order of the options list.
 */
package com.melvevex.appgateway.account

import app.gateway.account.MfaStatus
import app.gateway.account.OktaEnabledState
import app.gateway.account.OktaUserStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Each name's position is its branch number in fromJson and its parameter position in User's
     * constructor; the MfaStatus key, for example, is 26 here, branch 26 and bit 26 of the mask,
     * so any change must keep all three aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "addrLine1",
        "addrLine2", "addrLine3", "city", "countryCode", "email", "firstName", "lastName",
        "languageCode", "lastUpdateBy", "username", "ownedAccounts", "phone", "phonePrefix",
        "phoneRemainder", "postalCode", "stateCode", "timeZoneCode", "oktaId", "status",
        "userUuid", "lastUiLoginTime", "userLastUpdateTime", "oktaUserStatus", "passwordLastChanged",
        "defaultAccountId", "oktaMfaStatus", "credentialTypes"
    )

    /**
     * Used for all 19 String keys; a JSON null gives null, and the "addrLine1" label only names
     * the first key in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "addrLine1")

    /**
     * Long is boxed because a List holds objects; each element must be a JSON number that fits a
     * long.
     */
    private val ownedAccountsAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "ownedAccounts"
        )

    /**
     * Declared non-null, so fromJson treats a null it returns as an error instead of storing it;
     * the MfaStatus adapter below works the same way.
     */
    private val statusAdapter: JsonAdapter<OktaEnabledState> =
        moshi.adapter(OktaEnabledState::class.java, emptySet(), "status")

    /**
     * Shared by the three Date keys; Moshi has no built-in Date adapter, so the Moshi passed in
     * must supply one or building this adapter fails here.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "lastUiLoginTime")

    private val oktaUserStatusAdapter: JsonAdapter<OktaUserStatus?> =
        moshi.adapter(
            OktaUserStatus::class.java, emptySet(), "oktaUserStatus"
        )

    /**
     * Boxed so a JSON null or a missing id stays null.
     */
    private val defaultAccountIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "defaultAccountId")

    private val oktaMfaStatusAdapter: JsonAdapter<MfaStatus> =
        moshi.adapter(MfaStatus::class.java, emptySet(), "oktaMfaStatus")

    private val credentialTypesAdapter: JsonAdapter<List<UserCredentialType>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, UserCredentialType::class.java),
            emptySet(), "credentialTypes"
        )

    /**
     * Caches the defaults constructor after its first lookup in fromJson's else branch; Volatile
     * makes a value stored by one thread visible to others, and two threads racing on the first
     * call may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    /**
     * Capacity 26 is the exact length of "GeneratedJsonAdapter(User)": 21 + 4 + 1 characters.
     */
    override fun toString(): String {
        return (
            StringBuilder(26).append("GeneratedJsonAdapter(").append("User").append(
                ')'
            )
            ).toString()
    }

    override fun fromJson(reader: JsonReader): User? {
        var addrLine1: String? = null
        var addrLine2: String? = null
        var addrLine3: String? = null
        var city: String? = null
        var countryCode: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var languageCode: String? = null
        var lastUpdateBy: String? = null
        var username: String? = null
        var ownedAccounts: List<Long>? = null
        var phone: String? = null
        var phonePrefix: String? = null
        var phoneRemainder: String? = null
        var postalCode: String? = null
        var stateCode: String? = null
        var timeZoneCode: String? = null
        var oktaId: String? = null
        var status: OktaEnabledState? = null
        var userUuid: String? = null
        var lastUiLoginTime: Date? = null
        var userLastUpdateTime: Date? = null
        var oktaUserStatus: OktaUserStatus? = null
        var passwordLastChanged: Date? = null
        var defaultAccountId: Long? = null
        var oktaMfaStatus: MfaStatus? = null
        var credentialTypes: List<UserCredentialType>? = null
        // Bit 26 stands for the MfaStatus parameter; -1 sets every bit, meaning not yet read. The
        // defaults constructor treats a set bit as "use the default" for a parameter that declares
        // one, and only bit 26 is ever cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key without consuming it, so that branch skips
            // the name and then its value; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    addrLine1 = stringAdapter.fromJson(reader)
                }
                1 -> {
                    addrLine2 = stringAdapter.fromJson(reader)
                }
                2 -> {
                    addrLine3 = stringAdapter.fromJson(reader)
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                }
                4 -> {
                    countryCode = stringAdapter.fromJson(reader)
                }
                5 -> {
                    email = stringAdapter.fromJson(reader)
                }
                6 -> {
                    firstName = stringAdapter.fromJson(reader)
                }
                7 -> {
                    lastName = stringAdapter.fromJson(reader)
                }
                8 -> {
                    languageCode = stringAdapter.fromJson(reader)
                }
                9 -> {
                    lastUpdateBy = stringAdapter.fromJson(reader)
                }
                10 -> {
                    username = stringAdapter.fromJson(reader)
                }
                11 -> {
                    ownedAccounts = ownedAccountsAdapter.fromJson(reader)
                }
                12 -> {
                    phone = stringAdapter.fromJson(reader)
                }
                13 -> {
                    phonePrefix = stringAdapter.fromJson(reader)
                }
                14 -> {
                    phoneRemainder = stringAdapter.fromJson(reader)
                }
                15 -> {
                    postalCode = stringAdapter.fromJson(reader)
                }
                16 -> {
                    stateCode = stringAdapter.fromJson(reader)
                }
                17 -> {
                    timeZoneCode = stringAdapter.fromJson(reader)
                }
                18 -> {
                    oktaId = stringAdapter.fromJson(reader)
                }
                19 -> {
                    // An explicit JSON null for "status" throws a JsonDataException naming the
                    // path; an absent key is caught later as a missing property, after the whole
                    // object is read.
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                }
                20 -> {
                    userUuid = stringAdapter.fromJson(reader)
                }
                21 -> {
                    lastUiLoginTime = dateAdapter.fromJson(reader)
                }
                22 -> {
                    userLastUpdateTime = dateAdapter.fromJson(reader)
                }
                23 -> {
                    oktaUserStatus = oktaUserStatusAdapter.fromJson(reader)
                }
                24 -> {
                    passwordLastChanged = dateAdapter.fromJson(reader)
                }
                25 -> {
                    defaultAccountId = defaultAccountIdAdapter.fromJson(reader)
                }
                26 -> {
                    oktaMfaStatus = oktaMfaStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oktaMfaStatus", "oktaMfaStatus", reader)
                    // Clears bit 26: 0xfbffffff is every bit except 0x04000000, so -1 and it gives
                    // 0xfbffffff. This runs only after a non-null read, because a null throws
                    // first.
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    credentialTypes = credentialTypesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted parameter was read, so the primary constructor can be called directly.
        if (mask0 == 0xfbffffff.toInt()) {
            // Reached only when the MfaStatus key was read, so the cast cannot fail, since a null
            // there already threw at branch 26. status is still checked here because its key may
            // be absent; any other property left unset is passed as null.
            return User(
                addrLine1 = addrLine1,
                addrLine2 = addrLine2,
                addrLine3 = addrLine3,
                city = city,
                countryCode = countryCode,
                email = email,
                firstName = firstName,
                lastName = lastName,
                languageCode = languageCode,
                lastUpdateBy = lastUpdateBy,
                username = username,
                ownedAccounts = ownedAccounts,
                phone = phone,
                phonePrefix = phonePrefix,
                phoneRemainder = phoneRemainder,
                postalCode = postalCode,
                stateCode = stateCode,
                timeZoneCode = timeZoneCode,
                oktaId = oktaId,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                userUuid = userUuid,
                lastUiLoginTime = lastUiLoginTime,
                userLastUpdateTime = userLastUpdateTime,
                oktaUserStatus = oktaUserStatus,
                passwordLastChanged = passwordLastChanged,
                defaultAccountId = defaultAccountId,
                oktaMfaStatus = oktaMfaStatus as MfaStatus,
                credentialTypes = credentialTypes
            )
        } else {
            // The parameter list is User's constructor order with the 28 property types, followed
            // by the int mask and the marker type that Kotlin adds to a constructor with defaults;
            // Long stays boxed to match a nullable Long. Any change to User's parameters must be
            // mirrored here, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<User> = constructorRef ?:
                User::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    List::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    OktaEnabledState::class.java, String::class.java, Date::class.java,
                    Date::class.java, OktaUserStatus::class.java, Date::class.java,
                    Long::class.javaObjectType, MfaStatus::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments follow the same order, ending with mask0 and a null marker. Example:
            // {"status": ...} alone leaves mask0 at -1, so the null passed for MfaStatus is
            // ignored and that parameter's default is used. An exception thrown inside User
            // arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                addrLine1,
                addrLine2,
                addrLine3,
                city,
                countryCode,
                email,
                firstName,
                lastName,
                languageCode,
                lastUpdateBy,
                username,
                ownedAccounts,
                phone,
                phonePrefix,
                phoneRemainder,
                postalCode,
                stateCode,
                timeZoneCode,
                oktaId,
                status ?: throw Util.missingProperty("status", "status", reader),
                userUuid,
                lastUiLoginTime,
                userLastUpdateTime,
                oktaUserStatus,
                passwordLastChanged,
                defaultAccountId,
                oktaMfaStatus,
                credentialTypes,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects only a null User; each property goes to its child adapter, and a null one becomes a
     * JSON null that JsonWriter drops along with its name unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addrLine1")
        stringAdapter.toJson(writer, value.addrLine1)
        writer.name("addrLine2")
        stringAdapter.toJson(writer, value.addrLine2)
        writer.name("addrLine3")
        stringAdapter.toJson(writer, value.addrLine3)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("languageCode")
        stringAdapter.toJson(writer, value.languageCode)
        writer.name("lastUpdateBy")
        stringAdapter.toJson(writer, value.lastUpdateBy)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("ownedAccounts")
        ownedAccountsAdapter.toJson(writer, value.ownedAccounts)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("phonePrefix")
        stringAdapter.toJson(writer, value.phonePrefix)
        writer.name("phoneRemainder")
        stringAdapter.toJson(writer, value.phoneRemainder)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value.stateCode)
        writer.name("timeZoneCode")
        stringAdapter.toJson(writer, value.timeZoneCode)
        writer.name("oktaId")
        stringAdapter.toJson(writer, value.oktaId)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("userUuid")
        stringAdapter.toJson(writer, value.userUuid)
        writer.name("lastUiLoginTime")
        dateAdapter.toJson(writer, value.lastUiLoginTime)
        writer.name("userLastUpdateTime")
        dateAdapter.toJson(writer, value.userLastUpdateTime)
        writer.name("oktaUserStatus")
        oktaUserStatusAdapter.toJson(writer, value.oktaUserStatus)
        writer.name("passwordLastChanged")
        dateAdapter.toJson(writer, value.passwordLastChanged)
        writer.name("defaultAccountId")
        defaultAccountIdAdapter.toJson(writer, value.defaultAccountId)
        writer.name("oktaMfaStatus")
        oktaMfaStatusAdapter.toJson(writer, value.oktaMfaStatus)
        writer.name("credentialTypes")
        credentialTypesAdapter.toJson(writer, value.credentialTypes)
        // Names are written in options order, so the output key order stays stable, though
        // fromJson accepts keys in any order.
        writer.endObject()
    }
}
