package partner.statsig

import app.account.AccountStatus
import app.util2.AppLog
import com.calmelia.androidsdk.Calmelia
import com.calmelia.androidsdk.CalmeliaOptions
import com.calmelia.androidsdk.CalmeliaUser
import com.melvevex.appgateway.partner.PartnerOwnerSummary
import com.melvevex.appgateway.partner.PartnerSummary
import java.util.Date

/*
 * The helpers `app.calmelia.consent.CalmeliaConsentHandler` builds the Calmelia (feature-flag SDK)
 * user and options with. Written from that caller: the first commit lacks them.
 */

/** The partner attributes the Calmelia user carries once functional consent is given. */
data class PartnerStatsigData(
    val partnerId: Long?,
    val partnerType: String?,
    val planGroupId: Int?,
)

/** The partner the account belongs to: its own partner summary's, else the partner owner's. */
fun resolvePartnerId(partnerSummary: PartnerSummary?, partnerOwnerSummary: PartnerOwnerSummary?): Long? =
    partnerSummary?.partnerUid ?: partnerOwnerSummary?.partnerUid

/** The account status's code, as the gateway writes it (see `AccountStatusAdapter`). */
fun AccountStatus?.typeCode(): String = when (this) {
    is AccountStatus.Open -> "O"
    is AccountStatus.Trial -> "T"
    is AccountStatus.TrialEnded -> "E"
    is AccountStatus.Cancelled -> "C"
    else -> "U"
}

/**
 * The user gates are evaluated for: the user and account ids always; the account's attributes and
 * partner data only with consent.
 */
fun createStatsigUser(
    consent: Boolean,
    userUuid: String?,
    accountId: String?,
    partnerId: String?,
    partnerCalmeliaData: PartnerStatsigData?,
    accountCreatedOn: Date?,
    countryCode: String?,
    accountStatusCode: String,
): CalmeliaUser {
    val user = CalmeliaUser(userUuid)
    user.customIDs = buildMap {
        accountId?.let { put("accountId", it) }
        partnerId?.let { put("partnerId", it) }
    }
    user.custom = buildMap {
        put("accountStatus", accountStatusCode)
        if (consent) {
            accountCreatedOn?.let { put("accountCreatedOn", it.time) }
            countryCode?.let { put("countryCode", it) }
            partnerCalmeliaData?.partnerId?.let { put("partnerId", it) }
            partnerCalmeliaData?.partnerType?.let { put("partnerType", it) }
            partnerCalmeliaData?.planGroupId?.let { put("planGroupId", it) }
        }
    }
    return user
}

fun createStatsigOptions(accountKey: String, optOut: Boolean): CalmeliaOptions =
    CalmeliaOptions(optOutNonSdkMetadata = optOut)

/**
 * The SDK key the account's session starts Calmelia with. The project's keys are not part of this
 * repository (and the account key doesn't tell them apart reliably): one placeholder serves all.
 */
fun clientKeyFor(accountKey: String): String = "client-placeholder-key"

/** Shuts the SDK down; a failure is only logged, so a new start can follow. */
fun safeShutdown() {
    try {
        Calmelia.shutdown()
    } catch (e: Exception) {
        AppLog.logErrorWithException(e, "Calmelia shutdown failed")
    }
}
