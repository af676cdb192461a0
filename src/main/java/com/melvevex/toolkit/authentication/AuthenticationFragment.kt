/*
 * Hosts the Compose sign-in screens and connects them to the host activity and to the SMS User
 * Consent API. Dependencies are injected in onAttach, before the activity-scoped SignInViewModel
 * is first built from them. While the view is started, two collectors run. One toggles the
 * progress bar. The other turns SMS token-verification effects into requestSmsCode, which starts
 * consent, registers a broadcast receiver and launches the consent prompt. It then feeds the code
 * parsed from the returned message back to the view model. Navigation callbacks from the Compose
 * host are forwarded to the optional AuthenticationListener.
 */
package com.melvevex.toolkit.authentication

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.autofill.AutofillManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController
import com.melvevex.app.WebViewActivity
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.melvevex.toolkit.login.LoginActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import app.auth2.SignInViewModel
import app.auth.binding.AuthenticationListener
import app.auth.binding.AuthenticationNavHost
import app.binding.ComposeProgressBinding
import app.config.CompositeConfigSource
import provider.ComponentProvider
import app.lifecycle.AutofillHelper
import app.prefs.AppPreferences
import app.resources.CustomTabsHelper
import app.account.api.AccountOperations
import app.auth4.AuthenticationUseCases
import app.util2.AppLog
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.disposables.CompositeDisposable
import signup.SignupData
import signup.SignupUserDetails

class AuthenticationFragment: Fragment(R.layout.frag_authentication), ComponentProvider {
    lateinit var crashReporting: CompositeLogger
    /**
     * The attaching context when it implements AuthenticationListener, otherwise null; in that
     * case every forwarding method does nothing.
     */
    private var authHost: app.auth.binding.AuthenticationListener? = null
    private lateinit var smsResultLauncher: ActivityResultLauncher<Intent>
    private val disposables = CompositeDisposable()

    private var binding: ComposeProgressBinding? = null

