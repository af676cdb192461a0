/*
 * Shows a help screen whose cards come from a view model and turns the view model's actions into
 * navigation: opening a help link in a custom tab or showing a widgets onboarding sheet.
 * Dependencies are injected into lateinit fields at the start of onCreate, before any of them are
 * read. The view model's action stream is subscribed while the content is composed, and a saveable
 * flag ties the sheet, the back handler and the action handler together. The custom tabs service
 * is bound between onStart and onStop, and openHelpUrl uses that helper to launch links.
 */
package com.melvevex.toolkit.help

import analytics.CompositeAnalytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.union
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import appbar.AppBarDivider
import com.melvevex.app.WebViewActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.help.HelpViewModel.HelpAction
import app.config.CompositeConfigSource
import app.resources.CustomTabsHelper
import cleanup.ActivityCleanup
import dashboard.LocalScreenConfig
import app.design.AppTheme
import designsystem.isCompactWidth
import app.lifecycle.HelpViewModelFactory
import app.help.HelpContent
import injection.ToolkitComponentOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.prefs.AppPreferences
import app.util2.ScreenConfig
import app.onboarding.WidgetsOnboarding

class HelpActivity : AppCompatActivity(), ToolkitComponentOwner {

    /**
     * Set by component().inject in onCreate; onStart, onStop and openHelpUrl read it, and reading
     * it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var customTabConnector: CustomTabsHelper

    lateinit var analytics: CompositeAnalytics
    lateinit var viewModelFactory: HelpViewModelFactory

    lateinit var remoteParameters: CompositeConfigSource
    lateinit var navigationController: AppPreferences

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before setContent, because the view model factory lambda
        // and the first onStart both read the injected fields.
        component().inject(this)
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, so the status bar, navigation bar and keyboard
        // insets are applied by hand further down.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // Composables under this provider read a ScreenConfig built from this activity.
            CompositionLocalProvider(LocalScreenConfig provides ScreenConfig(this)) {
                val navController = rememberNavController()
                // Saveable, so an open sheet stays open when the activity is recreated, for
                // example on rotation.
                var sheetVisible by rememberSaveable { mutableStateOf(false) }
                // The lambda runs only when no HelpViewModel exists yet for this owner; a
                // recreated activity gets the existing instance, together with the analytics and
                // config it was first built with.
                val viewModel = viewModel<HelpViewModel> {
                    HelpViewModel(analytics, remoteParameters)
                }

                // Keyed on the view model, so there is one subscription per instance. onDispose
                // removes it when the content leaves composition, so actions stop reaching a
                // destroyed activity.
                DisposableEffect(viewModel) {
                    val disposable = viewModel.actions.subscribe { action ->
                        when (action) {
                            is HelpAction.LaunchHelpUrl -> {
                                openHelpUrl(action.helpUrl)
                            }
                            is HelpAction.LaunchHowToAddWidgetsGuide -> {
                                // The screen is tracked here, when the action arrives, because
                                // WidgetsOnboarding itself does no tracking in this code.
                                analytics.trackScreen("S:Widgets Onboarding")
                                sheetVisible = true
                            }
                        }
                    }
                    onDispose {
                        disposable.dispose()
                    }
                }

                AppTheme {
                    NavHost(navController, startDestination = "help") {
                        composable("help") {
                            // Active only while the sheet is shown, so back closes the sheet
                            // first. When the sheet is hidden, back falls through to the default
                            // handling and leaves the activity.
                            BackHandler(enabled = sheetVisible) {
                                sheetVisible = false
                            }
                            // A constant key runs this once each time the destination enters
                            // composition, not on every recomposition.
                            LaunchedEffect(true) {
                                analytics.trackScreen("S:Help Center")
                            }
                            // The navigation bar and keyboard insets are padded and then consumed,
                            // so inset-aware children inside the Scaffold do not apply them again.
                            Scaffold(
                                modifier = Modifier
                                    .padding(WindowInsets.navigationBars.union(WindowInsets.ime).asPaddingValues())
                                    .consumeWindowInsets(
                                        WindowInsets.navigationBars.union(WindowInsets.ime).asPaddingValues()
                                    )
                                    .fillMaxSize(),
                                topBar = {
                                    TopAppBar(
                                        title = { Text(text = stringResource(R.string.help)) },
                                        modifier = Modifier.statusBarsPadding(),
                                        navigationIcon = {
                                            IconButton(onClick = { finish() }) {
                                                // No content description, so screen readers get no
                                                // label for this button.
                                                Icon(Icons.AutoMirrored.Default.ArrowBack, contentDescription = null)
                                            }
                                        }
                                    )
                                    AppBarDivider()
                                }
                            ) { paddings ->
                                BoxWithConstraints(
                                    modifier = Modifier.padding(paddings).background(Color.White)
                                ) {
                                    // Width and alignment use two separate checks: the 600dp
                                    // threshold on the measured maxWidth decides the padding,
                                    // while isCompactWidth() decides whether cards are
                                    // left-aligned or centred.
                                    Column(
                                        // Narrow screens get horizontal padding around the cards
                                        modifier = Modifier.fillMaxWidth().then(
                                            if (maxWidth <= 600.dp) Modifier.padding(horizontal = 16.dp) else Modifier
                                        ),
                                        horizontalAlignment = if (isCompactWidth()) Alignment.Start else Alignment.CenterHorizontally
                                    ) {
                                        // Card taps go to viewModel::onActionClicked; the activity
                                        // reacts only to actions that arrive on the stream
                                        // subscribed above.
                                        HelpContent(
                                            viewModel.helpCards,
                                            onActionButtonTapped = viewModel::onActionClicked
                                        )
                                    }
                                }
                            }
                            // Placed after the Scaffold, so the sheet is drawn above the help
                            // content. Its dismiss callback clears the same flag the back handler
                            // clears.
                            if (sheetVisible) {
                                WidgetsOnboarding {
                                    sheetVisible = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The super call runs first, then the subscriptions this activity holds are cleared.
        disposables.clear()
        // App-wide services let go of this activity, so nothing tied to it outlives it.
        ActivityCleanup.release(this)
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart and unbinding in onStop keep the custom tabs connection open only
        // while the activity is visible, and each start is paired with one stop.
        customTabConnector.bindCustomTabsService(this)
    }

    override fun onStop() {
        super.onStop()
        customTabConnector.unbind(this)
    }

    private fun openHelpUrl(helpUrl: String) {
        // The session comes from the helper bound in onStart, so links opened while the activity
        // is visible use that connection.
        val session = customTabConnector.getOrCreateSession()
        CustomTabsIntent.Builder(session).build().run {
            // setFlags replaces any flags already on the custom tab intent with NO_HISTORY, so the
            // opened page is not kept in the back stack once the user leaves it. CLEAR_TOP is then
            // added on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Falls back to the in-app web view when no custom tab can be opened
            CustomTabsHelper.launchCustomTab(
                this@HelpActivity, this, Uri.parse(helpUrl)
            ) { _, _ ->
                WebViewActivity.start(
                    this@HelpActivity, getString(R.string.help), helpUrl, true
                )
            }
        }
    }
}
