/*
 * Holds the app-side view of a user's address, contact, Okta, status and credential details as an
 * immutable data class, filled by toUserProfile. Most fields are nullable, and only status,
 * oktaMfaStatus, verified and organizationName are non-null.
 */
package app.identity

import java.util.Date

/**
 * Because verified and organizationName have defaults, constructor calls may omit them, but the
 * generated equals, hashCode and copy still include them.
 */
data class UserProfile(
    val addrLine1: String?,
    val addrLine2: String?,
    val addrLine3: String?,
    val city: String?,
    val countryCode: String?,
    val email: String?,
    val verified: Boolean = false,
    val firstName: String?,
    val lastName: String?,
    val organizationName: String = "",
    val languageCode: String?,
    val lastUpdateBy: String?,
    val username: String?,
    val ownedAccounts: List<Long>?,
    val phone: String?,
    val phonePrefix: String?,
    val phoneRemainder: String?,
    val postalCode: String?,
    val stateCode: String?,
    val timeZoneCode: String?,
    val oktaId: String?,
    val status: EnabledState,
    val userUuid: String?,
    val lastUiLoginTime: Date?,
    val userLastUpdateTime: Date?,
    val oktaUserStatus: AccountStatus?,
    val passwordLastChanged: Date?,
    val defaultAccountId: Long?,
    val oktaMfaStatus: MfaPolicy,
    val credentialTypes: List<UserCredentialInfo>?,
) {
    /**
     * Replaces the generated toString, using the label User rather than UserProfile and listing
     * every constructor field in declaration order, including email, phone and address values as
     * stored.
     */
    override fun toString(): String =
        "User(addrLine1=$addrLine1, addrLine2=$addrLine2, addrLine3=$addrLine3, city=$city, " +
            "countryCode=$countryCode, email=$email, verified=$verified, firstName=$firstName, " +
            "lastName=$lastName, organizationName=$organizationName, languageCode=$languageCode, " +
            "lastUpdateBy=$lastUpdateBy, username=$username, ownedAccounts=$ownedAccounts, phone=$phone, " +
            "phonePrefix=$phonePrefix, phoneRemainder=$phoneRemainder, postalCode=$postalCode, " +
            "stateCode=$stateCode, timeZoneCode=$timeZoneCode, oktaId=$oktaId, status=$status, " +
            "userUuid=$userUuid, lastUiLoginTime=$lastUiLoginTime, userLastUpdateTime=$userLastUpdateTime, " +
            "oktaUserStatus=$oktaUserStatus, passwordLastChanged=$passwordLastChanged, " +
            "defaultAccountId=$defaultAccountId, oktaMfaStatus=$oktaMfaStatus, credentialTypes=$credentialTypes)"
}
