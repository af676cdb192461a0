/*
 * Acts as the start screen: it shows a splash logo, resolves tracking consent through
 * TranscendApiWrapper, and then hands the launch intent's data to the AccessViewModel store as an
 * EnterScreen action. Consent is resolved either by fetching it without UI or through the web view
 * consent banner. onStart and, when a forced Branch session is requested, onNewIntent start a
 * Branch session whose callback builds that action. onStart parks it in the Compose-observed
 * pendingAction until consent is resolved, while the onNewIntent path sends it at once. The view
 * model answers with effects that handleNavigationEvent turns into an access dialog, a custom tab,
 * or a dashboard, landing or forced-logout launch, and each of those three launches finishes this
 * activity.
 */
package com.melvevex.toolkit

import app.accounts.AccountStore
import analytics.CompositeAnalytics
import analytics.applyTrackingConsent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.melvevex.app.WebViewActivity
import com.melvevex.appconnect.Account
import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker
import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity
import consent.ConsentManager
import app.resources.CustomTabsHelper
import deeplink.toAnalyticsProperties
import app.util.function.HasComponent
import app.compose.StateConfirmAlertDialog
import app.compose.UiState
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import io.reactivex.disposables.CompositeDisposable
import io.transcend.webview.models.TrackingConsentDetails
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.di.AccessMessages
import app.di.AccountSessionManager
import welcome.WelcomeScreen
import onboarding.firstTimeUserPages
import onboarding.returningUserPages
import app.prefs.AppPreferences
import app.splash.AccessViewModel
import app.splash.ForceSignoutUseCase
import app.splash.AuthenticateAccountUseCase
import app.splash.SplashViewModel
import app.design.AppTheme
import app.transcend.LinkOpeningWebViewClient
import app.transcend.TranscendApiWrapper
import app.transcend.TranscendWebViewComposable
import app.transcend.dispatchPurposes
import app.util2.AppLog
import util.DeviceHelper

/** Entry activity that resolves tracking consent and routes to the landing or dashboard screen. */
class DelegateActivity : AppCompatActivity(), HasComponent {

    /**
     * The fields below are set by component.inject in onCreate. Nothing may read them before that
     * call, including the view model factory.
     */
    @Inject
    lateinit var accountManager: AccountStore
    @Inject lateinit var appLoginManager: AccountSessionManager
    @Inject lateinit var analytics: CompositeAnalytics
    @Inject lateinit var appPreferences: AppPreferences
    @Inject
    lateinit var authenticateAccountUseCase: AuthenticateAccountUseCase
    @Inject
    lateinit var forceSignoutUseCase: ForceSignoutUseCase
    @Inject lateinit var consentManager: ConsentManager

    @Inject lateinit var customTabConnector: CustomTabsHelper
    /**
     * Stays 0 when the package lookup in onCreate throws. It reaches the view model unchanged.
     */
    private var firstInstallTime = 0L
    private var lastUpdateTime = 0L
    /**
     * Handed to TranscendWebViewComposable, which renders the consent banner.
     */
    @Inject lateinit var safeTranscendWebViewClient: LinkOpeningWebViewClient

    // Action waiting to be sent to the view model once consent is resolved
    private var pendingAction: SplashViewModel.Action? by mutableStateOf(null)

    /**
     * Disposed in onDestroy. The effect subscription made in setContent is disposed separately by
     * its DisposableEffect.
     */
    private val disposables = CompositeDisposable()

