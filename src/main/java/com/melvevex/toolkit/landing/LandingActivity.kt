/*
 * Shows the landing, signup and authentication fragments in one container, making one of them
 * visible at a time based on the page in the view model's state. Each fragment is looked up by its
 * class-name tag, or created and added hidden, the first time it is used. Fragment and dialog
 * callbacks become actions on the view model's relay. State is observed from onPostResume until
 * onPause, and each new (page, signupData) pair picks the visible fragment. Intent extras can show
 * an alert, and the "change_password_login_back" tag forces the login page on the next resume.
 */
package com.melvevex.toolkit.landing

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.binding.AuthenticationListener
import cleanup.ActivityCleanup
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.AppComponent
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.authentication.AuthenticationFragment
import app.binding.LandingBinding
import io.branch.indexing.BranchUniversalObject
import device.ScreenInfo
import provider.ComponentProvider
import app.dialog.AlertDialogFragment
import extensions.hideKeyboard
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import app.landing.LandingPage
import app.accounts.AccountPrefs
import app.di.AccountSessionManager
import app.prefs.AppPreferences
import signup.SignupData
import com.melvevex.toolkit.signup.SignupFragment
import signup.SignupUserDetails
import analytics.CompositeAnalytics
import analytics.CompositeLogger

/**
 * Landing activity is used to display the landing fragments
 */
