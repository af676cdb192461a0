/*
 * Shows a full-screen Compose overlay whose destination comes from a route string in an intent
 * extra or in saved state. The route is held in Compose state. A LaunchedEffect sends it to the
 * view-model store as SetOverlayRoute, and a DisposableEffect turns the store's ShowOverlay
 * effects into NavController.navigate calls. The navigation container always starts on the blank
 * route and gets the account name, the email-auth config, a help-link launcher and a finish
 * callback. Help links open in a custom tab, or in the web-view activity when no tab can be
 * opened.
 */
package com.melvevex.toolkit.overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.resources.CustomTabsHelper
import analytics.CompositeAnalytics
import app.banner.MessageBanner as MessageHost
import com.melvevex.app.WebViewActivity
import com.melvevex.appconnect.Account
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.overlay.OverlayViewModel.Action
import com.melvevex.toolkit.overlay.OverlayViewModel.Effect
import androidx.core.view.WindowCompat
import app.design.AppTheme
import app.prefs.AppPreferences
import app.navigation.NavRoute
import app.navigation.OverlayNavigationContainer
import app.provider.Preference
import javax.inject.Inject
import app.config.CompositeConfigSource
import dashboard.LocalScreenConfig
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.util2.ScreenConfig
import zl.ComponentHost

/**
 * Full-screen in-app overlay hosting the shared Compose navigation container.
 *
 * The overlay route is read from the launching intent (or the saved state) and handed to
 * [OverlayViewModel], which navigates whenever the route changes.
 */
class InAppOverlayActivity : AppCompatActivity(), ComponentHost {

    @Inject
    lateinit var appLoginManager: AccountSessionManager

    @Inject
    lateinit var primaryDispatcher: Preference<*>

    @Inject
    lateinit var secondaryDispatcher: Preference<*>

    @Inject
    lateinit var accountPrefs: AccountPrefs

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var messageHost: MessageHost

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    @Inject
    lateinit var remoteParameters: CompositeConfigSource

    @Inject
    lateinit var customTabConnector: CustomTabsHelper

    /**
     * Held in Compose state so that a change made in onNewIntent restarts the LaunchedEffect keyed
     * on it. Null means no overlay was requested, and the container stays on the blank start
     * route.
     */
    private var overlayRoute: String? by mutableStateOf(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent().injectInAppOverlay(this)
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, true)

        // A non-null saved state wins over the intent, so after recreation the route written in
        // onSaveInstanceState is used even if the launching intent carried another one.
        overlayRoute = getOverlayRoute(if (savedInstanceState == null) getIntent().getExtras() else savedInstanceState)
        setContent {
            CompositionLocalProvider(LocalScreenConfig provides ScreenConfig(this)) {
                val navController = rememberNavController()
                val viewModel = viewModel<OverlayViewModel2> {
                    OverlayViewModel2(NavRoute.BlankRoute.route)
                }.store
                val overlayState by viewModel.state.subscribeAsState(viewModel.currentState)

                // Keyed on the view model, so there is one effects subscription per instance, and
                // it is disposed when the composition leaves. ShowOverlay is the only effect
                // handled.
                DisposableEffect(viewModel) {
                    val disposable = viewModel.effects.subscribe { effect ->
                        when (effect) {
                            is Effect.ShowOverlay -> navController.navigate(effect.route)
                        }
                    }
                    onDispose {
                        disposable.dispose()
                    }
                }

                AppTheme {
                    val startRoute = NavRoute.BlankRoute.route
                    // Read during composition; accountName is null whenever currentAccount is
                    // null.
                    val account: Account? = appLoginManager.currentAccount
                    val accountName = account?.username
                    OverlayNavigationContainer(
                        navController,
                        startRoute,
                        accountName,
                        emailAuthInfoConfig,
                        ::launchHelpUrl,
                        { finish() },
                    )
                }

                // The effect restarts only when overlayRoute changes. For example, a new intent
                // with route B after A dispatches SetOverlayRoute(B), but the same route A again
                // does not restart the effect.
                LaunchedEffect(overlayRoute) {
                    if (overlayRoute != null) {
                        overlayState.isBusy
                        viewModel.actions.accept(Action.SetOverlayRoute(overlayRoute!!))
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only updates the state, and navigation follows through the LaunchedEffect. A missing
        // extra sets the route to null, which restarts the effect but dispatches nothing.
        overlayRoute = getOverlayRoute(intent.getExtras())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that getOverlayRoute reads in onCreate. A null route is
        // stored as null and reads back as null.
        outState.putString(OVERLAY_NAVIGATION_ROUTE, overlayRoute)
    }

    private fun launchHelpUrl(url: String) {
        val activity = this
        val defaultIntent = CustomTabsIntent.Builder(customTabConnector.getOrCreateSession())

        // setFlags replaces whatever flags the built intent already carried, and addFlags then ORs
        // in a second flag on top.
        val customTabsIntent = defaultIntent.build()
        // FLAG_ACTIVITY_NO_HISTORY, then FLAG_ACTIVITY_CLEAR_TOP
        customTabsIntent.intent.setFlags(1073741824)
        customTabsIntent.intent.addFlags(67108864)

        // Falls back to the in-app web view when no custom tab can be opened
        CustomTabsHelper.launchCustomTab(activity, customTabsIntent, Uri.parse(url)) { _, _ ->
            WebViewActivity.start(activity, "", url, true)
        }
    }

    /**
     * Returns null for a null bundle or a missing key. The literal key equals
     * OVERLAY_NAVIGATION_ROUTE.
     */
    private fun getOverlayRoute(bundle: Bundle?): String? {
        return bundle?.getString("OVERLAY_NAVIGATION_ROUTE")
    }

    companion object {
        private const val OVERLAY_NAVIGATION_ROUTE = "OVERLAY_NAVIGATION_ROUTE"

        /**
         * The route is stored under OVERLAY_NAVIGATION_ROUTE, which onCreate or onNewIntent reads
         * back through getOverlayRoute.
         */
        fun createIntent(context: Context, overlayRoute: String): Intent {
            val intent = Intent(context, InAppOverlayActivity::class.java).setFlags(67108864)
            intent.putExtra(OVERLAY_NAVIGATION_ROUTE, overlayRoute)
            return intent
        }
    }
}
