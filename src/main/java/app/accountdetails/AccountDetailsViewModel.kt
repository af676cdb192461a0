/*
 * Drives an account details screen: handleAction turns each AccountAction into a stream of
 * AccountMutation values, reduce folds every mutation into a new immutable State, and one-off UI
 * events go out through sendEffects as AccountEffect values. Loading runs four independent
 * requests (user, plan, roles, billing) and applies each result as it arrives; only a failed user
 * request is stored as an error. Editing works on editUser, a copy kept next to user, and saving
 * sends only the changed parts before making the edits current. The cancel-account decision reads
 * roles, billing and plan state that only a prior load fills in.
 */
package app.accountdetails

import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.account.Level
import app.account.PlanInfo
import app.account.PlanTier
import app.account.mapping.BillingAccount
import app.account2.SuspendActionF
import app.account2.GetPlanDetails
import app.account2.UserRolesAction
import app.account2.StringPairTaskCall
import app.account2.StringTaskCall
import app.account2.TaskInvoker
import app.changeevent.containsEmoji
import app.config.CompositeConfigSource
import app.drasarel.CancelSubscriptionFlag
import app.drasarel.DrasaRelService
import app.identity.AccountOrigin
import com.melvevex.appgateway.account.CustomerInfo
import app.identity.UserProfile
import app.util2.AppLog
import com.melvevex.toolkit.R
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import sv.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Collaborators are injected; backgroundScheduler defaults to Schedulers.io() and is the scheduler
 * on which loaded mutations are delivered to the reducer.
 */
class AccountDetailsViewModel(
    private val getUserUseCase: TaskInvoker,
    private val updateBasicUserDetailsUseCase: StringPairTaskCall,
    private val updateBasicCustomerInfoUseCase: StringTaskCall,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val getPlanDetailsUseCase: GetPlanDetails,
    private val getUserRolesUseCase: UserRolesAction<List<Level>>,
    private val getCancellationStatusUseCase: SuspendActionF,
    private val analytics: CompositeAnalytics,
    initialState: State,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
) : BaseViewModel<
    AccountDetailsViewModel.AccountAction,
    AccountDetailsViewModel.AccountMutation,
    AccountDetailsViewModel.State