class LandingActivity : AppCompatActivity(), ComponentProvider, AuthenticationListener,
    LandingFragment.Listener, SignupFragment.SignupListener, AlertDialogFragment.OnDialogFragmentActionListener {

    /**
     * Injected fields are filled by injectDependencies in onCreate, so nothing may read them
     * earlier, including the view model factory.
     */
    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var session: AccountSessionManager

    @Inject
    lateinit var appConfig: CompositeLogger

    @Inject
    lateinit var deviceInfo: AppPreferences

    /**
     * Read once, when the view model is first created, to pick the starting page.
     */
    @Inject
    lateinit var accountPrefs: AccountPrefs

    /**
     * Holds the state subscription; it is cleared in onPause and rebuilt in onPostResume, so state
     * drives fragments only while the activity is resumed.
     */
    private val disposables = CompositeDisposable()
    private lateinit var binding: LandingBinding

    /**
     * The factory runs only when no LandingViewModel exists yet for this activity; for example,
     * with no saved accounts the first page is SIGNUP_PAGE, otherwise LOGIN_PAGE.
     */
    private val viewModel: LandingViewModel by viewModels {
        viewModelFactory {
            initializer {
                LandingViewModel(
                    analytics = analytics,
                    initialState = LandingViewModel2.State(
                        page = if (accountPrefs.accounts
                                .isEmpty()
                        ) LandingPage.SIGNUP_PAGE else LandingPage.LOGIN_PAGE
                    )
                )
            }
        }
    }

    /**
     * Lazy, so a fragment is found or attached only when showPage first needs it; by then binding
     * is set, which attachFragment relies on for the container id.
     */
    private val landingFragment by lazy { findOrAddLandingFragment() }
    private val signupFragment by lazy { findOrAddSignupFragment() }
    private val authenticationFragment by lazy { findOrAddAuthenticationFragment() }
    /**
     * onCreate always overwrites this from the intent (even with null), while onNewIntent replaces
     * it only with a non-null value.
     */
    private var branchDeeplinkInfo: BranchUniversalObject? = null
    /**
     * One-shot flag set by an alert tag of "change_password_login_back" and consumed in
     * onPostResume.
     */
    private var changePasswordLoginBack = false

    override fun getComponent(): AppComponent {
        return super.getComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any access to viewModel, whose factory reads analytics and
        // accountPrefs.
        injectDependencies()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Back leaves the activity only from the signup page; on any other page it sends
        // ContinueClickAction instead.
        onBackPressedDispatcher.addCallback {
            if (viewModel.store.currentState.page == LandingPage.SIGNUP_PAGE)
                finish()
            else
                viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ContinueClickAction)
        }

        binding = LandingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // lock the screen to portrait where the device calls for it
        if (ScreenInfo(this).isPortraitOnly()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Keys match the extras written by createIntent; an extra that was not supplied reads as
        // null.
        val alertMessage = intent?.getStringExtra("message")
        val alertMessageHeader = intent?.getStringExtra("message_header")
        val alertActionLabel = intent?.getStringExtra("action_label")
        val alertMessageTag = intent?.getStringExtra("alert_tag")
        branchDeeplinkInfo =
            intent?.getParcelableExtra("branchDeeplinkInfo")
        if (alertMessageTag == "change_password_login_back") {
            changePasswordLoginBack = true
        }
        // An alert is shown only when a message extra exists; showAlert then drops blank text.
        if (alertMessage != null) {
            showAlert(alertMessage, alertMessageHeader, alertActionLabel, alertMessageTag)
        }
    }

    override fun onDestroy() {
        ActivityCleanup.release(this)
        super.onDestroy()
    }

    private fun injectDependencies() {
        getComponent().inject(this)
    }

    /**
     * With the SINGLE_TOP and CLEAR_TOP flags set in createIntent, a running instance gets later
     * launches here instead of in onCreate, so the same extras are handled again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.toString()
        val alertMessage = intent.getStringExtra("message")
        val alertMessageHeader = intent.getStringExtra("message_header")
        val alertActionLabel = intent.getStringExtra("action_label")
        val alertMessageTag = intent.getStringExtra("alert_tag")
        val newBranchDeeplinkInfo: BranchUniversalObject? =
            intent.getParcelableExtra("branchDeeplinkInfo")
        // Unlike onCreate, an intent without deep link info keeps the previously stored value.
        if (newBranchDeeplinkInfo != null) {
            newBranchDeeplinkInfo.toString()
            branchDeeplinkInfo = newBranchDeeplinkInfo
        }
        if (alertMessageTag == "change_password_login_back") {
            changePasswordLoginBack = true
        }
        if (alertMessage != null) {
            showAlert(alertMessage, alertMessageHeader, alertActionLabel, alertMessageTag)
        }
    }

    private fun showAlert(
        alertMessage: String,
        alertTitle: String?,
        alertButtonTitle: String?,
        alertMessageTag: String?
    ) {
        // A whitespace-only message such as "  " shows no dialog at all.
        if (!alertMessage.isBlank()) {
            val builder = AlertDialogFragment.Builder()
            builder.setMessage(alertMessage)
            if (alertTitle != null) {
                builder.setTitle(alertTitle)
            }
            // A supplied action label becomes the positive button text; without one the button
            // uses the close string.
            alertButtonTitle?.let {
                builder.setPositiveText(it)
            } ?: builder.setPositiveTextId(
                R.string.close
            )
            // The tag defaults to "logout_error" and comes back as alertTag in
            // onDialogFragmentAction, which only reacts to "change_password_login_back".
            builder.showInActivity(this, alertMessageTag ?: "logout_error")
        }
    }

    override fun onPause() {
        // Disposing the subscription here stops fragment transactions from being started while
        // paused.
        disposables.clear()
        super.onPause()
    }

    override fun onPostResume() {
        // Subscribes again on every resume, since onPause cleared the previous subscription.
        observeViewState()
        super.onPostResume()
        if (changePasswordLoginBack) {
            // Reset before acting so a later resume does not repeat the jump to login.
            changePasswordLoginBack = false
            if (viewModel.currentState.page != LandingPage.LOGIN_PAGE) {
                viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowLoginPage())
            }
        }
    }

    private fun observeViewState() {
        // Only changes in page or signupData reach showPage; a change in socialSignupData alone,
        // with the same page, does not.
        viewModel
            .stateObservable
            .map { it.let { Pair(first = it.page, second = it.signupData) } }
            .distinctUntilChanged()
            .subscribe {
                showPage(it.first, it.second)
            }
            .addTo(disposables)
    }

    /**
     * Called for each distinct state pair; it also hides the keyboard after every switch.
     */
    private fun showPage(page: LandingPage, signupData: SignupData?) {

        // make the page being shown as the top most fragment
        when (page) {
            LandingPage.TOUR_PAGE -> {
                analytics.trackScreen("S:Tour")
                showOnlyFragment(landingFragment)
            }

            LandingPage.LOGIN_PAGE -> {
                // add the signup data if the page we are coming from had signup data
                signupData?.let {
                    // Creates an argument bundle when the fragment has none; otherwise adds the
                    // key to the existing bundle so other arguments stay.
                    if (authenticationFragment.arguments == null) {
                        authenticationFragment.arguments = Bundle().apply {
                            this.putParcelable("signup", it)
                        }
                    } else {
                        authenticationFragment.arguments?.putParcelable("signup", it)
                    }
                }

                // Tracks the screen only when the fragment is not already showing, so a repeated
                // emission for the same page is not counted twice.
                if (!authenticationFragment.isVisible) {
                    analytics.trackScreen("S:Login")
                }
                showOnlyFragment(authenticationFragment)
            }

            LandingPage.SIGNUP_PAGE -> {
                // Social signup data is read from the current state, not from the emitted pair, so
                // it is whatever the store holds when the page changes.
                val socialSignupData = viewModel.currentState.socialSignupData

                socialSignupData?.let {
                    if (signupFragment.arguments == null) {
                        signupFragment.arguments = Bundle().apply {
                            this.putParcelable("socialSignupData", it)
                            this.putString(
                                "socialSignupAction",
                                viewModel.currentState.socialSignupAction
                            )
                        }
                    } else {
                        signupFragment.arguments?.putParcelable(
                            "socialSignupData",
                            it
                        )
                        signupFragment.arguments?.putString(
                            "socialSignupAction",
                            viewModel.currentState.socialSignupAction
                        )
                    }
                }

                if (!signupFragment.isVisible) {
                    analytics.trackScreen("S:Signup Screen")
                }
                showOnlyFragment(signupFragment)
            }
        }

        binding.landingContent.hideKeyboard(0)
    }

    private fun showOnlyFragment(fragment: Fragment) {
        // Already visible means nothing to do, so no empty transaction is committed.
        if (fragment.isVisible) {
            return
        }

        // show this visible, hide others, then commit
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(fragment)
        // Every visible fragment in the landing container is hidden in the same transaction that
        // shows the target, so only the target stays visible there.
        supportFragmentManager.fragments
            .filter { it.isVisible && it.id == binding.landingContent.id }
            .forEach { transaction.hide(it) }
        transaction.commit()
    }

    private fun findOrAddLandingFragment(): LandingFragment {
        // The class name as tag lets a recreated activity reuse the instance the fragment manager
        // restored instead of adding a second one.
        val fragmentTag = LandingFragment::class.java.name

        val landingFragment =
            supportFragmentManager.findFragmentByTag(fragmentTag) as? LandingFragment
                ?: LandingFragment()

        // A newly constructed fragment is not added yet and gets attached; a restored one is
        // already added and is reused as is.
        if (!landingFragment.isAdded) {
            attachFragment(
                landingFragment,
                fragmentTag
            )
        }

        return landingFragment
    }

    private fun findOrAddSignupFragment(): SignupFragment {
        val fragmentTag = SignupFragment::class.java.name

        val signupFragment =
            supportFragmentManager.findFragmentByTag(fragmentTag) as? SignupFragment ?: SignupFragment()

        if (!signupFragment.isAdded) {
            attachFragment(
                signupFragment,
                fragmentTag
            )
        }

        return signupFragment
    }

    private fun findOrAddAuthenticationFragment(): AuthenticationFragment {
        val fragmentTag = AuthenticationFragment::class.java.name

        val authenticationFragment =
            supportFragmentManager.findFragmentByTag(fragmentTag) as? AuthenticationFragment
                ?: AuthenticationFragment()

        if (!authenticationFragment.isAdded) {
            attachFragment(
                authenticationFragment,
                fragmentTag
            )
        }

        return authenticationFragment
    }

    private fun attachFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().also {
            // Added hidden so it appears only when showOnlyFragment shows it; this commit runs
            // before the later show transaction because commits run in order.
            it.add(binding.landingContent.id, fragment, tag)
            it.hide(fragment) // the fragment being added is hidden
        }.commit()
    }

    override fun onAccountReceived(account: Account) {
        account.toString()
        // is_new_signup is true only if the current state holds signupData at the moment the
        // account arrives.
        startActivity(DelegateActivity.createIntentWithAccount(this, account).putExtra("is_new_signup", viewModel.currentState.signupData != null))
        finish()
    }

    override fun onAccountAuthenticated(account: Account) {
        account.toString()
        // This path always marks the account as a new signup.
        startActivity(DelegateActivity.createIntentWithAccount(this, account).putExtra("is_new_signup", true))
        finish()
    }

    override fun onGetStarted() {
        // The "get started" callback from the landing fragment moves the flow to signup.
        viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowSignupPageAction)
    }

    override fun onSignupCompleted(signupData: SignupData) {
        // Passes the completed signup data on, so showPage puts it into the authentication
        // fragment's "signup" argument.
        viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowLoginPage(signupData))
    }

    override fun onSkip() {
        // Skipping and cancelling signup (below) both send ShowLoginPage with no signup data.
        viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowLoginPage())
    }

    override fun onDismissed() {
        super.onDismissed()
    }

    override fun onSignupCancelled() {
        viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowLoginPage())
    }

    /**
     * Continues the social signup with the given details and action.
     */
    override fun onContinueWithSignup(socialSignupData: SignupUserDetails?, action: String) {
        viewModel.actionRelay.accept(
            LandingViewModel2.LandingAction.ContinueWithSocialSignup(
                socialSignupData,
                action
            )
        )
    }

    override fun onDialogFragmentAction(
        alertTag: String,
        action: AlertDialogFragment.DialogAction,
        editText: String?,
        dataTag: Parcelable?
    ) {
        // Any button on the "change_password_login_back" dialog leads to the login page unless it
        // is already showing.
        if (alertTag == "change_password_login_back" && viewModel.currentState.page != LandingPage.LOGIN_PAGE) {
            viewModel.actionRelay.accept(LandingViewModel2.LandingAction.ShowLoginPage())
        }
    }

    companion object {

        /**
         * Builds the launch intent; only non-null alert values are put as extras, so missing ones
         * read back as null in onCreate or onNewIntent.
         */
        fun createIntent(
            context: Context,
            data: Uri?,
            mimeType: String?,
            alertMessage: String?,
            alertMessageHeader: String? = null,
            alertActionLabel: String? = null,
            alertMessageTag: String? = null
        ): Intent {
            return Intent(context, LandingActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP makes an existing instance at the top receive the
                // intent in onNewIntent instead of being recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                setDataAndType(data, mimeType)

                if (alertMessage != null) {
                    putExtra("message", alertMessage)
                }
                if (alertMessageHeader != null) {
                    putExtra("message_header", alertMessageHeader)
                }
                if (alertActionLabel != null) {
                    putExtra("action_label", alertActionLabel)
                }
                if (alertMessageTag != null) {
                    putExtra("alert_tag", alertMessageTag)
                }
            }
        }
    }
}
