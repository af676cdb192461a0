/*
 * Refreshes the signed-in account's cached data by running six independent fetches (customer info
 * plus brand assets, user and roles, emails, plan details, entitlements, domain keys) and writing
 * each result into its own Preference. Each fetch maps to a Boolean or Result, and syncAccount
 * joins them with combineLatest into a single overall success flag. Most branches catch their own
 * errors and turn them into false or a failure Result. Errors that escape a branch are caught by
 * the outer onErrorReturn, so subscribers get false rather than an error.
 */
package app.account.sync

import app.account.AccountRole
import app.account.toUserEntitlement
import analytics.CompositeAnalytics
import app.account.AccountStatus as PlanType
import app.api.toAccountEmail
import app.api.toAccountInfo
import app.api.toPlanType
import ixvitra.toLanreZoAssets
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import com.melvevex.account.LanreZoAssets
import lanrezo.LanreZoService
import com.melvevex.account.UserEntitlement
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.CustomerInfo
import com.melvevex.appgateway.account.User
import com.melvevex.appgateway.account.UserRole
import com.melvevex.appgateway.lanrezo.BrandAssets
import com.melvevex.appgateway.product.Entitlement
import com.melvevex.appgateway.product.PlanDetails
import app.drasarel.DrasaRelService
import app.campaign3.PrimaryFlagCondition
import app.gateway.account.DomainFeatureState
import app.identity.toBasicUserInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.api2.ItemList
import app.api2.mapBodySingle
import app.api2.mapResponseObservable
import com.melvevex.appgateway.account.DomainKey
import app.product.api.AccountApi
import app.provider.Preference
import retrofit2.Response
import app.state.BooleanStateHolder
import app.util2.AppLog
import app.util2.RetryWithBackoff
import app.util2.RetryWithBackoffSingle

/**
 * Preferences are written as each branch finishes. A sync whose overall result is false can still
 * have updated some of them.
 */