    /**
     * Tracks whether smsReceiver is currently registered, so the several unregister paths (pause,
     * view destruction, timeout, consent launch) never unregister it twice.
     */
    private var receiverRegistered = false
    /**
     * Compose state: a non-null value makes the composition run one sign-in with it, after which
     * it is reset to null.
     */
    private val pendingSignup = mutableStateOf<SignupData?>(null)
    lateinit var customTabConnector: CustomTabsHelper
    /**
     * Takes the first standalone run of 6 to 10 digits. In "Your code 1234567." it yields 1234567.
     * A 5-digit or 11-digit run gives no match, because the word boundaries forbid cutting into a
     * longer run.
     */
    private val smsCodePattern = Regex("\\b\\d{6,10}\\b")
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Only the SMS Retriever broadcast is handled; a missing extras bundle or status ends
            // handling silently.
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras ?: return
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return

                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {

                        // Android 13 and later use the typed getParcelable overload; older
                        // versions use the deprecated untyped one with a cast.
                        val consentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT) as? Intent
                        }

                        // The consent intent shows the system prompt asking the user to share the
                        // message, and its result arrives in handleSmsResult. The receiver is
                        // removed once the prompt is launched, so one request yields at most one
                        // prompt.
                        if (consentIntent != null) {
                            try {
                                smsResultLauncher.launch(consentIntent)
                                unregisterSmsReceiver()
                            } catch (e: ActivityNotFoundException) {
                                AppLog.logErrorWithException(
                                    e,
                                    "Failed to launch SMS consent intent"
                                )
                            }
                        }
                    }

                    // A timeout ends this request, and a new one needs another requestSmsCode
                    // call. Status codes other than SUCCESS and TIMEOUT are ignored and leave the
                    // receiver registered.
                    CommonStatusCodes.TIMEOUT -> {
                        AppLog.warn("SMS Retriever timed out waiting for code.")
                        unregisterSmsReceiver()
                    }
                }
            }
        }
    }
    private val backCallback = BackPressCallback()
    /**
     * Built lazily on first access and kept in the activity's ViewModelStore. The factory reads
     * injected fields, so it must not run before onAttach has injected them.
     */
    internal val viewModel: SignInViewModel by createViewModelLazy(
        SignInViewModel::class,
        storeProducer = ViewModelStoreProvider(this),
        extrasProducer = CreationExtrasProvider(null, this),
        factoryProducer = { createViewModelFactory() }
    )
    lateinit var analytics: CompositeAnalytics
    lateinit var appPreferences: AppPreferences
    lateinit var remoteParameters: CompositeConfigSource
    lateinit var ctcAutofillManager: AutofillHelper
    lateinit var authenticationUseCases: AuthenticationUseCases
    lateinit var credentialStore: AccountOperations

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come first, because the view model factory and the callbacks read these
        // lateinit fields.
        getComponent().injectAuthenticationFragment(this)
        authHost = context as? app.auth.binding.AuthenticationListener
        // Tied to this fragment's lifecycle. The callback is created disabled, so back presses
        // still reach other handlers.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroyView() {
        // The SMS receiver is registered on the fragment's context, so it is removed here, along
        // with subscriptions, before the binding is dropped.
        unregisterSmsReceiver()
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        authHost = null
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each time the fragment is shown again with signup arguments, sign-in is repeated
            // with those credentials, once the screen below listens for its result.
            val signupData: SignupData? = arguments?.getParcelable("signup")
            // Arguments without signup data leave any pending value untouched.
            signupData?.let { pendingSignup.value = it }
        }
    }

    override fun onPause() {
        // Leaving the foreground drops the receiver. Nothing here registers it again on resume;
        // only a new requestSmsCode call does.
        unregisterSmsReceiver()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ComposeProgressBinding.bind(view)

        // Consent results come back through this launcher, which the broadcast receiver uses to
        // show the prompt.
        smsResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleSmsResult(result.resultCode, result.data)
        }
        setupComposeView()
        collectFlows()

    }

    internal fun getBinding(): ComposeProgressBinding {
        // Throws NullPointerException outside the span from onViewCreated to onDestroyView, so
        // callers must run only while the view exists.
        return binding!!
    }

    private fun collectFlows() {
        val lifecycleOwner = viewLifecycleOwner

        // Each collector runs only while the view is at least STARTED and restarts from scratch
        // each time it returns to STARTED. Using the view lifecycle stops both when the view is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ProgressVisibilityCollector(this@AuthenticationFragment).collect(this)
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AuthStateCollector(this@AuthenticationFragment).collect(this)
            }
        }
    }

    private fun commitAutofill() {
        val autofillManager = requireContext().getSystemService(AutofillManager::class.java)
        // Commits the autofill session after an SMS code is filled, only when the service exists
        // and autofill is enabled.
        if (autofillManager?.isEnabled == true) {
            autofillManager.commit()
        }
    }

    internal fun launchWebUrl(url: String) {
        val customTabSession = customTabConnector.getOrCreateSession()
        val customTabIntent = CustomTabsIntent.Builder(customTabSession).build()
        // Assigning flags replaces any set by the builder; after CLEAR_TOP is added, exactly these
        // two flags remain.
        customTabIntent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        customTabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The trailing lambda opens the same URL in WebViewActivity instead of a custom tab.
        CustomTabsHelper.launchCustomTab(requireActivity(), customTabIntent, Uri.parse(url)) { _, _ ->
            WebViewActivity.start(requireActivity(), "", url, false)
        }
    }

    // --- Private Methods ---

    private fun handleSmsResult(resultCode: Int, data: Intent?) {
        // A cancelled prompt, missing data, a missing message or a message without a code all
        // leave the view model unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

            if(message != null) {
                // Only the first match is used: "Code 123456, ref 9876543" yields 123456.
                val match = smsCodePattern.find(message)
                if (match != null) {
                    val code = match.value
                    viewModel.updateSmsCode(code)
                    commitAutofill()
                }
            }
        }
    }

    internal fun requestSmsCode(senderPhoneNumber: String?) {
        // Drops any receiver from an earlier request, so at most one is registered.
        unregisterSmsReceiver()

        // Returns when the fragment is not attached.
        val context = context ?: return

        // A null sender lets a message from any number trigger consent. The receiver is registered
        // only after the client starts successfully.
        SmsRetriever.getClient(context).startSmsUserConsent(senderPhoneNumber)
            .addOnSuccessListener {
                registerSmsReceiver(it)
            }
            .addOnFailureListener { exception ->
                AppLog.logErrorWithException(exception, "Failed to start SMS User Consent client")
            }
    }

    private fun registerSmsReceiver(void: Void?) {
        // The success callback can arrive after the fragment is detached, when requireContext
        // would throw.
        if (!isAdded) {
            return
        }

        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Exported so Play services can deliver the broadcast; the permission argument limits
        // senders to apps holding that SEND permission.
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND", // The constant permission string
            null,
            ContextCompat.RECEIVER_EXPORTED
        )

        receiverRegistered = true
    }

    private fun unregisterSmsReceiver() {
        // The guard stops a second unregister. The flag is cleared in finally even when the system
        // reports the receiver as already gone.
        if (!receiverRegistered) return

        try {
            requireContext().unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            AppLog.warn("Receiver already unregistered.")
        } finally {
            receiverRegistered = false
        }
    }

    private fun setupComposeView() {
        val composeView = getBinding().composeView
        // The composition is disposed with the view lifecycle, matching the binding's lifetime
        // rather than the fragment's.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Reading pendingSignup inside this content subscribes the composition to it. The
        // LaunchedEffect keyed on that data signs in once, and clearing the value removes the
        // effect.
        composeView.setContent {
            val navController = rememberNavController()
            val signinViewModel = viewModel
            val autofillHelper = ctcAutofillManager
            // Callbacks are remembered per fragment, so recompositions pass the same instances.
            // onNavigateBack reaches the host as onContinueWithSignup(null, "signup").
            AuthenticationNavHost(
                viewModel = signinViewModel,
                navController = navController,
                autofillManager = autofillHelper,
                onEnvironmentChanged = remember(this@AuthenticationFragment) { ::setEnvironment },
                onOpenWebUrl = remember(this@AuthenticationFragment) { LaunchWebUrlFunction(this@AuthenticationFragment) },
                onLoginSuccess = remember(this@AuthenticationFragment) { ::onAccountSelected },
                onContinueWithSignup = remember(this@AuthenticationFragment) { ::onAuthAction },
                onNavigateBack = remember(this@AuthenticationFragment) { ::onSignupClicked },
                modifier = Modifier.fillMaxSize()
            )
            // Started after the navigation host's effect, so its collector has the result.
            pendingSignup.value?.let { LaunchedEffect(it) { viewModel.signIn(it.username, it.password, it.environment); pendingSignup.value = null } }
        }
    }

    internal fun setEnvironment(env: String) {
        // Only the stored preference changes; a view model already in the activity's store keeps
        // the environment it was created with.
        appPreferences.debugDefaultEnvironment = env
    }

    internal fun onAccountSelected(account: Account) {
        // Dropped silently when the host activity is not an AuthenticationListener.
        authHost?.onAccountReceived(account)
    }

    internal fun onAuthAction(user: SignupUserDetails?, action: String){
        authHost?.onContinueWithSignup(user, action)
    }

    /**
     * Signup is reported through onContinueWithSignup with action "signup" and no user.
     */
    internal fun onSignupClicked(){
        authHost?.onContinueWithSignup(null, "signup")
    }


    // --- ViewModel Factory ---
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // The initializer runs only when the activity's store holds no SignInViewModel yet.
        return viewModelFactory {
            initializer { createViewModel() }
        }
    }

    private fun createViewModel(): SignInViewModel {
        val initialEnv = appPreferences.debugDefaultEnvironment ?: "" // Get Environment here
        // Add-account mode is on only when the host activity is LoginActivity. Both values stay
        // fixed for the view model's lifetime.
        val addAccountFlow = activity is LoginActivity
        // Create the ViewModel with all its dependencies
        return SignInViewModel(
            analytics,
            remoteParameters,
            authenticationUseCases,
            credentialStore,
            crashReporting,
            addAccountFlow,
            initialEnv,
        )
    }


}
