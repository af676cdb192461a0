package app.calmelia.consent

import android.app.Application
import app.account.PlanInfo
import app.account2.PartnerSummaryAction
import app.account2.GetPlanDetails
import app.account2.GetPartnerOwnerSummary
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.util2.AppLog
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.partner.PartnerOwnerSummary
import com.melvevex.appgateway.partner.PartnerSummary
import com.calmelia.androidsdk.Calmelia
import consent.ConsentHandler
import consent.ConsentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import partner.statsig.PartnerStatsigData
import partner.statsig.clientKeyFor
import partner.statsig.createStatsigOptions
import partner.statsig.createStatsigUser
import partner.statsig.resolvePartnerId
import partner.statsig.safeShutdown
import partner.statsig.typeCode

// Handles applying user consent decisions to Calmelia SDK
// Re-initializes Calmelia with updated user data and opt-out preference
// Fetches partner summary, partner owner summary and plan details when user grants consent
class CalmeliaConsentHandler(
    private val application: Application,
    private val appLoginManager: AccountSessionManager,
    private val getPartnerSummary: PartnerSummaryAction<PartnerSummary>,
    private val getPartnerOwnerSummary: GetPartnerOwnerSummary,
    private val getPlanDetails: GetPlanDetails,
    private val account: Account,
    private val userPreferences: AccountPrefs,
    private val coroutineScope: CoroutineScope
) : ConsentHandler {

    override val name: String
        get() = "Calmelia"
    /**
     * This handler only acts on functional consent; see the type check in applyConsent.
     */
    override val consentType: ConsentType
        get() = ConsentType.FUNCTIONAL

    // Applies consent by re-initializing Calmelia with appropriate opt-out setting
    // Retrieves account data (userInfo, accountInfo, accountStatus) from user preferences
    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            // Other consent types report success so the caller treats them as handled without
            // touching Calmelia.
            if (type != consentType) {
                AppLog.info("CalmeliaConsentHandler: Ignoring consent for $type")
                return Result.success(Unit)
            }

            // Read account data from user preferences
            val accountKey = account.getAccountKey()
            val userInfo = userPreferences.getBasicUserInfo()
            val accountInfo = userPreferences.getAccountInfo()
            val accountStatus = userPreferences.getAccountStatus()

            // Denied consent maps to opting out in the Calmelia options.
            val optOut = !granted
            val statusCode = accountStatus.typeCode()

            // Validate user state before proceeding
            if (appLoginManager.isSignedOut()) {
                // A signed-out session fails before the stored account data is checked.
                return Result.failure(Exception("CalmeliaConsentHandler: isLoggedOut"))
            }
            if (userInfo == null) {
                return Result.failure(Exception("CalmeliaConsentHandler: userInfo is null"))
            }
            if (accountInfo == null) {
                return Result.failure(Exception("CalmeliaConsentHandler: accountInfo is null"))
            }

            // Conditionally fetch partner summary, partner owner summary, and plan info when granting consent
            var partnerCalmeliaData: PartnerStatsigData? = null
            // When consent is denied, nothing is fetched and partnerCalmeliaData stays null, so the
            // user carries no partner attributes.
            if (granted) {
                // Fetch both summaries and plan info in parallel
                val partnerSummaryDeferred = coroutineScope.async {
                    getPartnerSummary.callSuspend()
                }
                val partnerOwnerSummaryDeferred = coroutineScope.async {
                    getPartnerOwnerSummary.callSuspend()
                }
                val planInfoDeferred = coroutineScope.async {
                    getPlanDetails.callSuspend()
                }

                // awaitAll throws if any of the three coroutines throws, and the outer catch turns
                // that into a failure. A fetch that returns a failed Result only leaves its field
                // null.
                val results = awaitAll(partnerSummaryDeferred, partnerOwnerSummaryDeferred, planInfoDeferred)
                // These indices must follow the argument order of awaitAll above. The as? cast
                // turns a failed or unexpected result into null instead of throwing.
                val partnerSummary = results[0].getOrNull() as? PartnerSummary
                val partnerOwnerSummary = results[1].getOrNull() as? PartnerOwnerSummary
                val planInfo = results[2].getOrNull() as? PlanInfo

                // Build partner data for Calmelia user attributes
                partnerCalmeliaData = PartnerStatsigData(
                    partnerId = resolvePartnerId(partnerSummary, partnerOwnerSummary),
                    partnerType = partnerSummary?.partnerType,
                    planGroupId = planInfo?.planGroupId
                )
            }

            // Create Calmelia user
            val calmeliaUser = createStatsigUser(
                consent = granted,
                userUuid = userInfo.userUuid,
                accountId = accountInfo.accountId?.toString(),
                partnerId = accountInfo.partnerId?.toString(),
                partnerCalmeliaData = partnerCalmeliaData,
                accountCreatedOn = accountInfo.accountCreatedOn,
                countryCode = accountInfo.countryCode,
                accountStatusCode = statusCode
            )

            // Create Calmelia options with potentially updated opt-out flag
            val calmeliaOptions = createStatsigOptions(
                accountKey = accountKey,
                optOut = optOut
            )

            // Re-initialize Calmelia with updated consent
            // If already initialized, we need to shutdown first
            if (Calmelia.isInitialized()) {
                safeShutdown()
            }

            val clientKey = clientKeyFor(accountKey)
            val result = Calmelia.initialize(
                application,
                clientKey,
                calmeliaUser,
                calmeliaOptions
            )

            // A null result counts as a failure, the same as success being false.
            if (result?.success == true) {
                AppLog.info("CalmeliaConsentHandler: Calmelia re-initialized successfully with consent: $granted, optOut: $optOut")
                AppLog.info("CalmeliaConsentHandler: calmeliaUserId: ${calmeliaUser.userID}")
                AppLog.info("CalmeliaConsentHandler: calmeliaUserCustom: ${calmeliaUser.custom}")
                AppLog.info("CalmeliaConsentHandler: calmeliaUserCustomIDs: ${calmeliaUser.customIDs}")
                AppLog.info("CalmeliaConsentHandler: calmeliaOptionsOptOutNonSdkMetadata: ${calmeliaOptions.optOutNonSdkMetadata}")
                Result.success(Unit)
            } else {
                // When the SDK gives no exception, a generic one is created so the failure still
                // carries an error.
                val error = result?.failureDetails?.exception ?: Exception("Failed to initialize Calmelia")
                AppLog.logErrorWithException(error, "CalmeliaConsentHandler: Failed to initialize Calmelia")
                Result.failure(error)
            }

        } catch (e: Exception) {
            // Any error from the fetches, the shutdown or initialization is returned as a failure
            // instead of being thrown to the caller.
            AppLog.logErrorWithException(e, "CalmeliaConsentHandler: Error applying consent")
            Result.failure(e)
        }
    }
}