class AccountSyncUseCase(
    private val accountService: AccountServiceLegacy,
    private val productService: AccountApi,
    private val lanreZoService: LanreZoService,
    private val accountInfoPref: Preference<AccountInfo?>,
    private val basicUserInfoPref: Preference<BasicUserInfo?>,
    private val accountStatusPref: Preference<PlanType>,
    private val accountEmailAddressesPref: Preference<List<AccountEmail>>,
    private val lanreZoAssetsPref: Preference<LanreZoAssets?>,
    private val entitlementsPref: Preference<Map<String, UserEntitlement>>,
    private val authEmailGroupPref: Preference<Int>,
    private val analytics: CompositeAnalytics,
    private val drasaRel: DrasaRelService,
) : BooleanStateHolder() {

    /**
     * Synchronize the account information
     */
    fun syncAccount(scheduler: Scheduler): Observable<Boolean> {
        // When the inherited state holder's current value is true, this returns an empty
        // Observable. Subscribers then complete without a value and no request is built.
        if (getCurrentValue()) {
            return Observable.empty()
        }

        val customerInfoObs = syncCustomerInfo(scheduler)
        val accountInfoObs = syncAccountInfo(scheduler)
        val accountEmailsObs = syncCustomerEmails(scheduler)
        val planDetailsObs = syncPlanDetails(scheduler)
        val entitlementsObs = syncEntitlements(scheduler)
        val keysObs = syncDomainKeys(scheduler)
        // combineLatest waits until every source has emitted at least once, so the overall flag
        // appears only after all six branches have finished. The entitlements branch has no error
        // fallback of its own; its errors end up in the outer onErrorReturn, giving false.
        return Observable.combineLatest(
            customerInfoObs, accountInfoObs, accountEmailsObs, planDetailsObs, entitlementsObs, keysObs
        ) { customerInfoSuccess, basicSuccess, emailsSuccess, planSuccess, entitlementSuccess, domainKeysResult ->
            // Combine the results of all sync methods to determine if all syncs succeeded
            // Only if all syncs succeeded, we consider the whole sync successful
            allSyncSucceeded(
                accountInfoSuccess = customerInfoSuccess,
                basicUserInfoSuccess = basicSuccess,
                emailsSuccess = emailsSuccess,
                planDetailsSuccess = planSuccess,
                entitlementsSuccess = entitlementSuccess,
                domainKeysResult = domainKeysResult
            )
        }.onErrorReturn(::onAccountInfoSyncError)
    }

    /**
     * Plain conjunction, so one false flag or a failed domain-key Result makes the whole sync
     * false. For example, five true flags with a failed domainKeysResult gives false.
     */
    private fun allSyncSucceeded(
        accountInfoSuccess: Boolean,
        basicUserInfoSuccess: Boolean,
        emailsSuccess: Boolean,
        planDetailsSuccess: Boolean,
        entitlementsSuccess: Boolean,
        domainKeysResult: Result<Unit>
    ): Boolean = accountInfoSuccess && basicUserInfoSuccess && emailsSuccess && planDetailsSuccess && entitlementsSuccess && domainKeysResult.isSuccess

    private fun onAccountInfoSyncError(error: Throwable): Boolean {
        AppLog.error("Failed to sync account info: $error")
        return false
    }

    /**
     * Unlike the other branches, this one has no retryWhen, so one failed user or roles request
     * ends as false straight away.
     */
    private fun syncAccountInfo(scheduler: Scheduler): Observable<Boolean> {
        // Get user and user roles
        val userResults = accountService.getUser().mapBodySingle { it }
        val userRolesResults = accountService.getUserRoles().mapBodySingle { it }
        // Zip waits for both wrapped responses, then hands them to combineUserAndRoles. A failure
        // thrown there is turned into Result.failure and then into false.
        return Single.zip(userResults, userRolesResults, ::combineUserAndRoles)
            .onErrorReturn(::toFailureResult)
            .map(::isSuccessfulResult)
            .subscribeOn(scheduler).toObservable()
    }

    // combine the user and role into a basic user info object and store it
    private fun combineUserAndRoles(
        userResult: Result<User>,
        rolesResult: Result<List<UserRole>>
    ): Result<Boolean> {
        val user = userResult.getOrNull()
        val roles = rolesResult.getOrNull()
        // A missing user or missing roles is thrown rather than returned. The onErrorReturn in
        // syncAccountInfo then maps it to a failure Result, and nothing is stored.
        if (user == null || roles == null) {
            AppLog.error("Failed to get user or user roles")
            throw IllegalStateException("Failed to get user or user roles")
        }
        // Only the first role's roleId is used. An empty list yields AccountRole.Unknown instead
        // of a lookup.
        val role = if (roles.isNotEmpty()) {
            val userRole = roles.firstOrNull()
            AccountRole.fromCode(userRole?.roleId)
        } else AccountRole.Unknown
        basicUserInfoPref.set(user.toBasicUserInfo(role = role))
        return Result.success(true)
    }

    private fun toFailureResult(error: Throwable): Result<Boolean> {
        return Result.failure(error)
    }

    private fun isSuccessfulResult(result: Result<Boolean>): Boolean {
        return result.isSuccess
    }

    /**
     * Get customer emails and save them to the account email preferences
     */
    private fun syncCustomerEmails(scheduler: Scheduler): Observable<Boolean> {
        // Get customer emails
        val sourceTypes = ItemList(CustomerEmail.Field.DomainKeyInfo)
        // retryWhen sits before map, so only thrown upstream errors are retried. An unsuccessful
        // HTTP Response is not an error; it reaches storeCustomerEmails and becomes false without
        // a retry.
        return accountService.getCustomerEmails(sourceTypes)
            .subscribeOn(scheduler).toObservable()
            .retryWhen(RetryWithBackoff())
            .map(::storeCustomerEmails)
            .onErrorReturn(::onCustomerEmailsError)
    }

    // store the customer emails
    private fun storeCustomerEmails(response: Response<List<CustomerEmail>>): Boolean =
        response.body()?.map {
            // A successful body that is an empty list still stores an empty list and returns true.
            // Only a null body gives false.
            it.toAccountEmail()
        }?.let { emails ->
            accountEmailAddressesPref.set(emails)
            return@let true
        } ?: run {
            val errorBody = response.errorBody()
            AppLog.error("Failed to get customer emails: $errorBody")
            false
        }


    private fun onCustomerEmailsError(error: Throwable): Boolean {
        AppLog.error("Failed to get customer emails: $error")
        return false
    }

    /**
     * Get basic customer info and save it to the account info preferences,
     * then sync the brand kit assets
     */
    private fun syncCustomerInfo(scheduler: Scheduler): Observable<Boolean> {
        // Get customer info
        return accountService.getCustomer()
            .subscribeOn(scheduler).toObservable()
            .retryWhen(RetryWithBackoff())
            .map(::storeCustomerInfo)
            .flatMap { success -> syncLanreZoAssets(success) }
            .onErrorReturn(::onCustomerInfoError)
    }

    // store the customer info
    private fun storeCustomerInfo(response: Response<CustomerInfo>): Boolean {
        // A null body, for example an error response, leaves accountInfoPref unchanged and returns
        // false.
        response.body()?.let { customerInfo ->
            // Set the account info preference
            accountInfoPref.set(
                value = customerInfo.toAccountInfo()
            )
            return true
        } ?: run {
            val errorBody = response.errorBody()
            AppLog.error("Failed to get customer info: $errorBody")
            return false
        }
    }

    private fun onCustomerInfoError(error: Throwable): Boolean {
        AppLog.error("Failed to get customer info: $error")
        return false
    }

    /**
     * Get the assets for a brand kit and save them to the brand kit assets preferences
     */
    private fun syncLanreZoAssets(
        defaultSuccessValue: Boolean
    ): Observable<Boolean> {
        // The stored flag is passed through unchanged, so brand assets never change the branch
        // result. If customer info was stored (true) and the assets fetch fails, the result is
        // still true. If customer info failed (false), successful assets still give false.
        return lanreZoService.fetchBrandAssets().mapBodySingle { storeLanreZoAssets(defaultSuccessValue, it) }
            .map { logLanreZoFailure(defaultSuccessValue, it) }
            .onErrorReturn { defaultSuccessValue }
            .toObservable()
    }

    // store the brand kit assets
    private fun storeLanreZoAssets(
        shouldContinue: Boolean,
        assets: BrandAssets
    ): Boolean {
        // The assets are written even when the customer-info step returned false, because
        // syncLanreZoAssets is called for both outcomes.
        lanreZoAssetsPref.set(assets.toLanreZoAssets())
        return shouldContinue
    }

    // log the failure to get the brand kit assets
    private fun logLanreZoFailure(
        shouldContinueOnError: Boolean,
        result: Result<Boolean>
    ): Boolean {
        // A failure is only logged here; the return value ignores it.
        if (result.exceptionOrNull() != null) {
            AppLog.error(result, "Failed to get brand kit assets")
        }
        return shouldContinueOnError
    }

    /**
     * Get the domain keys and save the grouped email domains to the preferences
     */
    private fun syncDomainKeys(scheduler: Scheduler): Observable<Result<Unit>> {
        val status = DomainFeatureState.ENABLED
        // Only keys requested with DomainFeatureState.ENABLED are fetched. Upstream errors are
        // retried through RetryWithBackoff before mapResponseObservable sees them.
        val domainKeysObs = accountService.getDomainKeys(status)
            .subscribeOn(scheduler).toObservable()
            .retryWhen(RetryWithBackoff())
        return domainKeysObs.mapResponseObservable { domainKeys ->
            storeDomainKeys(domainKeys)
        }.onErrorReturn { error ->
            domainKeysErrorFallback(error)
        }
    }

    // store the domain keys
    private fun storeDomainKeys(domainKeys: List<DomainKey>) {
        // The feature check runs on each store, so the grouping follows whatever the flag service
        // reports when this sync runs.
        val isPrimaryDomainFlagAllowed =
            drasaRel.isFeatureAllowed(PrimaryFlagCondition, false)
        val relationships = groupDomains(
            allDomains = domainKeys, isCCEnabled = isPrimaryDomainFlagAllowed
        )
        // Only the level of the grouping result is persisted; the grouped domains themselves are
        // not stored.
        authEmailGroupPref.set(relationships.level)
    }

    // log the failure to get the domain keys
    private fun domainKeysErrorFallback(error: Throwable): Result<Unit> {
        AppLog.error("Failed to get domain keys: $error")
        // The original error is only logged. The returned failure carries a generic Throwable,
        // which allSyncSucceeded only checks with isSuccess.
        return Result.failure(Throwable("Failed to get domain keys"))
    }


    /**
     * Get the user entitlements and save them to the entitlements preferences
     */
    private fun syncEntitlements(scheduler: Scheduler): Observable<Boolean> {
        val domains = knownSources
        // Each known source produces its own request, keyed by application and feature, and each
        // is retried independently before being wrapped by mapBodySingle.
        val entitlementCalls = domains.map { permission ->
            productService.getEntitlement(
                    permission.application, permission.feature
                ).subscribeOn(scheduler)
                    .retryWhen(RetryWithBackoffSingle())
                .mapBodySingle { it }
        }
        // Zip hands over an untyped array, hence the cast of each element back to
        // Result<Entitlement>.
        return Single.zip(entitlementCalls) { results ->
            val entitlements = results.mapNotNull { (it as Result<Entitlement>).getOrNull() }
                .map { it.toUserEntitlement() }
                .associateBy { it.key }
            // The whole map is replaced, so an entitlement whose call failed this time disappears
            // from the preference.
            entitlementsPref.set(entitlements)
            // True is returned whenever zip completes, even when every call failed and an empty
            // map was stored.
            true
        }.subscribeOn(scheduler).toObservable()
    }

    /**
     * Get the plan details and save them to the account status preferences
     */
    private fun syncPlanDetails(scheduler: Scheduler): Observable<Boolean> {
        // Get the user's plan details
        return productService.getPlanDetails()
            .subscribeOn(scheduler).toObservable()
            .retryWhen(RetryWithBackoff())
            .map(::storePlanDetails)
            .onErrorReturn(::onPlanDetailsError)
    }

    // store the plan details
    private fun storePlanDetails(it: Response<PlanDetails>): Boolean {
        // The plan type is saved first, then four analytics events are sent. They only run when a
        // body is present.
        it.body()?.let { planDetails ->
            // Set the account status preference
            accountStatusPref.set(
                value = planDetails.toPlanType()
            )

            // log the plan details to analytics
            analytics.trackEvent("Plan Group Id","${planDetails.planGroupId}")
            // String templates turn a missing currentPlan or id into the text "null" rather than
            // skipping the event.
            analytics.trackEvent("Current Plan Id","${planDetails.currentPlan?.id}")
            analytics.trackEvent("Current Plan Type", planDetails.currentPlan?.type)
            // toPlanType is called a second time here to get the label of the same status that was
            // just stored.
            analytics.trackEvent("Account Status", planDetails.toPlanType().label)
            return true
        } ?: run {
            val errorBody = it.errorBody()
            AppLog.error("Failed to get plan details: $errorBody")
            // A response without a body is logged through its errorBody and counted as a failed
            // sync without changing accountStatusPref.
            return false
        }
    }

    // log the failure to get the plan details
    private fun onPlanDetailsError(it: Throwable): Boolean {
        AppLog.error("Failed to get plan details: $it")
        return false
    }
}