    /**
     * The factory reads the injected fields and the install times only when the view model is
     * first created, which is its first access inside setContent. That happens after
     * component.inject and after the package times are read. A retained instance keeps the values
     * from its first creation.
     */
    private val viewModel: AccessViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The lambda captures this local reference and is queried for the current
                // session's account status. It yields null when there is no current session.
                val loginManager = appLoginManager
                AccessViewModel(
                    analytics,
                    appPreferences,
                    accountManager,
                    firstInstallTime,
                    lastUpdateTime,
                    authenticateAccountUseCase,
                    forceSignoutUseCase
                ) { loginManager.currentSession()?.accountStatus() }
            }
        }
    }

    /**
     * Injects dependencies, reads the install and update times and sets up the start screen with
     * its consent handling and navigation effects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Fills every @Inject field. It must run before setContent, because the view model factory
        // reads those fields.
        component.inject(this)
        // Draw edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Locks the screen to sensor portrait when the device is reported as rooted.
        if (DeviceHelper(this).isDeviceRooted()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        try {
            // If the first lookup throws, both times stay 0. If only the second throws, just
            // lastUpdateTime stays 0. Either exception is swallowed.
            firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
            lastUpdateTime = packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        } catch (runtimeException: RuntimeException) {
            // ignored
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            // ignored
        }
        setContent {
            // The composition owner's scope, used by the banner's onClose to run the consent
            // update.
            val lifecycleScope = LocalLifecycleOwner.current.lifecycleScope

            // Flag for showing the onboarding pages
            val showOnboarding by remember { mutableStateOf(false) }

            // Drives StateConfirmAlertDialog. Navigation effects set it to Active, and every
            // dialog button resets it to Idle.
            var uiState by remember { mutableStateOf<UiState>(UiState.Idle) }
            val userState by remember { mutableStateOf(UserState.FirstTimeUser) }

            // State coming from the ViewModel and the consent preferences
            val state by viewModel.store.state.subscribeAsState(viewModel.store.currentState)
            // Three states: null while preferences load, true when consent must be fetched, false
            // when none is needed.
            val requestConsent by TranscendApiWrapper.getConsentState().collectAsState()

            // Every banner close path sets this back to false together with isConsentResolved.
            var showConsentBanner by remember { mutableStateOf(false) }

            // Flag for when consent has been successfully fetched and processed
            var isConsentResolved by remember { mutableStateOf(false) }

            // Fetch consent if required
            LaunchedEffect(requestConsent) {
                // The effect restarts whenever requestConsent changes. While it is null,
                // isConsentResolved stays false and the post-consent effect keeps waiting.
                when (requestConsent) {
                    true -> try {
                        // The result goes to handleTrackingConsent, which marks consent resolved
                        // only after any store update finishes. The catch covers only exceptions
                        // thrown out of the fetchConsent call itself.
                        TranscendApiWrapper.fetchConsent(this@DelegateActivity) { result ->
                            handleTrackingConsent(result) { isConsentResolved = true }
                        }
                    } catch (e: Exception) {
                        AppLog.error(e, "TranscendApiWrapper - error fetching consent")
                        // Marking consent resolved despite the failure lets the pending
                        // EnterScreen action still be delivered.
                        isConsentResolved = true
                    }

                    false -> isConsentResolved = true
                    null -> Unit  // still loading prefs
                }
            }

            // Post-consent side effects
            LaunchedEffect(isConsentResolved, pendingAction) {
                // Keyed on both values, so the effect runs when consent resolves and again
                // whenever onStart sets a new pendingAction. Example: onStart sets an action while
                // consent is unresolved, so this returns; later isConsentResolved flips to true,
                // the effect reruns and the action is sent.
                if (!isConsentResolved) return@LaunchedEffect
                // Runs on every pass after resolution, including the rerun caused by clearing
                // pendingAction below.
                consentManager.refreshConsents()

                pendingAction?.let { action ->
                    viewModel.store.actions.accept(action)
                    // Clearing the action stops the restarted effect from sending the same
                    // EnterScreen action twice.
                    pendingAction = null
                }
            }

            // Handle navigation effects and access dialogs
            DisposableEffect(viewModel) {
                // Only SplashViewModel.Effect instances reach handleNavigationEvent. Keying on
                // viewModel keeps one subscription for the life of the composition.
                val disposable = viewModel.store
                    .effects.ofType(SplashViewModel.Effect::class.java)
                    .subscribe { effect ->
                        handleNavigationEvent(
                            activity = this@DelegateActivity,
                            onShowDialog = { uiState = it },
                            event = effect
                        )
                    }
                onDispose { disposable.dispose() }
            }

            // Render root
            AppTheme {
                // The second and third callbacks send the same negative action, so both of those
                // exits count as a decline.
                StateConfirmAlertDialog(
                    uiState,
                    {
                        uiState = UiState.Idle
                        viewModel.store.actions.accept(SplashViewModel.Action.OnCheckAccessPositiveButton)
                    },
                    {
                        uiState = UiState.Idle
                        viewModel.store.actions.accept(SplashViewModel.Action.OnCheckAccessNegativeButton)
                    },
                    {
                        uiState = UiState.Idle
                        viewModel.store.actions.accept(SplashViewModel.Action.OnCheckAccessNegativeButton)
                    }
                )
                // Transparent, so only the children paint the screen.
                Surface(
                    modifier = Modifier.fillMaxSize().testTag("app_start_screen"),
                    color = Color.Transparent
                ) {
                    // Onboarding takes precedence over the splash logo. When neither applies, only
                    // the banner layer can show.
                    if (showOnboarding) {
                        val pages =
                            if (userState == UserState.FirstTimeUser) firstTimeUserPages() else returningUserPages()
                        // The first callback reports dismissal to the view model. The second
                        // closes the activity.
                        WelcomeScreen(
                            pages,
                            analytics,
                            { viewModel.store.actions.accept(SplashViewModel.Action.WelcomeScreenDismissed) },
                            { finish() }
                        )
                    } else if (state.showSplash) {
                        SplashLogo()
                    }
                    // Declared after the splash content inside the Surface, so it is drawn on top
                    // of it.
                    AnimatedVisibility(
                        visible = showConsentBanner,
                        enter = fadeIn(tween(300)),
                        exit = fadeOut(tween(200))
                    ) {
                        // Shows a 25% black scrim padded for the system bars, with a splash logo
                        // without the loading animation as content. Back finishes the activity.
                        TranscendWebViewComposable(
                            safeTranscendWebViewClient,
                            Modifier.background(Color.Black.copy(alpha = 0.25f)).systemBarsPadding(),
                            onBackButtonClick = { finish() },
                            content = { SplashLogo(showLoading = false) },
                            onClose = { success, error, details ->
                                if (error == null && success && details != null) {
                                    // The store is updated only when both consents are present.
                                    // The banner hides and consent counts as resolved only after
                                    // that update coroutine finishes. Otherwise both happen at
                                    // once.
                                    details.dispatchPurposes { consentToSell, consentOnIab ->
                                        if (consentToSell != null && consentOnIab != null) {
                                            lifecycleScope.launch {
                                                consentManager.updateConsents(consentToSell, consentOnIab)
                                                applyTrackingConsent(analytics, consentToSell, consentOnIab)
                                                showConsentBanner = false
                                                isConsentResolved = true
                                            }
                                        } else {
                                            showConsentBanner = false
                                            isConsentResolved = true
                                        }
                                    }
                                } else {
                                    // Any error, unsuccessful close or missing details still
                                    // resolves consent, so startup goes on.
                                    AppLog.error("TranscendApiWrapper - error fetching consent: " + error)
                                    showConsentBanner = false
                                    isConsentResolved = true
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /** This function is invoked when the activity is destroyed */
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the disposable container once the activity is destroyed.
        disposables.dispose()
    }

    /**
     * Tracks notification taps and re-initializes the Branch session when a new session is
     * forced through the intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later getIntent reads, such as the is_new_signup extra in openLegacyDashboard, then see
        // the new intent. The notification event name replaces "%@" with the event_type extra, so
        // "promo" gives "U:Notif Tapped (promo)".
        setIntent(intent)
        // track notification event (push)
        intent.getStringExtra("event_type")?.let { eventType ->
            analytics.trackEvent("U:Notif Tapped (%@)".replace("%@", eventType))
        }
        // A Branch session is restarted only when the extra is present and set to true.
        if (
            intent.hasExtra("branch_force_new_session") &&
            intent.getBooleanExtra("branch_force_new_session", false)
        ) {
            // Uses the intent data first, then the EXTRA_STREAM extra. The safe cast gives null
            // when neither is a Uri.
            val deeplink =
                (intent.data ?: intent.extras?.get(Intent.EXTRA_STREAM)) as? Uri
            val isCachedUri = intent.getBooleanExtra("uri_cached_key", false)
            val account = intent.getParcelableExtra<Account>("account_key")
            val message = intent.getStringExtra("message")
            val intentType = intent.type
            // reInit restarts the Branch session. Its callback sends EnterScreen right away
            // through handleBranchDeeplink and does not wait for consent.
            Branch.sessionBuilder(this)
                .withCallback { referringParams: BranchUniversalObject?,
                                linkProperties: LinkProperties?,
                                error: BranchError? ->
                    handleBranchDeeplink(
                        account,
                        message,
                        deeplink,
                        isCachedUri,
                        intentType,
                        referringParams,
                        linkProperties,
                        error
                    )
                }
                .reInit()
        }
    }

    /** This function is invoked when the activity becomes visible to the user */
    override fun onStart() {
        super.onStart()
        // Declared var because the callback may replace it with a cached copy.
        var deeplink: Uri? = (intent?.data ?: intent?.extras?.get(Intent.EXTRA_STREAM)) as? Uri
        // Reads true when a previous screen already cached the Uri, which skips the copy below.
        var isCachedUri = intent?.getBooleanExtra("uri_cached_key", false) ?: false
        val account = intent?.getParcelableExtra<Account>("account_key")
        val message = intent?.getStringExtra("message")
        val intentType = intent?.type
        // track notification event (push)
        intent.getStringExtra("event_type")?.let { eventType ->
            analytics.trackEvent("U:Notif Tapped (%@)".replace("%@", eventType))
        }
        // The callback logs an error or records deep link properties. It builds the EnterScreen
        // action in both cases and passes the Branch object only on success.
        Branch.sessionBuilder(this)
            .withCallback { referringParams: BranchUniversalObject?,
                            linkProperties: LinkProperties?,
                            error: BranchError? ->
                if (error != null) {
                    AppLog.error("BranchIO : branch init failed. Caused by -" + error.message)
                } else if (referringParams != null) {
                    // Falls back to an empty map when the conversion yields null.
                    val properties = referringParams.toAnalyticsProperties() ?: emptyMap()
                    analytics.setUserProperties("E:Deeplink Received", properties)
                }
                // Shared vCards are copied into the cache once
                if (
                    !isCachedUri &&
                    (intent.type == "text/vcard" || intent.type == "text/x-vcard")
                ) {
                    // A failed or null copy leaves deeplink null. Setting the flag stops a
                    // repeated callback within this onStart from copying again.
                    deeplink = copyUriToCache(this, deeplink)
                    isCachedUri = true
                }
                // processed in LaunchedEffect once consent is resolved
                pendingAction = SplashViewModel.Action.EnterScreen(
                    account = account,
                    message = message,
                    deeplink = deeplink,
                    deeplinkCached = isCachedUri,
                    intentType = intentType,
                    branchUniversalObject = if (error == null && referringParams != null) referringParams else null
                )
            }
            .withData(intent.data)
            .init()
    }

    /**
     * Refreshes the contact widgets in the background and opens [LandingActivity] with an
     * optional message.
     */
    private fun navigateToLanding(account: Account?, messageId: Int?) {
        // The widget refresh runs in lifecycleScope alongside the landing launch below.
        lifecycleScope.launch {
            GetContactsCountWorker.refreshAllGlances(application)
            GetContactsDeltaWorker.refreshAllAccounts(application)
        }
        // messageId is a string resource id. When it is null, no custom message is passed.
        val customMessage = messageId?.let { resources.getString(it) }
        // No deep link or intent type is passed on this path.
        startActivity(
            LandingActivity.createIntent(this@DelegateActivity, null, null, customMessage)
        )
        finish()
    }

    /**
     * Delegates to [LegacyDashboardActivity] with provided deep link.
     */
    private fun openLegacyDashboard(
        deeplink: Uri?,
        intentType: String?,
        branchUniversalObject: BranchUniversalObject?,
    ) {
        // startWithData starts the dashboard itself.
        LegacyDashboardActivity.startWithData(this, deeplink, intentType, branchUniversalObject, intent?.getBooleanExtra("is_new_signup", false) == true)
        // The dashboard is started inside startWithData, so only the finish is left here.
        finish()
    }

    /**
     * Delegates to [LandingActivity]. Opens the landing screen. Optionally uses deep link from
     * Branch.io if passed in.
     * Let's Activity know whether or not the deeplink has been cached.
     */
    private fun openLanding(
        deeplink: Uri?,
        isCachedUri: Boolean,
        intentType: String?,
        message: String?,
        branchUniversalObject: BranchUniversalObject?,
    ) {
        // The cached flag always travels as an extra. putExtra returns the intent, so both
        // branches of the let hand an Intent to startActivity.
        startActivity(
            LandingActivity.createIntent(this, deeplink, intentType, message)
                .apply { putExtra("uri_cached_key", isCachedUri) }
                .let {
                    if (branchUniversalObject != null) {
                        it.putExtra("branchDeeplinkInfo", branchUniversalObject)
                    } else {
                        it
                    }
                }
        )
        finish()
    }

    /**
     * Opens a help URL in a custom tab UI, falling back to [WebViewActivity].
     */
    private fun openHelpUrl(helpUrl: String) {
        // The session comes from the injected helper.
        val customTabsIntent = CustomTabsIntent.Builder(customTabConnector.getOrCreateSession()).build()
        // Assigning flags replaces any existing ones with NO_HISTORY, and CLEAR_TOP is then added
        // on top.
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The fallback lambda opens WebViewActivity with the same URL when the custom tab cannot
        // be launched.
        CustomTabsHelper.launchCustomTab(this, customTabsIntent, Uri.parse(helpUrl)) { _: Activity, _: Uri ->
            WebViewActivity.start(this, "", helpUrl, true)
        }
    }

    /** Copies the content behind [inputUri] into a temporary cache file and returns its file Uri. */
    private fun copyUriToCache(context: Context, inputUri: Uri?): Uri? {
        // Any exception while deleting, creating or copying returns null, which drops the deep
        // link. A null input returns null and leaves the cache untouched.
        return try {
            inputUri?.let { uri ->
                deleteCachedUriFiles()
                // The prefix must match the one deleteCachedUriFiles checks. createTempFile puts
                // generated characters between the prefix and the ".tmp" suffix.
                val outputFile = File.createTempFile("cachedUriContent", ".tmp", cacheDir)
                // If the resolver or the stream is null, nothing is copied, yet the empty temp
                // file's Uri is still returned.
                context.contentResolver?.openInputStream(uri)?.use { inputStream ->
                    FileOutputStream(outputFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                Uri.fromFile(outputFile)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Deletes every cache file whose name starts with the copy prefix, so only the newest copy
     * remains after copyUriToCache. The results of delete are not checked.
     */
    private fun deleteCachedUriFiles() {
        val cacheDir = cacheDir
        // listFiles returns null when the directory cannot be listed, in which case nothing is
        // deleted.
        val files = cacheDir.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.name.startsWith("cachedUriContent")) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Tracks a received Branch deep link and sends the screen entry action to the view model
     * right away.
     */
    private fun handleBranchDeeplink(
        account: Account?,
        m: String?,
        deeplink: Uri?,
        isCachedUri: Boolean,
        intentType: String?,
        referringParams: BranchUniversalObject?,
        linkProperties: LinkProperties?,
        error: BranchError?
    ) {
        // Unlike the onStart path, this sends EnterScreen at once without waiting for consent.
        if (error != null) {
            AppLog.error("BranchIO : branch re-init failed. Caused by -" + error.message)
        } else if (referringParams != null) {
            // Passes the converted properties with no empty-map fallback, unlike onStart.
            analytics.setUserProperties("E:Deeplink Received", referringParams.toAnalyticsProperties())
        }

        viewModel.store
            .actions
            .accept(
                SplashViewModel.Action.EnterScreen(
                    account = account,
                    message = m,
                    deeplink = deeplink,
                    deeplinkCached = isCachedUri,
                    intentType = intentType,
                    branchUniversalObject = if (error != null || referringParams == null) null else referringParams
                )
            )
    }

    /**
     * Fills the screen with the theme background and centres the logo. showLoading false hides the
     * animation, as the consent banner does.
     */
    @Composable
    private fun SplashLogo(modifier: Modifier = Modifier, showLoading: Boolean = true) {
        Column(
            modifier = modifier
                .testTag("splash_screen_tag")
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_splash),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp)
                    .sizeIn(maxWidth = 300.dp)
            )
            if (showLoading) {
                // Loads the animation from assets and loops it for as long as it is shown.
                val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/loading.json"))
                LottieAnimation(
                    composition,
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .sizeIn(maxHeight = 72.dp),
                    iterations = LottieConstants.IterateForever
                )
            }
        }
    }

    /**
     * Selects between the first-time and returning onboarding page sets.
     */
    private enum class UserState {
        FirstTimeUser,
        ReturningUser
    }

    /**
     * Stores the tracking consent read from the fetched consent details and then reports
     * completion through [onConsentStored].
     */
    private fun handleTrackingConsent(
        result: TrackingConsentDetails?,
        onConsentStored: () -> Unit
    ) {
        // With no details, consent counts as resolved at once and nothing is stored.
        if (result == null) {
            onConsentStored()
            return
        }
        // Mirrors the banner path: the store is updated only when both consents are present, and
        // completion is reported after the update coroutine ends.
        result.dispatchPurposes { consentToSell, consentOnIab ->
            if (consentToSell != null && consentOnIab != null) {
                lifecycleScope.launch {
                    consentManager.updateConsents(consentToSell, consentOnIab)
                    applyTrackingConsent(analytics, consentToSell, consentOnIab)
                    onConsentStored()
                }
            } else {
                onConsentStored()
            }
        }
    }

    /**
     * Handles navigation effects from the [AccessViewModel]:
     * - Showing the access dialog
     * - Delegating to the legacy dashboard
     * - Delegating to the landing screen
     * - Opening the upgrade URL in a Custom Tab
     * - Forcing a logout back to the landing screen
     *
     * @param activity The current Activity context.
     * @param onShowDialog Receives the dialog state to display.
     * @param event The effect emitted by the view model.
     */
    private fun handleNavigationEvent(
        activity: Activity,
        onShowDialog: (UiState) -> Unit,
        event: SplashViewModel.Effect,
    ) {
        // Dialog and custom-tab effects keep this activity open. Dashboard, landing and
        // forced-logout effects finish it.
        when (event) {
            is SplashViewModel.Effect.ShowAccessDialog -> {
                // The title, message and both button labels all come from AccessMessages, keyed on
                // the same access status.
                val dialogTitle = AccessMessages.getTitle(event.accessStatus, activity)
                val dialogDescription = AccessMessages.getMessage(event.accessStatus, activity)

                val positiveDialogButton = AccessMessages.getPrimaryButtonText(event.accessStatus, activity)
                val negativeDialogButton = AccessMessages.getDismissButtonText(event.accessStatus, activity)

                // The dialog's buttons send the positive or negative check-access action back to
                // the store.
                onShowDialog(UiState.Active(
                    title = dialogTitle,
                    description = dialogDescription,
                    positiveActionLabel = positiveDialogButton,
                    negativeActionLabel = negativeDialogButton
                ))
            }

            is SplashViewModel.Effect.ShowDashboardScreen -> {
                openLegacyDashboard(
                    event.deeplink,
                    event.intentType,
                    event.branchUniversalObject
                )
            }
            is SplashViewModel.Effect.ShowLandingScreen -> {
                openLanding(
                    event.deeplink,
                    event.deeplinkCached,
                    event.intentType,
                    event.message,
                    event.branchUniversalObject
                )
            }
            is SplashViewModel.Effect.LaunchUpgradeUrl -> {
                openHelpUrl(event.url)
            }
            is SplashViewModel.Effect.ForceLogout -> {
                // Passes only the message id onward, and the landing screen opens without a deep
                // link.
                navigateToLanding(event.account, event.messageId)
            }
        }
    }

    companion object {

        /**
         * NEW_TASK with CLEAR_TASK clears the existing task, so this activity starts as its root.
         * The account is read back under "account_key".
         */
        fun createIntentWithAccount(context: Context, account: Account): Intent {
            return Intent(context, DelegateActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("account_key", account)
            }
        }

        /**
         * A null message adds no extra, so onStart reads the message as null.
         */
        fun createIntentWithMessage(context: Context, message: String?): Intent {
            return Intent(context, DelegateActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                message?.let {
                    putExtra("message", it)
                }
            }
        }
    }
}
