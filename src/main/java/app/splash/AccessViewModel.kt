/*
 * Wraps SplashViewModel in an Android ViewModel, which ties it to the ViewModel lifecycle. Every
 * constructor argument is passed through unchanged, and callers reach the splash logic through
 * store.
 */
package app.splash

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics
import app.prefs.AppPreferences
import app.accounts.AccountStore

class AccessViewModel(
    analytics: CompositeAnalytics,
    appPreferences: AppPreferences,
    accountManager: AccountStore,
    installedVersionCode: Long,
    currentVersionCode: Long,
    authenticateAccountUseCase: AppLoginUseCase,
    forceSignoutUseCase: Caller,
    getCheckClientAccessUseCase: () -> CheckClientAccessUseCase?,
) : ViewModel() {
    /**
     * Built once per AccessViewModel. The check-client-access factory is handed over as an
     * uninvoked lambda.
     */
    val store = SplashViewModel(
        analytics,
        appPreferences,
        accountManager,
        installedVersionCode,
        currentVersionCode,
        authenticateAccountUseCase,
        forceSignoutUseCase,
        getCheckClientAccessUseCase
    )
}
