/*
 * Turns the gateway User and its status enums into the app's BasicUserInfo and UserProfile models.
 * toUserProfile is the main path: it copies fields straight across, routes status, oktaUserStatus
 * and oktaMfaStatus through their enum mappers, and sends each credential entry through
 * toCredentialInfo. The enum mappers are when expressions without else, so a new gateway constant
 * fails to compile instead of mapping silently.
 */
package app.identity

import app.account.AccountRole
import app.gateway.account.MfaStatus
import app.gateway.account.OktaUserStatus
import com.melvevex.account.BasicUserInfo
import com.melvevex.appgateway.account.User

/**
 * The role comes from the caller, not from the User, and only five fields are filled.
 */
fun User.toBasicUserInfo(role: AccountRole): BasicUserInfo =
    BasicUserInfo(
        userUuid = this.userUuid,
        firstName = this.firstName,
        lastName = this.lastName,
        languageCode = this.languageCode,
        role = role
    )

/**
 * Returns the app's MfaPolicy despite the name, mapping each gateway value to its same-named
 * counterpart.
 */
fun MfaStatus.toMfaStatus(): MfaPolicy =
    when (this) {
        MfaStatus.NONE -> MfaPolicy.NONE
        MfaStatus.ALWAYS -> MfaPolicy.ALWAYS
        MfaStatus.MINIMAL -> MfaPolicy.MINIMAL
        MfaStatus.EMAIL_MFA -> MfaPolicy.EMAIL_MFA
    }

/**
 * Returns the app's AccountStatus, not EnabledState, which is what toAccountStatus produces for
 * status.
 */
fun OktaUserStatus.toOktaUserStatus(): AccountStatus =
    when (this) {
        OktaUserStatus.ACTIVE -> AccountStatus.ACTIVE
        OktaUserStatus.DEPROVISIONED -> AccountStatus.DEPROVISIONED
        OktaUserStatus.LOCKED_OUT -> AccountStatus.LOCKED_OUT
        OktaUserStatus.PASSWORD_EXPIRED -> AccountStatus.PASSWORD_EXPIRED
        OktaUserStatus.PROVISIONED -> AccountStatus.PROVISIONED
        OktaUserStatus.RECOVERY -> AccountStatus.RECOVERY
        OktaUserStatus.STAGED -> AccountStatus.STAGED
        OktaUserStatus.SUSPENDED -> AccountStatus.SUSPENDED
    }

/**
 * verified and organizationName are not passed, so every profile built here has verified false and
 * an empty organizationName. oktaUserStatus and credentialTypes go through safe calls, so null
 * stays null and an empty credential list stays empty. status and oktaMfaStatus are mapped without
 * a null check.
 */
fun User.toUserProfile(): UserProfile =
    UserProfile(
        addrLine1 = this.addrLine1,
        addrLine2 = this.addrLine2,
        addrLine3 = this.addrLine3,
        city = this.city,
        countryCode = this.countryCode,
        email = this.email,
        firstName = this.firstName,
        lastName = this.lastName,
        languageCode = this.languageCode,
        lastUpdateBy = this.lastUpdateBy,
        username = this.username,
        ownedAccounts = this.ownedAccounts,
        phone = this.phone,
        phonePrefix = this.phonePrefix,
        phoneRemainder = this.phoneRemainder,
        postalCode = this.postalCode,
        stateCode = this.stateCode,
        timeZoneCode = this.timeZoneCode,
        oktaId = this.oktaId,
        status = this.status.toAccountStatus(),
        userUuid = this.userUuid,
        lastUiLoginTime = this.lastUiLoginTime,
        userLastUpdateTime = this.userLastUpdateTime,
        oktaUserStatus = this.oktaUserStatus?.toOktaUserStatus(),
        passwordLastChanged = this.passwordLastChanged,
        defaultAccountId = this.defaultAccountId,
        oktaMfaStatus = this.oktaMfaStatus.toMfaStatus(),
        credentialTypes = this.credentialTypes?.map { it.toCredentialInfo() },
    )
