package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass
import java.util.Date
import app.gateway.account.MfaStatus
import app.gateway.account.OktaEnabledState
import app.gateway.account.OktaUserStatus

/**
 * Only status is non-null without a default, so it is the one required key. When the JSON omits
 * oktaMfaStatus, it falls back to MfaStatus.NONE through the Kotlin default.
 */
@JsonClass(generateAdapter = true)
data class User(
        val addrLine1: String?,
        val addrLine2: String?,
        val addrLine3: String?,
        val city: String?,
        val countryCode: String?,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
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
        val status: OktaEnabledState,
        val userUuid: String?,
        val lastUiLoginTime: Date?,
        val userLastUpdateTime: Date?,
        val oktaUserStatus: OktaUserStatus?,
        val passwordLastChanged: Date?,
        val defaultAccountId: Long?,
        val oktaMfaStatus: MfaStatus = MfaStatus.NONE,
        val credentialTypes: List<UserCredentialType>?
) {
    companion object
}
