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
import di.ToolkitComponentOwner
import java.util.Locale
import javax.inject.Inject
import theme.ToolkitTheme
import signupmodel.SignupData
import signupmodel.SocialSignupData
import login.AppLoginManager
import navigation.ContextNavigator
import password.DisplayType
import monitoring.CrashReporting
import monitoring.Analytics
import preferences.AppPreferences
import providers.ActivityHost
import providers.ResourceProvider
import remoteconfig.RemoteParameters
import authenticate.AuthenticateAccountUseCase
import credentials.CredentialStore
import authentication.AuthenticationUseCases
import customerinfo.SignupCustomerInfoUseCase
import uiresources.LocalResourceProvider
import web.launchUrl

class SignupFragment : Fragment(), ToolkitComponentOwner {

    @Inject
    lateinit var getBreachedPasswordUseCase: DisplayType

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var signupCustomerInfoUseCase: SignupCustomerInfoUseCase

    @Inject
    lateinit var remoteParameters: RemoteParameters

    @Inject
    lateinit var authenticationUseCases: AuthenticationUseCases

    @Inject
    lateinit var crashReporting: CrashReporting

    @Inject
    lateinit var credentialStore: CredentialStore

    @Inject
    lateinit var authenticateAccountUseCase: AuthenticateAccountUseCase

    @Inject
    lateinit var appLoginManager: AppLoginManager

    @Inject
    lateinit var localNotificationsManager: LocalNotificationsManager

    @Inject
    lateinit var ignored: AppPreferences

    interface SignupListener {
        fun onSignupCompleted(signupData: SignupData)
        fun onAccountAuthenticated(account: Account)
        fun onSignupCancelled()
    }

    private val disposables = w50.a_2()

    /**
     * Evaluated lazily on first use, which is inside the view-model factory. By then the fragment
     * is attached, and a null context still falls back to the locale.
     */
    private val countryCode: String by lazy {
        detectCountry(context)
    }
    /**
     * Scoped to the activity, so the factory runs only when no instance exists yet. The country
     * code and dependencies are captured once, at first creation.
     */
    private val viewModel: SignupViewModel by activityViewModels { createViewModelFactory() }

    private lateinit var navController: NavHostController

    private var listener: SignupListener? = null
    private var socialSignupVisible = false
    private var pendingSocialSignupData: SocialSignupData? = null
    private var pendingSocialSignupAction: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is optional: if it does not implement SignupListener, completion and cancel
        // callbacks are silently dropped.
        listener = context as? SignupListener
        // Injection must finish before the view-model factory reads these fields, which first
        // happens in onCreateView.
        component().inject(this)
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
                // reassignment does not reset navigation state.
                navController = rememberNavController(ContextNavigator(LocalContext.current))

                ToolkitTheme {
                    val providers = arrayOf(
                        LocalActivityHost provides ActivityHost(requireActivity()),
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                    )
                    CompositionLocalProvider(*providers) {
                        SignupScreen(
                            viewModel.store,
                            navController,
                            SignupRoute.Start.route,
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
     * The SIM country ISO is uppercased, so "us" becomes "US". A missing service, missing SIM
     * value or blank string falls back to the default locale's country, so this never returns
     * null.
     */
    private fun detectCountry(context: Context?): String {
        val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.simCountryIso?.uppercase(Locale.getDefault())
            ?.ifBlank { Locale.getDefault().country }
            ?: Locale.getDefault().country
    }

    private fun handleSignupData(signupData: SignupData) {
        // A null flag value counts as disabled. When enabled, notifications are scheduled before
        // the host is told.
        if (remoteParameters.getBoolean("enable_local_notifications") == true) {
            localNotificationsManager.scheduleNotification(signupData.email, signupData.firstName)
            localNotificationsManager.scheduleReminder(signupData.email, signupData.firstName)
        }
        listener?.onSignupCompleted(signupData)
    }

    private fun handleAccountAuthenticated(account: Account) {
        if (remoteParameters.getBoolean("enable_local_notifications") == true) {
            // A missing first name is passed as an empty string.
            localNotificationsManager.scheduleNotification(account.email, account.firstName ?: "")
            localNotificationsManager.scheduleReminder(account.email, account.firstName ?: "")
        }
        listener?.onAccountAuthenticated(account)
    }

    private fun handleSignupCancel(cancel: Boolean) {
        listener?.onSignupCancelled()
    }

    private fun openUrl(url: String) {
        launchUrl(requireActivity(), url)
    }

    /**
     * Social-signup data can arrive before the screen reports itself visible, so it is parked in
     * the pending fields and replayed here once visibility turns on.
     */
    private fun handleSocialSignupVisibility(visible: Boolean) {
        if (visible) {
            socialSignupVisible = true
            if (pendingSocialSignupData != null) {
                when (pendingSocialSignupAction) {
                    "collect_additional_details" -> {
                        viewModel.store.actions.accept(
                            SignupStore.Action.CollectAdditionalDetails(pendingSocialSignupData!!)
                        )
                    }
                    // A null action dispatches nothing, but the pending data is still cleared
                    // below and is not replayed later.
                    null -> {}
                    else -> {
                        viewModel.store.actions.accept(
                            SignupStore.Action.CompleteSocialSignup(pendingSocialSignupData!!)
                        )
                    }
                }
            }
            // Pending state is cleared even when nothing was dispatched, so a later visibility
            // change never replays the same data twice.
            pendingSocialSignupData = null
            pendingSocialSignupAction = null
        }
    }

    override fun onDestroyView() {
        disposables.b()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val socialSignupData = arguments?.getParcelable<SocialSignupData>("socialSignupData")
            val socialSignupAction = arguments?.getString("socialSignupAction")
            if (socialSignupData != null) {
                // The arguments are consumed once: clearing them keeps the next un-hide from
                // dispatching the same social-signup data again.
                arguments?.clear()
                arguments?.putParcelable("socialSignupData", null)
                arguments?.putString("socialSignupAction", null)
                // Until the screen reports visible, the data is held as pending and dispatched
                // from handleSocialSignupVisibility instead.
                if (socialSignupVisible) {
                    // Any action other than "collect_additional_details", including none,
                    // completes the social signup directly.
                    if (socialSignupAction == "collect_additional_details") {
                        viewModel.store.actions.accept(
                            SignupStore.Action.CollectAdditionalDetails(socialSignupData)
                        )
                    } else {
                        viewModel.store.actions.accept(
                            SignupStore.Action.CompleteSocialSignup(socialSignupData)
                        )
                    }
                } else {
                    pendingSocialSignupData = socialSignupData
                    pendingSocialSignupAction = socialSignupAction
                }
            }
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return viewModelFactory {
            initializer {
                SignupViewModel(
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    authenticationUseCases = authenticationUseCases,
                    credentialStore = credentialStore,
                    crashReporting = crashReporting,
                    appLoginManager = appLoginManager,
                    breachedPasswordUseCase = getBreachedPasswordUseCase,
                    authenticateAccountUseCase = authenticateAccountUseCase,
                    signupCustomerInfoUseCase = signupCustomerInfoUseCase,
                    countryCode = countryCode
                )
            }
        }
    }

    companion object {

    }
}
