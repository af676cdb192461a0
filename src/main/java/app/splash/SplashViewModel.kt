/*
 * Runs the splash screen's startup flow: entering the screen stores the launch data in State, then
 * either sends a first or upgrade launch to the landing screen or signs the account in, checks
 * client access and routes to the dashboard, the landing screen or a forced logout. Actions enter
 * through handleAction and processAction and return streams of Mutation, which reduceState folds
 * into State, while navigation and dialogs go out as Effect values through sendEffect.
 * navigateToDashboard and the dialog-button actions read the deep-link fields and the access
 * restriction from State, so EnterScreen, and for the buttons an access check, must have run
 * first.
 */
package app.splash

import analytics.CompositeAnalytics
import app.accounts.AccountStore
import io.branch.indexing.BranchUniversalObject
import app.di.AuthError
import app.di.AccountSessionManager
import app.di.AccountSessionManager.SignInResult
import app.prefs.AppPreferences
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import app.util2.AppLog
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.rx3.await
import viewmodel.BaseViewModel

/**
 * installedVersionCode and currentVersionCode only feed isUpgradeLaunch,
 * getCheckClientAccessUseCase is called on every access check, and backgroundScheduler is where
 * forced sign-out is subscribed.
 */
class SplashViewModel(
    private val analytics: CompositeAnalytics,
    private val appPreferences: AppPreferences,
    private val accountManager: AccountStore,
    private val installedVersionCode: Long,
    private val currentVersionCode: Long,
    private val authenticateAccount: AppLoginUseCase,
    private val forceSignout: Caller,
    private val getCheckClientAccessUseCase: () -> CheckClientAccessUseCase?,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State = State(),
) : BaseViewModel<SplashViewModel.Action, SplashViewModel.Mutation, SplashViewModel.State>(
    initialState
) {
    /**
     * One-shot navigation and dialog requests passed to sendEffect rather than stored in State.
     */
    sealed class Effect {
        data class ShowLandingScreen(
            val deeplink: Uri? = null,
            val deeplinkCached: Boolean = false,
            val intentType: String? = null,
            val branchUniversalObject: BranchUniversalObject? = null,
            val message: String? = null,
        ) : Effect()

        data class ShowDashboardScreen(
            val deeplink: Uri?,
            val deeplinkCached: Boolean,
            val intentType: String?,
            val branchUniversalObject: BranchUniversalObject?,
            val message: String?,
        ) : Effect()

        /**
         * account may be null when no account could be resolved, and messageId is null when
         * sign-out comes from the access dialog rather than a failed sign-in.
         */
        data class ForceLogout(
            val account: Account?,
            val messageId: Int?,
        ) : Effect()

        data class ShowAccessDialog(val accessStatus: AccessRestriction) : Effect()
        data class LaunchUpgradeUrl(val url: String) : Effect()
    }

    /**
     * The only ways State changes; Update carries the launch data and SetAccessStatus the
     * restriction shown in the access dialog.
     */
    sealed class Mutation {
        data class ShowSplash(val show: Boolean) : Mutation()

        /**
         * Overwrites all six launch fields, so a null here clears the value held in State.
         */
        data class Update(
            val account: Account?,
            val deeplink: Uri?,
            val deeplinkCached: Boolean,
            val message: String?,
            val intentType: String?,
            val branchUniversalObject: BranchUniversalObject?,
        ) : Mutation()

        data class SetAccessStatus(val accessStatus: AccessRestriction) : Mutation()
    }

    sealed class Action {
        data class EnterScreen(
            val account: Account?,
            val message: String?,
            val deeplink: Uri?,
            val deeplinkCached: Boolean,
            val intentType: String?,
            val branchUniversalObject: BranchUniversalObject?,
        ) : Action()

        data object WelcomeScreenDismissed : Action()

        data object OnCheckAccessNegativeButton : Action()

        data object OnCheckAccessPositiveButton : Action()
    }

    /**
     * clientAccessStatus stays null until checkClientAccess finds a restriction other than
     * Allowed.
     */
    data class State(
        val showSplash: Boolean = false,
        val showWelcomeScreen: Boolean = false,
        val account: Account? = null,
        val message: String? = null,
        val deeplink: Uri? = null,
        val deeplinkCached: Boolean = false,
        val intentType: String? = null,
        val branchUniversalObject: BranchUniversalObject? = null,
        val clientAccessStatus: AccessRestriction? = null,
    )

    override fun handleAction(action: Action): Observable<Mutation> {
        return processAction(action)
    }

    override fun reduce(currentState: State, mutation: Mutation): State {
        return reduceState(currentState, mutation)
    }

    /**
     * Each branch returns the mutations to reduce; branches that only send an effect, such as
     * launching the upgrade URL, return an empty stream.
     */
    fun processAction(action: Action): Observable<Mutation> {
        return when (action) {
            is Action.EnterScreen -> enterScreen(
                action.account,
                action.message,
                action.deeplink,
                action.deeplinkCached,
                action.intentType,
                action.branchUniversalObject
            )

            // Starts sign-in from the launch data already in State, falling back to the store's
            // current account when State holds none.
            Action.WelcomeScreenDismissed ->
                with(currentState) {
                    authenticateAccount(
                        account ?: accountManager.currentAccount,
                        deeplink,
                        deeplinkCached,
                        intentType,
                        branchUniversalObject,
                        message,
                    )
                }

            Action.OnCheckAccessPositiveButton -> {
                // Only these three restriction types carry an upgrade link; any other status,
                // including null, gives no URL.
                val url = when (val status = currentState.clientAccessStatus) {
                    is AccessRestriction.AppUpdateBlocked -> status.upgradeUrl
                    is AccessRestriction.AppUpgradeRequired -> status.upgradeUrl
                    is AccessRestriction.PlanUpgradeRequired -> status.upgradeUrl
                    else -> null // Statuses without an upgrade link
                }

                // A blank URL counts as missing, so the button falls back to the negative-button
                // handling below.
                if (!url.isNullOrBlank()) {
                    sendEffect(Effect.LaunchUpgradeUrl(url))
                    Observable.empty()
                } else {
                    // Fallback: without an upgrade link, handle like the negative button
                    if (AccountSessionManager.requiresSignOut(currentState.clientAccessStatus)) {
                        // Passes no message id, so ForceLogout carries only the account.
                        signOutWithMessage(
                            accountManager.currentAccount,
                            null,
                            AuthError.UserBlocked
                        )
                    } else {
                        navigateToDashboard()
                        Observable.just(Mutation.ShowSplash(false))
                    }
                }
            }

            Action.OnCheckAccessNegativeButton -> {
                // Whether this status forces sign-out is decided by AccountSessionManager, and the
                // reason sent to analytics is always UserBlocked here.
                if (AccountSessionManager.requiresSignOut(currentState.clientAccessStatus)) {
                    signOutWithMessage(accountManager.currentAccount, null, AuthError.UserBlocked)
                } else {
                    navigateToDashboard()
                    Observable.just(Mutation.ShowSplash(false))
                }
            }
        }
    }

    /**
     * Pure function of the current State and one mutation, and it never reads the view model's own
     * state.
     */
    fun reduceState(currentState: State, mutation: Mutation): State {
        return when (mutation) {
            is Mutation.Update -> currentState.copy(
                account = mutation.account,
                message = mutation.message,
                deeplink = mutation.deeplink,
                deeplinkCached = mutation.deeplinkCached,
                intentType = mutation.intentType,
                branchUniversalObject = mutation.branchUniversalObject
            )

            is Mutation.ShowSplash -> currentState.copy(showSplash = mutation.show)

            is Mutation.SetAccessStatus -> currentState.copy(clientAccessStatus = mutation.accessStatus)
        }
    }

    /**
     * Returns the Update mutation first so the launch data is in State before any later step reads
     * currentState.
     */
    private fun enterScreen(
        account: Account?,
        message: String?,
        deeplink: Uri?,
        deeplinkCached: Boolean,
        intentType: String?,
        branchUniversalObject: BranchUniversalObject?,
    ): Observable<Mutation> {

        val mutation = Observable.just<Mutation>(
            Mutation.Update(
                account = account,
                deeplink = deeplink,
                deeplinkCached = deeplinkCached,
                message = message,
                intentType = intentType,
                branchUniversalObject = branchUniversalObject
            )
        )


        // A first or upgrade launch skips sign-in entirely and emits only Update, leaving the
        // splash flag unchanged.
        return if (appPreferences.firstAppLaunch || isUpgradeLaunch()) {
            analytics.trackScreen2("S:First App Launch")

            // Clearing the flag and stamping the time means the next launch skips this branch
            // unless isUpgradeLaunch is still true.
            appPreferences.firstAppLaunch = false
            appPreferences.firstLaunchTimeStamp = System.currentTimeMillis()

            sendEffect(
                Effect.ShowLandingScreen(
                    deeplink,
                    deeplinkCached,
                    intentType,
                    branchUniversalObject,
                    message
                )
            )

            mutation
        } else
            Observable.concat(
                mutation,
                Observable.defer {
                    // Inside defer, so the state read and the sign-in call happen only once concat
                    // subscribes, after Update has been emitted.
                    resolveAuthenticateArgs(
                        account,
                        deeplink,
                        deeplinkCached,
                        intentType,
                        branchUniversalObject,
                        message,
                    )
                }
            )

    }

    /**
     * True only when both version codes match and the stored first-launch timestamp is below the
     * installed code; with both codes at 500 and a stored timestamp of 120, it returns true.
     */
    private fun isUpgradeLaunch(): Boolean =
        installedVersionCode == currentVersionCode &&
                appPreferences.firstLaunchTimeStamp < installedVersionCode

    /**
     * Each null argument is replaced by the matching State value, while deeplinkCached is always
     * taken from the argument.
     */
    private fun resolveAuthenticateArgs(
        account: Account?,
        deeplink: Uri?,
        deeplinkCached: Boolean,
        intentType: String?,
        branchUniversalObject: BranchUniversalObject?,
        message: String?,
    ): Observable<Mutation> {
        val state = currentState
        return authenticateAccount(
            account ?: state.account,
            deeplink ?: state.deeplink,
            deeplinkCached,
            intentType ?: state.intentType,
            branchUniversalObject ?: state.branchUniversalObject,
            message ?: state.message,
        )
    }

    /**
     * startWith emits ShowSplash(true) before the sign-in runs, so the splash is visible while
     * handleAuthenticateResult waits for the result.
     */
    private fun authenticateAccount(
        account: Account?,
        deeplink: Uri?,
        deeplinkCached: Boolean,
        intentType: String?,
        branchUniversalObject: BranchUniversalObject?,
        message: String?,
    ) = rxSingle { authenticateAccount(account).await() }
        .flatMapObservable { result ->
            handleAuthenticateResult(deeplink, deeplinkCached, intentType, branchUniversalObject, message, account, result)
        }
        .startWith(Observable.just(Mutation.ShowSplash(true)))

    /**
     * With no checker available, access is treated as allowed and the flow goes straight to the
     * dashboard.
     */
    private fun checkClientAccess(): Observable<Mutation> {
        val checker = getCheckClientAccessUseCase()
        if (checker != null) {
            val mutation = rxSingle {
                val currentVersion = Build.VERSION.RELEASE ?: ""
                // A failed access result counts as Allowed, and a thrown error is caught by
                // onErrorReturn, which also goes to the dashboard.
                checker.checkAccess(currentVersion, "23.2.0").getOrNull() ?: AccessRestriction.Allowed
            }.flatMapObservable { accessStatus ->
                routeAccessStatus(accessStatus)
            }.onErrorReturn { throwable ->
                onAuthenticateError(throwable)
            }
            if (mutation != null) return mutation
        }
        navigateToDashboard()
        return Observable.just(Mutation.ShowSplash(false))
    }

    /**
     * Allowed goes to the dashboard; any other status opens the access dialog and is stored so the
     * button actions can act on it.
     */
    private fun routeAccessStatus(accessStatus: AccessRestriction): ObservableSource<Mutation> {
        if (accessStatus == AccessRestriction.Allowed) {
            navigateToDashboard()
            return Observable.just(Mutation.ShowSplash(false))
        }
        sendEffect(Effect.ShowAccessDialog(accessStatus))
        return Observable.just(Mutation.SetAccessStatus(accessStatus))
    }

    /**
     * The error is ignored, and the outcome matches an allowed access check: dashboard plus hidden
     * splash.
     */
    private fun onAuthenticateError(error: Throwable): Mutation {
        navigateToDashboard()
        return Mutation.ShowSplash(false)
    }

    /**
     * Returns inside the let and the when branches leave the function directly, so only SUCCESS
     * reaches the access check.
     */
    private fun handleAuthenticateResult(
        deeplink: Uri?,
        deeplinkCached: Boolean,
        intentType: String?,
        branchUniversalObject: BranchUniversalObject?,
        message: String?,
        account: Account?,
        result: Result<SignInResult>,
    ): ObservableSource<Mutation> {
        val messageId: Int?

        return result.exceptionOrNull()?.let { throwable ->
            AppLog.logErrorWithException(throwable, "Failed to authenticate account")
            // On an exception, deeplinkCached is forced to false, unlike the FAILED branch, which
            // keeps the caller's value.
            sendEffect(Effect.ShowLandingScreen(deeplink, false, intentType, branchUniversalObject, message))
            return Observable.just(Mutation.ShowSplash(false))
        } ?: when (result.getOrThrow()) {
            SignInResult.SUCCESS -> checkClientAccess()

            SignInResult.FAILED -> {
                sendEffect(
                    Effect.ShowLandingScreen(
                        deeplink, deeplinkCached, intentType, branchUniversalObject, message
                    )
                )
                return Observable.just(Mutation.ShowSplash(false))
            }

            // The last three results differ only in message id and AuthError reason, and each
            // resolves the account from the argument, then State, then the account store.
            SignInResult.INACTIVE_TOKENS -> {
                messageId = R.string.invalid_token_signout
                with(account ?: currentState.account ?: accountManager.currentAccount) {
                    Objects.toString(this)
                    signOutWithMessage(this, messageId, AuthError.TokensExpired)
                }
            }

            SignInResult.ACCOUNT_BLOCKED -> {
                messageId = R.string.service_unavailable_error_msg
                with(account ?: currentState.account ?: accountManager.currentAccount) {
                    Objects.toString(this)
                    signOutWithMessage(this, messageId, AuthError.UserBlocked)
                }
            }

            SignInResult.ACCOUNT_DEACTIVATED -> {
                messageId = R.string.invalid_token_signout
                with(account ?: currentState.account ?: accountManager.currentAccount) {
                    Objects.toString(this)
                    signOutWithMessage(this, messageId, AuthError.UserDeactivated)
                }
            }
        }
    }

    /**
     * With no account, sign-out is skipped by using an already successful Single, but the
     * analytics updates and the ForceLogout effect still run.
     */
    private fun signOutWithMessage(
        account: Account?,
        @StringRes messageId: Int?,
        reason: AuthError,
    ) = (account?.let { rxSingle { forceSignout(it).await() } } ?: Single.just(Result.success(true)))
        .flatMapObservable {
            // The value produced by forceSignout is not inspected, so these steps run once the
            // sign-out emits any result.
            analytics.setUserProperties(
                "E:Forced Logout",
                mapOf("reason" to reason.key)
            )
            // Clears the environment property after a forced logout, alongside the reason event
            // above.
            analytics.setUserProperty("environment", null)
            sendEffect(Effect.ForceLogout(account, messageId))
            Observable.just<Mutation>(Mutation.ShowSplash(false))
        }
        .subscribeOn(backgroundScheduler)

    /**
     * Reads the deep-link fields from currentState at call time, so they come from the most recent
     * Update reduced into State.
     */
    private fun navigateToDashboard() {
        currentState.run {
            sendEffect(Effect.ShowDashboardScreen(deeplink, deeplinkCached, intentType, branchUniversalObject, message))
        }
    }

    companion object
}
