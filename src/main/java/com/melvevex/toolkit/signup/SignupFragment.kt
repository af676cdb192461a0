/*
 * Hosts the sign-up flow as a Compose screen inside a fragment and hands its results to the host
 * activity. The injected dependencies build a view model that is scoped to the activity. The
 * composable container reports results through callbacks, and these schedule local notifications
 * when a remote flag is on before passing the result to a SignupListener. Social sign-up details
 * arrive through fragment arguments when the fragment is shown. They go to the view model at once
 * if the social sign-up screen has reported itself visible; otherwise they are held until it does.
 */
package com.melvevex.toolkit.signup

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.notifications.LocalNotificationsManager
import composition.LocalActivityHost
import provider.ComponentProvider
import java.util.Locale
import javax.inject.Inject
import app.design.AppTheme
import signup.SignupData
import signup.SignupUserDetails
import signup.SignupNavigationContainer
import signup.SignupRoute
import signup.SignupViewModel.SignupAction
import signup.SignupViewModel2 as SignupViewModel
import app.di.AccountSessionManager
import androidx.navigation.ActivityNavigator
import app.account2.PasswordCheckTask
import analytics.CompositeLogger
import analytics.CompositeAnalytics
import app.prefs.AppPreferences
import providers.ActivityHost
import providers.ResourceProvider
import app.config.CompositeConfigSource
import app.splash.AuthenticateAccountUseCase
import app.account.api.AccountOperations
import app.auth4.AuthenticationUseCases
import app.account.SignupCustomerInfoUseCase
import uiresources.LocalResourceProvider
import app.resources.openCustomTab
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SignupFragment : Fragment(), ComponentProvider {

    @Inject
    lateinit var getBreachedPasswordUseCase: PasswordCheckTask<Boolean>

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var signupCustomerInfoUseCase: SignupCustomerInfoUseCase

    @Inject
    lateinit var remoteParameters: CompositeConfigSource

    @Inject
    lateinit var authenticationUseCases: AuthenticationUseCases

    @Inject
    lateinit var crashReporting: CompositeLogger

    @Inject
    lateinit var credentialStore: AccountOperations

    @Inject
    lateinit var authenticateAccountUseCase: AuthenticateAccountUseCase

    @Inject
    lateinit var appLoginManager: AccountSessionManager

    @Inject
    lateinit var localNotificationsManager: LocalNotificationsManager

    @Inject
    lateinit var ignored: AppPreferences

    /**
     * Implemented by the host activity. onAttach casts the context to this type, so a host that
     * does not implement it leaves the listener null and every result callback is dropped.
     */
    interface SignupListener {
        fun onSignupCompleted(signupData: SignupData)
        fun onAccountAuthenticated(account: Account)
        fun onSignupCancelled()
    }

    private val disposables = CompositeDisposable()

    /**
     * Resolved once, on first read. That read happens when the view model factory runs, so the
     * fragment is already attached and the context is non-null.
     */
    private val countryCode: String by lazy {
        detectCountry(context)
    }
    /**
     * Scoped to the activity, so the factory runs only when no instance exists yet. A later
     * fragment instance reuses the existing view model and its dependencies rather than its own
     * injected ones.
     */
    private val viewModel: SignupViewModel by activityViewModels { createViewModelFactory() }

    private lateinit var navController: NavHostController

    private var listener: SignupListener? = null
    /**
     * Set to true the first time the screen reports itself visible and never set back to false,
     * even when visibility later turns false.
     */
    private var socialSignupVisible = false
    /**
     * Social sign-up details that arrived while the screen was not yet visible; replayed and
     * cleared by handleSocialSignupVisibility.
     */
    private var pendingSignupUserDetails: SignupUserDetails? = null
    private var pendingSocialSignupAction: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? SignupListener
        // Injection must finish before the view model is first read, because the factory reads
        // these lateinit fields and would throw if they were still unset.
        getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                // prevent using compose after destroying view
                // this holds the composition up to onDestroyView
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // rememberNavController keeps the same controller across recompositions, so this
                // assignment repeats the same instance rather than creating a new one each time.
                // The activity navigator is registered so routes can also start activities.
                navController = rememberNavController(ActivityNavigator(LocalContext.current))

                AppTheme {
                    // Gives composables inside the flow access to the hosting activity and to
                    // resources without passing them down as parameters.
                    val providers = arrayOf(
                        LocalActivityHost provides ActivityHost(requireActivity()),
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                    )
                    CompositionLocalProvider(*providers) {
                        SignupNavigationContainer(
                            viewModel.state,
                            navController,
                            SignupRoute.Signup.route,
                            ::handleSignupData,
                            ::handleAccountAuthenticated,
                            ::handleSignupCancel,
                            ::openUrl,
                            ::handleSocialSignupVisibility
                        )
                    }
                }
            }
        }
    }

    /**
     * Prefers the SIM's country, upper-cased, for example "gb" becomes "GB". A blank SIM value, a
     * missing telephony service or a null context all fall back to the default locale's country.
     */
    private fun detectCountry(context: Context?): String {
        val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.simCountryIso?.uppercase(Locale.getDefault())
            ?.ifBlank { Locale.getDefault().country }
            ?: Locale.getDefault().country
    }

    private fun handleSignupData(signupData: SignupData) {
        // Comparing with true treats a null flag the same as false, so notifications are scheduled
        // only when the flag is explicitly on.
        if (remoteParameters.getBoolean("enable_local_notifications") == true) {
            // The first name is read from the view model state at the moment of the callback, not
            // when sign-up started.
            localNotificationsManager.scheduleNotification(signupData.username, viewModel.state.currentState.firstName)
            localNotificationsManager.scheduleReminder(signupData.username, viewModel.state.currentState.firstName)
        }
        listener?.onSignupCompleted(signupData)
    }

    private fun handleAccountAuthenticated(account: Account) {
        if (remoteParameters.getBoolean("enable_local_notifications") == true) {
            // The first name is the one the sign-up form holds, an empty string when none was given.
            localNotificationsManager.scheduleNotification(account.username, viewModel.state.currentState.firstName)
            localNotificationsManager.scheduleReminder(account.username, viewModel.state.currentState.firstName)
        }
        listener?.onAccountAuthenticated(account)
    }

    private fun handleSignupCancel(cancel: Boolean) {
        listener?.onSignupCancelled()
    }

    private fun openUrl(url: String) {
        // requireActivity throws if the fragment is no longer attached when a link is tapped.
        requireActivity().openCustomTab(url)
    }

    private fun handleSocialSignupVisibility(visible: Boolean) {
        // Only a true value does any work; a false value leaves both the flag and any pending
        // details untouched.
        if (visible) {
            socialSignupVisible = true
            if (pendingSignupUserDetails != null) {
                // "collect_additional_details" sends the user on to the extra-details step. Any
                // other action, including null, continues the social sign-up directly.
                when (pendingSocialSignupAction) {
                    "collect_additional_details" -> {
                        viewModel.state.actions.accept(
                            SignupAction.ContinueWithCollectingAdditionalDetails(pendingSignupUserDetails!!)
                        )
                    }
                    else -> {
                        viewModel.state.actions.accept(
                            SignupAction.ContinueWithSocialSignup(pendingSignupUserDetails!!)
                        )
                    }
                }
            }
            // Cleared after the replay so the same details cannot be sent twice on a later
            // visibility report.
            pendingSignupUserDetails = null
            pendingSocialSignupAction = null
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Fires only on show and hide transactions, not when the fragment is first added, so arguments
     * present at creation are acted on only once the fragment is hidden and then shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val socialSignupData = arguments?.getParcelable<SignupUserDetails>("socialSignupData")
            val socialSignupAction = arguments?.getString("socialSignupAction")
            if (socialSignupData != null) {
                // The arguments are consumed here: after this, both keys map to null, so a later
                // show finds no details and does nothing.
                arguments?.clear()
                arguments?.putParcelable("socialSignupData", null)
                arguments?.putString("socialSignupAction", null)
                // The details are sent straight away only if the screen is already visible;
                // otherwise they are stored for handleSocialSignupVisibility to replay, with the
                // same rule for choosing the action.
                if (socialSignupVisible) {
                    if (socialSignupAction == "collect_additional_details") {
                        viewModel.state.actions.accept(
                            SignupAction.ContinueWithCollectingAdditionalDetails(socialSignupData)
                        )
                    } else {
                        viewModel.state.actions.accept(
                            SignupAction.ContinueWithSocialSignup(socialSignupData)
                        )
                    }
                } else {
                    pendingSignupUserDetails = socialSignupData
                    pendingSocialSignupAction = socialSignupAction
                }
            }
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return viewModelFactory {
            initializer {
                // Reading countryCode here triggers the lazy country detection, so the default
                // country is fixed when the view model is first built.
                SignupViewModel(
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    authenticationUseCases = authenticationUseCases,
                    credentialStore = credentialStore,
                    crashReporting = crashReporting,
                    appLoginManager = appLoginManager,
                    getBreachedPasswordUseCase = getBreachedPasswordUseCase,
                    authenticateAccountUseCase = authenticateAccountUseCase,
                    signupCustomerInfoUseCase = signupCustomerInfoUseCase,
                    defaultCountryCode = countryCode
                )
            }
        }
    }

    companion object {

    }
}
