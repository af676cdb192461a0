/*
 * Wraps a SignupViewModel in an AndroidX ViewModel so that the signup logic runs in
 * viewModelScope, which is cancelled when the ViewModel is cleared. Every constructor dependency
 * is passed straight through to it. The default country code is converted once into a
 * CountryDialCode, which seeds the initial SignupState.
 */
package signup

import app.account.SignupCustomerInfoUseCase
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth4.AuthenticationUseCases
import app.config.CompositeConfigSource
import app.account.api.AccountOperations
import app.di.AccountSessionManager
import app.account2.PasswordCheckTask
import app.splash.AppLoginUseCase

@Suppress("LongParameterList")
class SignupViewModel2(
  analytics: CompositeAnalytics,
  remoteParameters: CompositeConfigSource,
  authenticationUseCases: AuthenticationUseCases,
  credentialStore: AccountOperations,
  crashReporting: CompositeLogger,
  appLoginManager: AccountSessionManager,
  getBreachedPasswordUseCase: PasswordCheckTask<Boolean>,
  authenticateAccountUseCase: AppLoginUseCase,
  signupCustomerInfoUseCase: SignupCustomerInfoUseCase,
  defaultCountryCode: String) : ViewModel() {

  /**
   * This must stay above state, because property initialisers run in declaration order and state
   * reads countryCode.
   */
  private val countryCode = CountryDialCode.fromCountryCode(defaultCountryCode)

  val state = SignupViewModel(
    analytics,
    remoteParameters,
    authenticationUseCases,
    credentialStore,
    crashReporting,
    appLoginManager,
    getBreachedPasswordUseCase,
    authenticateAccountUseCase,
    signupCustomerInfoUseCase,
    viewModelScope,
    initialState = SignupViewModel.SignupState(signupCountry = countryCode)
  )
}
