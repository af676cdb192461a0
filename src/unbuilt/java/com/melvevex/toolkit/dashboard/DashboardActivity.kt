/*
 * The main tabbed dashboard activity. onCreate resolves and checks graph dependencies, groups some
 * of them into DashboardInputs, and builds DashboardViewModel directly from providers. It then
 * checks the auth state. Anonymous users are sent to a launch intent and the activity finishes.
 * Everyone else gets the Compose tab layout and deep-link routing. onNewIntent routes later links
 * through the same handleDeepLink, which selects tabs on tabBarViewModel.
 */
package com.melvevex.toolkit.dashboard

import android.content.Intent
import android.os.Bundle
import unnamed.ActivityGraphOwner
import unnamed.BaseTabActivity
import unnamed.CampaignsTab
import unnamed.ComposeHost
import unnamed.ContactsTab
import unnamed.DashboardInputs
import unnamed.DashboardViewModel
import unnamed.HomeTab
import unnamed.LaunchIntents
import unnamed.LibraryTab
import unnamed.ProvisionChecks
import unnamed.ReportingTab
import unnamed.SessionStore
import unnamed.SystemBarStyler
import unnamed.TabBarViewModel
import unnamed.TabDependencies

class DashboardActivity : BaseTabActivity(), ActivityGraphOwner
{
    // Set in onCreate before handleDeepLink runs. Deep links select tabs through it.
    lateinit var tabBarViewModel: TabBarViewModel
    lateinit var sessionStore: SessionStore
    lateinit var tabDependencies: TabDependencies
    lateinit var dashboardInputs: DashboardInputs
    lateinit var dashboardViewModel: DashboardViewModel

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        SystemBarStyler.style(this)

        val graph = activityGraph()
        val appGraph = graph.appGraph
        // The tab bar comes from the app-level graph and is checked before it is stored.
        val tabBar = appGraph.tabBarViewModelProvider.get()
        ProvisionChecks.checkProvided(tabBar)
        tabBarViewModel = tabBar
        sessionStore = graph.sessionStoreProvider.get()
        ProvisionChecks.checkProvided(appGraph.environment())
        tabDependencies = graph.tabDependenciesProvider.get()
        val tabRouter = graph.tabRouterProvider.get()
        val tabTracker = graph.tabTrackerProvider.get()
        val tabBadgeSource = graph.tabBadgeSourceProvider.get()
        val environment = appGraph.environment()
        ProvisionChecks.checkProvided(environment)
        val settingsStore = graph.settingsStoreProvider.get()
        // DashboardInputs takes these positionally: router, tracker, badge source, environment,
        // settings store.
        dashboardInputs = DashboardInputs(tabRouter, tabTracker, tabBadgeSource, environment, settingsStore)

        // The app initializer is resolved and checked here before the view model is built.
        ProvisionChecks.checkProvided(appGraph.appInitializerProvider.get())
        val viewModelEnvironment = appGraph.environment()
        ProvisionChecks.checkProvided(viewModelEnvironment)
        // The arguments are positional, so their order must match DashboardViewModel's
        // constructor.
        dashboardViewModel = DashboardViewModel(
            viewModelEnvironment,
            graph.dispatchersProvider.get(),
            graph.userSessionProvider.get(),
            graph.campaignRepositoryProvider.get(),
            graph.sessionStoreProvider.get(),
            graph.contactRepositoryProvider.get(),
            graph.contentGeneratorConfigProvider.get(),
            graph.emailAuthInfoConfigProvider.get(),
            graph.campaignSettingsStoreProvider.get(),
            graph.contactSettingsStoreProvider.get(),
            graph.reportSettingsStoreProvider.get(),
            graph.librarySettingsStoreProvider.get(),
            graph.userSessionProvider.get(),
            graph.reportRepositoryProvider.get(),
            graph.reportPeriodStoreProvider.get(),
            graph.remoteConfigProvider.get(),
            graph.libraryRepositoryProvider.get(),
            graph.accountRepositoryProvider.get(),
            graph.notificationCenterProvider.get(),
            graph.eventLoggerProvider.get()
        )

        val authState = activityGraph().appGraph.authState()
        ProvisionChecks.checkProvided(authState)
        val isAnonymous = authState.isAnonymous()
        // For anonymous users, the launch intent is started and the activity finishes. The return
        // skips the Compose setup and deep-link handling below.
        if (isAnonymous)
        {
            val segmentIntent = LaunchIntents.create(this, null, null, null)
            startActivity(segmentIntent)
            finish()
            return
        }

        // The current tabDependencies value is copied into a local that the Compose lambda
        // captures.
        val dependencies = tabDependencies
        ComposeHost.attach(this) {
            TabLayout(this@DashboardActivity, dependencies)
        }

        // The intent's data URI as a string, or null when the launching intent carries none.
        handleDeepLink(intent.data?.toString())
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        // A link delivered to the already-running activity is routed through the same handler
        // using the new intent's data.
        handleDeepLink(intent.data?.toString())
    }

    private fun handleDeepLink(url: String?)
    {
        when
        {
            url == null -> Unit
            url.contains("home") -> tabBarViewModel.selectTab(HomeTab, false)
            url.contains("campaigns") -> tabBarViewModel.selectTab(CampaignsTab, false)
            url.contains("contacts") -> tabBarViewModel.selectTab(ContactsTab, false)
            url.contains("library") -> tabBarViewModel.selectTab(LibraryTab, false)
            url.contains("reporting") -> tabBarViewModel.selectTab(ReportingTab, false)
            // A URL containing "account" selects LibraryTab.
            url.contains("account") -> tabBarViewModel.selectTab(LibraryTab, false)
        }
    }
}