>(initialState) {

    // Inputs from the screen; each is mapped by handleAction either to mutations or to effects
    // with an empty mutation stream.
    sealed class AccountAction {
        data object LoadAccountDetails : AccountAction()
        data object EditAccountDetails : AccountAction()
        data object SaveAccountDetails : AccountAction()
        data object ChangePassword : AccountAction()
        data object CancelAccount : AccountAction()
        /**
         * Carries the raw text field values unvalidated; validity is checked separately through
         * State.isUserDetailsValid.
         */
        data class UpdateAccountDetails(
            val firstName: String,
            val lastName: String,
            val organizationName: String
        ) : AccountAction()
    }

    sealed class AccountMutation {
        /**
         * Emitted both after loading and after a successful save; reduce also resets editUser to
         * this user and leaves edit mode.
         */
        data class SetAccountDetails(
            val user: UserProfile,
            val userRole: Level?
        ) : AccountMutation()

        data object ExitEditMode : AccountMutation()
        data object EditAccountDetails : AccountMutation()
        data class UpdateAccountDetails(
            val firstName: String,
            val lastName: String,
            val organizationName: String
        ) : AccountMutation()

        data class SetBusy(val isBusy: Boolean) : AccountMutation()
        /**
         * A null throwable clears the error; either way reduce also turns isBusy off.
         */
        data class SetError(val throwable: Throwable?) : AccountMutation()
        data class SetPlanDetails(
            val planDetails: PlanInfo?,
        ) : AccountMutation()
        /**
         * A failed roles request produces an empty list here, which makes hasAccountCancelRole
         * false.
         */
        data class SetUserRoles(val userRoles: List<Level>) : AccountMutation()
        data class SetBillingAccountDetails(val billingAccount: BillingAccount?) : AccountMutation()
    }

    // One-shot events sent through sendEffects rather than stored in State, so they are not
    // replayed from state.
    sealed class AccountEffect {
        data class ShowError(val resId: Int) : AccountEffect()
        data class OpenExternalUrl(val url: String) : AccountEffect()
        /**
         * subscriptionEndDate is already formatted for display and is empty when the scheduled
         * date is missing or cannot be parsed.
         */
        data class ShowPendingCancellation(
            val subscriptionEndDate: String
        ): AccountEffect()
        data class ShowChangePasswordScreen(
            val userName: String?,
            val userEmail: String?
        ) : AccountEffect()
        data object CancelActiveSubscription : AccountEffect()
        data object DeleteAccountNotAllowed : AccountEffect()
    }

    // user holds the loaded profile and editUser the in-progress edits; isLegacyUI keeps its
    // default because no mutation in reduce changes it.
    data class State(
        val isBusy: Boolean = false,
        val isEditMode: Boolean = false,
        val throwable: Throwable? = null,
        val user: UserProfile? = null,
        val editUser: UserProfile? = null,
        private val customerInfo: CustomerInfo? = null,
        private val editCustomerInfo: CustomerInfo? = null,
        val userRole: Level? = null,
        val isLegacyUI: Boolean = true,
        val planDetails: PlanInfo? = null,
        val userRoles: List<Level>? = null,
        val billingAccount: BillingAccount? = null
    ) {
        /**
         * True once a user has been loaded or saved; false while only plan, roles or billing have
         * arrived.
         */
        val hasData: Boolean
            get() = user != null
        val hasThrowable: Boolean
            get() = throwable != null

        /**
         * Also true when no user or no credential types are loaded, since isExternalUser returns
         * false in those cases.
         */
        fun isInternalUser(): Boolean = !isExternalUser

        /**
         * Blank parts are skipped, so firstName "Ann" with lastName " " gives "Ann", and two blank
         * names give an empty string.
         */
        fun getDisplayName(): String {
            val firstName = user?.firstName
            val lastName = user?.lastName

            return when {
                !firstName.isNullOrBlank() && !lastName.isNullOrBlank() -> "$firstName $lastName"
                !firstName.isNullOrBlank() -> firstName
                !lastName.isNullOrBlank() -> lastName
                else -> ""
            }
        }

        /**
         * Looks up the credential whose name equals the username; a missing user, null credential
         * list or no matching credential all count as not external.
         */
        val isExternalUser: Boolean
            get() {
                val currentUser = user ?: return false
                val credentialTypes = currentUser.credentialTypes ?: return false

                val userCredential =
                    credentialTypes.firstOrNull { it.name == currentUser.username }

                return userCredential?.type == AccountOrigin.EXTERNAL
            }

        /**
         * Returns true if the user has the account cancel role, the plan is open
         * and its tier is one of the tiers that allow cancelling.
         */
        fun isPlanEligibleForCancel(): Boolean {
            // The role check comes first, so users without the role are rejected even when the
            // plan would qualify.
            if (!hasAccountCancelRole()) {
                return false
            }
            // planDetails is null before loading and after a failed plan request, and both cases
            // are not eligible.
            val planInfo = planDetails ?: return false
            if (planInfo.resolvePlanType() !is AccountStatus.Open) {
                return false
            }
            // The tier comes from the plan type description; a null description gives a null tier,
            // which matches none of the allowed tiers.
            val subsTypePlanTier = planInfo.currentPlanType?.let {
                PlanTier.fromDescription(it)
            }
            return subsTypePlanTier is PlanTier.BronzeTier
                    || subsTypePlanTier is PlanTier.SilverTier
                    || subsTypePlanTier is PlanTier.GoldTier
                    || subsTypePlanTier is PlanTier.GoodTier
                    || subsTypePlanTier is PlanTier.BetterTier
        }

        /**
         * Null roles (not loaded yet) and an empty list (failed request) both give false.
         */
        fun hasAccountCancelRole(): Boolean =
            userRoles?.contains(Level.LevelOne) ?: false


        /**
         * Ignores surrounding whitespace but not case. For example, " Ann" against "Ann" counts as
         * unchanged, while "ann" against "Ann" is a change to save. Returns false until both
         * user and editUser are set.
         */
        fun hasNameChanged() =
            if (editUser != null && user != null) {
                editUser.firstName?.trim() != user.firstName?.trim() ||
                    editUser.lastName?.trim() != user.lastName?.trim()
            } else {
                false
            }

        /**
         * Compares organizationName with trim only, the same way hasNameChanged compares names.
         */
        fun hasEmailChanged() =
            if (editUser != null && user != null) {
                editUser.organizationName.trim() != user.organizationName.trim()
            } else {
                false
            }

        /**
         * Drives whether a save has anything to send; either the names or the organization name
         * differing counts.
         */
        fun hasChanges() = hasEmailChanged() || hasNameChanged()

        /**
         * Null editUser gives false; otherwise every field must be non-blank, emoji-free and no
         * longer than CharacterLimits.LENGTH_EIGHTY characters.
         */
        fun isUserDetailsValid() = run {
            editUser?.let {
                !it.firstName.isNullOrBlank() &&
                    !it.lastName.isNullOrBlank() &&
                    it.organizationName.isNotBlank() &&
                    !it.firstName.containsEmoji() &&
                    !it.lastName.containsEmoji() &&
                    !it.organizationName.containsEmoji() &&
                    it.firstName.length <= CharacterLimits.LENGTH_EIGHTY &&
                    it.lastName.length <= CharacterLimits.LENGTH_EIGHTY &&
                    it.organizationName.length <= CharacterLimits.LENGTH_EIGHTY
            } ?: false
        }
    }

    // Each request maps its outcome to one mutation, so a failure in one never cancels the others.
    private fun loadAccountDetails(): Observable<AccountMutation> {
        // A failed user request becomes SetError, which also clears the busy flag; on success
        // SetAccountDetails clears it instead.
        val userInfo: Observable<AccountMutation> =
            getUserUseCase().flatMapObservable { result ->

                result.fold(
                    onSuccess = { (user, userRole) ->
                        Observable.just(AccountMutation.SetAccountDetails(user, userRole))
                    },
                    onFailure = { error ->
                        Observable.just(AccountMutation.SetError(error))
                    }
                )
            }
        // A failed plan request is swallowed and stored as null plan details, which makes the plan
        // ineligible for cancelling.
        val planDetails: Observable<AccountMutation> =
            rxSingle { getPlanDetailsUseCase.callSuspend() }
                .flatMapObservable { result ->
                    result.fold(
                        onSuccess = {
                            Observable.just(AccountMutation.SetPlanDetails(it))
                        },
                        onFailure = {
                            Observable.just(AccountMutation.SetPlanDetails(null))
                        }
                    )
                }
        val getUserRoles: Observable<AccountMutation> =
            rxSingle { getUserRolesUseCase.callSuspend() }
                .flatMapObservable { result ->
                    result.fold(
                        onSuccess = {
                            Observable.just(AccountMutation.SetUserRoles(it))
                        },
                        onFailure = {
                            Observable.just(AccountMutation.SetUserRoles(emptyList()))
                        }
                    )
                }
        // Any failure is turned into a null billing account via getOrNull, so cancel handling then
        // skips the pending-cancellation branch.
        val getBillingAccountStatus: Observable<AccountMutation> =
            rxSingle { getCancellationStatusUseCase.callSuspend() }
                .flatMapObservable { result ->
                    val billingAccount = result.getOrNull()
                    Observable.just(
                        AccountMutation.SetBillingAccountDetails(
                            billingAccount
                        )
                    )
                }
        // merge emits mutations in arrival order, not list order; startWith emits the two leading
        // mutations before any request result.
        return Observable.merge(
            listOf(
                userInfo,
                planDetails,
                getUserRoles,
                getBillingAccountStatus
            )
        )
            .observeOn(backgroundScheduler)
            .startWith(
                Observable.just(
                    AccountMutation.SetBusy(true),
                    AccountMutation.SetError(null),
                )
            )
    }

    // Reads currentState at the moment the action is handled, so edits applied after this call are
    // not included in this save.
    private fun saveAccountDetails(): Observable<AccountMutation> {
        val accountDetails = currentState.editUser
        val firstName = accountDetails?.firstName
        val lastName = accountDetails?.lastName
        val organizationName = accountDetails?.organizationName
        // Only a name change with both names present calls the user update; otherwise a ready
        // success stands in so zip still has a value.
        val userSave: Observable<Result<Unit>> =
            if (currentState.hasNameChanged() && firstName != null && lastName != null) {
                updateBasicUserDetailsUseCase.startTask(firstName, lastName)
                    .toObservable()
            } else {
                Observable.just(Result.success(Unit))
            }
        // For example, when only the organization name changed, userSave is the immediate success
        // and only this update runs.
        val customerInfoSave: Observable<Result<Unit>> =
            if (currentState.hasEmailChanged() && organizationName != null) {
                updateBasicCustomerInfoUseCase.startTask(organizationName)
                    .toObservable()
            } else {
                Observable.just(Result.success(Unit))
            }
        // zip waits for both results and emits one combined mutation, after SetBusy(true) has been
        // emitted first.
        return Observable.zip(
            userSave,
            customerInfoSave,
            ::toSaveMutation
        ).startWithItem(AccountMutation.SetBusy(true))
    }

    // Logs each failure separately, then chooses a single mutation for the state.
    private fun toSaveMutation(
        userResult: Result<Unit>,
        customerInfoResult: Result<Unit>,
    ): AccountMutation {
        val userError = userResult.exceptionOrNull()
        val customerInfoError = customerInfoResult.exceptionOrNull()

        userError?.let {
            AppLog.logErrorWithException(it, "Failed to update user details")
        }
        customerInfoError?.let {
            AppLog.logErrorWithException(it, "Failed to update customer info")
        }
        // The user error is checked first; when both calls fail only one ShowError effect is sent.
        return when {
            userError != null -> {
                sendEffects(AccountEffect.ShowError(R.string.error_generic))
                AccountMutation.SetBusy(false)
            }
            customerInfoError != null -> {
                sendEffects(AccountEffect.ShowError(R.string.error_generic))
                AccountMutation.SetBusy(false)
            }
            // On success the edited profile becomes the current user with the existing role, which
            // also leaves edit mode; this happens even when nothing changed.
            currentState.editUser != null ->
                AccountMutation.SetAccountDetails(currentState.editUser!!, currentState.userRole)
            else ->
                // No edits
                AccountMutation.ExitEditMode
        }
    }

    // Effect-only actions return Observable.empty(), so they leave State untouched.
    override fun handleAction(action: AccountAction): Observable<AccountMutation> {
        return when (action) {
            is AccountAction.LoadAccountDetails ->
                loadAccountDetails()
            is AccountAction.EditAccountDetails ->
                Observable.just(AccountMutation.EditAccountDetails)
            is AccountAction.SaveAccountDetails ->
                saveAccountDetails()
            is AccountAction.UpdateAccountDetails ->
                Observable.just(AccountMutation.UpdateAccountDetails(
                    action.firstName,
                    action.lastName,
                    action.organizationName
                ))
            is AccountAction.ChangePassword -> {
                // When no user is loaded, no screen is opened and nothing else happens.
                currentState.user?.run {
                    sendEffects(AccountEffect.ShowChangePasswordScreen(username, email))
                }
                Observable.empty()
            }
            is AccountAction.CancelAccount -> {
                // The event is tracked on every tap, before any of the checks below.
                analytics.trackEvent("U:Cancel Account Tapped")
                // Order matters: missing role, then a pending cancellation, then the feature flag
                // and plan eligibility.
                if (!currentState.hasAccountCancelRole()) {
                    sendEffects(AccountEffect.DeleteAccountNotAllowed)
                } else if (currentState.billingAccount?.scheduledToBeCanceled == true) {
                    // LocalDate.parse expects an ISO year-month-day string; it is rendered as
                    // English month name, unpadded day, comma and four-digit year, and a parse or
                    // format failure yields an empty string.
                    val date: String = currentState.billingAccount?.scheduledCancelDate?.let {
                        try {
                            val inputDate = LocalDate.parse(it)
                            val formatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
                                .withLocale(Locale.ENGLISH)
                                .withZone(ZoneId.systemDefault())
                            formatter.format(inputDate)
                        } catch (e: Exception) {
                            AppLog.logErrorWithException(
                                e,
                                "Failed to format Billing account scheduledCancelDate"
                            )
                            ""
                        }
                    }.orEmpty()
                    // A null scheduled date still shows the pending-cancellation effect, with an
                    // empty date.
                    sendEffects(
                        AccountEffect.ShowPendingCancellation(date)
                    )
                } else {
                    // Both the remote flag and plan eligibility must hold for in-app cancellation;
                    // otherwise the user is sent to the configured cancel URL.
                    val isCancelSubscriptionAllowed = drasaRel.isFeatureAllowed(
                        CancelSubscriptionFlag,
                        false
                    )
                    val isPlanEligibleForCancel = currentState.isPlanEligibleForCancel()
                    if (isCancelSubscriptionAllowed && isPlanEligibleForCancel) {
                        sendEffects(AccountEffect.CancelActiveSubscription)
                    } else {
                        sendEffects(AccountEffect.OpenExternalUrl(getCancelAccountUrl()))
                    }
                }
                Observable.empty()
            }
        }
    }

    // Pure function of the previous state and one mutation; fields a mutation does not name are
    // copied unchanged.
    override fun reduce(
        state: State,
        mutation: AccountMutation,
    ): State {
        return when (mutation) {
            is AccountMutation.SetAccountDetails -> {
                // editUser is reset to the same profile, so a later save sees no changes until new
                // edits arrive.
                state.copy(
                    isBusy = false,
                    isEditMode = false,
                    user = mutation.user,
                    editUser = mutation.user,
                    userRole = mutation.userRole
                )
            }
            is AccountMutation.EditAccountDetails -> {
                // Starting an edit copies user into editUser, discarding any earlier unsaved
                // edits.
                state.copy(
                    isEditMode = true,
                    editUser = state.user
                )
            }
            is AccountMutation.UpdateAccountDetails -> {
                // If editUser is null, the update is dropped and editUser stays null.
                state.copy(
                    editUser = state.editUser?.copy(
                        firstName = mutation.firstName,
                        lastName = mutation.lastName,
                        organizationName = mutation.organizationName
                    )
                )
            }
            is AccountMutation.SetBusy -> {
                state.copy(
                    isBusy = mutation.isBusy
                )
            }
            is AccountMutation.SetError -> {
                // Clearing busy here means an error from the user request ends the loading
                // indicator even while other requests are still running.
                state.copy(
                    isBusy = false,
                    throwable = mutation.throwable
                )
            }
            // Leaves user and editUser as they are.
            AccountMutation.ExitEditMode -> {
                state.copy(isBusy = false, isEditMode = false)
            }
            is AccountMutation.SetPlanDetails -> {
                // Plan, roles and billing only replace their own field and do not touch isBusy.
                state.copy(planDetails = mutation.planDetails)
            }
            is AccountMutation.SetUserRoles -> {
                state.copy(userRoles = mutation.userRoles)
            }
            is AccountMutation.SetBillingAccountDetails -> {
                state.copy(billingAccount = mutation.billingAccount)
            }
        }
    }

    // requireNotNull throws IllegalArgumentException when the config source returns null for the
    // key; the same holds for the two getters below.
    fun getAccountEmailsUrl(): String = requireNotNull(remoteParameters.getString("account_emails_url"))

    // Also used by the CancelAccount handling as the fallback destination when in-app cancellation
    // is not offered.
    fun getCancelAccountUrl(): String = requireNotNull(remoteParameters.getString("cancel_account_url"))

    fun getDataAndPrivacyUrl(): String = requireNotNull(remoteParameters.getString("data_and_privacy_url"))

    companion object {
        const val BUFFER_SIZE = 8
    }
}
