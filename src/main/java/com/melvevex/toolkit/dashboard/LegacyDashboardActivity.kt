/*
 * Hosts the main dashboard: a side drawer whose entries swap one dashboard fragment at a time
 * (home, campaigns, contacts, library or reporting) into the content container, and it routes
 * vCard shares, branch deep links and custom-scheme URIs to one of those screens. onCreate injects
 * dependencies, checks the session, inflates the binding and picks the starting screen from saved
 * state or the launch intent, then calls showDashboard; onNewIntent repeats that routing for later
 * intents. Drawer taps are deferred through pendingNavigation until the drawer has finished
 * closing. Rx streams for circuit-breaker state, bulk contact jobs, sync state, account status and
 * campaign creation drive banners, in-app messages and an ongoing system notification, and their
 * subscriptions are added to one CompositeDisposable that onDestroy disposes.
 */
package com.melvevex.toolkit.dashboard

import app.text.ContactScopes
import app.contacts2.ContactSortField
import app.text.PermissionChecker
import app.social.ActivityStatus
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.lifecycle.ImagePickerManager
import app.PermissionManager
import app.PermissionManager.PermissionRequestResult
import com.melvevex.app.PermissionRequest
import app.appVersionName
import app.showPermissionDeniedBanner
import io.branch.indexing.BranchUniversalObject
import bulk.activity.BulkActivityPoller
import campaigns.dashboard.CampaignFilterItem
import campaigns.dashboard.filterItems
import campaigns.dashboard.tabFilters
import campaign.CampaignStatus
import campaign.CampaignType
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignsPage
import app.campaign.StatusFilter
import app.campaign.CampaignTypes
import app.dashboard.CampaignsDashboardFragment
import app.campaign2.PageFetcher
import io.github.resilience4j.circuitbreaker.CircuitBreaker
import io.github.resilience4j.circuitbreaker.CircuitBreaker.State as CircuitState
import io.github.resilience4j.circuitbreaker.CircuitBreaker.StateTransition
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.melvevex.toolkit.account.settings.AccountSettingsActivity
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.campaign.view.OverlayContainer
import com.melvevex.toolkit.help.HelpActivity
import com.melvevex.toolkit.landing.LandingActivity
import com.melvevex.toolkit.notifications.NotificationScheduler
import com.melvevex.toolkit.notifications.NotificationsWorker
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.squareup.moshi.Moshi
import com.trello.rxlifecycle4.android.ActivityEvent
import common.DeepLinkReceiver
import common.organizationNameOf
import app.config.CompositeConfigSource
import config.configMap
import consent.ConsentManager
import consent.ConsentType
import app.calmelia.consent.CalmeliaConsentHandler
import contacts.dashboard.ContactsDashboardFragment
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.di.AuthError
import app.di.BaseActivity
import app.binding.DashboardBinding
import deeplink.DeeplinkType
import deeplink.paramsFromJson
import deeplink.paramsFromLinkInfo
import provider.ComponentProvider
import app.dialog.AlertDialogFragment
import app.account.AccountStatus
import app.account.ContactAction
import app.drasarel.DrasaRelService
import sollalio.AccountEmailReportingFlag
import app.font2.FontManager.FontStyle
import app.home.HomeFragment
import io.branch.referral.Branch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.Subject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.library2.LibraryDashboardFragment
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.changeevent.Screen
import app.campaigns.picker.NavDestination
import org.json.JSONObject
import app.provider.Preference
import app.prefs.AppPreferences
import app.push.PushManager
import app.campaign.analytics.ReportListener
import binding.ReportingDashboardFragment
import rxutils.ApplySchedulers
import rxutils.mapToResult
import session.AppSession
import app.util2.AppLog
import app.util2.Version
import app.account.sync.NavSection
import app.account.sync.SyncManager
import app.campaign.creation.SendTestEmailFragment
import text.isNotNullOrEmpty
import theme.BannerSuccessBackground
import theme.BannerSuccessText
import theme.BannerWarningBackground
import theme.BannerWarningText
import app.account2.TaskInvoker
import account2.UserAccountInfoManager
import app.resources.AndroidVersions
import app.resources.CustomTabsHelper
import utils.InAppNotification
import app.ui2.TextBadgeDrawable
import java.util.Date
import kotlin.math.roundToInt

/**
 * Acts as the injection target through ComponentProvider. It forwards drawer events to the current
 * content fragment, handles the permission-rationale dialog results, and receives test-send
 * results through ReportListener so it can open SendTestEmailFragment as an overlay.
 */
class LegacyDashboardActivity : BaseActivity(),
    ComponentProvider,
    DrawerLayout.DrawerListener,
    AlertDialogFragment.OnDialogFragmentActionListener,
    ReportListener {

    /**
     * These lateinit fields are filled by component.inject in onCreate. Reading any of them before
     * injection succeeds throws UninitializedPropertyAccessException, which is why onDestroy wraps
     * its notification cleanup in a catch.
     */
    lateinit var moshi: Moshi
    lateinit var appLoginManager: AccountSessionManager
    lateinit var userAccountInfoManager: UserAccountInfoManager
    /**
     * Resolved again on each access, so drawer events always reach whichever fragment sits in
     * R.id.content at that moment. It yields null when that fragment does not implement
     * DrawerListener, and the forwarding calls then do nothing.
     */
    private val lastDrawerListener: DrawerLayout.DrawerListener?
        get() = supportFragmentManager.findFragmentById(R.id.content) as? DrawerLayout.DrawerListener

    lateinit var userPreferences: AccountPrefs
    lateinit var appPreferences: AppPreferences
    lateinit var bulkActivityMonitor: BulkActivityPoller
    lateinit var syncManager: SyncManager
    lateinit var notificationManager: NotificationManagerCompat
    lateinit var permissionManager: PermissionManager
    lateinit var imagePickerManager: ImagePickerManager
    lateinit var bannerManager: CustomTabsHelper
    lateinit var userAccessValidator: PermissionChecker
    lateinit var pushManager: PushManager
    /**
     * circuitBreaker is read once for its current state. circuitBreakerObserver supplies the later
     * transitions that observeCircuitBreaker turns into banners.
     */
    lateinit var circuitBreaker: CircuitBreaker
    lateinit var circuitBreakerObserver: Observable<StateTransition>
    lateinit var getUserUseCase: TaskInvoker
    /**
     * Subscribed once in onCreate through observeCampaignChanges. CREATED events can lead to a
     * draft-not-sent local notification being scheduled.
     */
    lateinit var campaignChangedSubject: Subject<ChangeEvent>
    /**
     * Used only by handleCampaignCreated, to count campaigns after a creation event.
     */
    lateinit var getCampaignsUseCase: PageFetcher
    lateinit var localNotificationsManager: NotificationScheduler
    lateinit var drasaRel: DrasaRelService
    /**
     * Source of the organization name shown in the drawer header. When it is empty or blank, the
     * account name from userAccountInfoManager is shown instead.
     */
    lateinit var basicUserInfoPref: Preference<BasicUserInfo>
    lateinit var consentManager: ConsentManager
    lateinit var remoteParameters: CompositeConfigSource


    /**
     * Holds at most one navigation step. runAfterDrawerClosed sets it while the drawer is open,
     * and the drawer toggle's onDrawerClosed runs it and clears it. A second tap before the drawer
     * closes replaces the first.
     */
    private var pendingNavigation: Runnable? = null
    /**
     * Posted 5 s after the back-online banner appears. showServerDownBanner removes it, so a new
     * outage warning is not hidden by an earlier pending hide.
     */
    private val hideAppStatusRunnable = Runnable { binding.appStatus.visibility = View.GONE }
    /**
     * Starts as Home in onAttachFragment or onCreate. restoreState, handleIntent and openDeepLink
     * can change it before showDashboard applies it.
     */
    private lateinit var selectedDashboard: Screen
    private lateinit var drawerToggle: ActionBarDrawerToggle

    private var campaignId: String? = null
    /**
     * Set on every fragment attach. onCreate's saved-state branch and onNewIntent read it, so a
     * fragment must have attached before either of them runs.
     */
    private lateinit var attachedFragment: Fragment
    private lateinit var binding: DashboardBinding

    /**
     * Registered in onCreate and used by createCampaign and the email-template deep link. Its
     * results arrive in handleActivityResult.
     */
    private lateinit var campaignSelectionActivityLauncher: ActivityResultLauncher<Intent>
    private var toastMessage: InAppNotification.Message? = null
    private val disposables = CompositeDisposable()

    /**
     * Stays null until loadSupportPhoneNumbers finds the remote config entry. While it is null,
     * the call-support header and button are hidden in onCreate and tapping does nothing.
     */
    private var supportPhoneNumber: String? = null


    /**
     * Read from the "is_new_signup" extra. When true, onCreate schedules the inactive-user and
     * no-contacts-added local notifications for the current account.
     */
    private var isNewSignup: Boolean = false

    /**
     * Checks only the left-gravity drawer. runAfterDrawerClosed and toggleDrawer depend on it.
     */
    val isDrawerOpen: Boolean
        get() = binding.drawerLayout.isDrawerOpen(Gravity.LEFT)

    override fun onAttachFragment(fragment: Fragment) {
        // Fragments restored during super.onCreate attach before onCreate inflates its own
        // binding. A binding is created here so configureFragmentToolbar can reach its views;
        // onCreate later inflates a fresh binding and sets that one as the content view.
        if (!this::binding.isInitialized) {
            binding = DashboardBinding.inflate(layoutInflater)
        }

        // A restored fragment can attach before onCreate assigns a screen, so Home is used as the
        // default here.
        if (!this::selectedDashboard.isInitialized) {
            selectedDashboard = Screen.Home
        }

        attachedFragment = fragment
        configureFragmentToolbar(fragment)
    }

    /**
     * Sets the content's top margin to 0 so the fragment fills the space the toolbar took.
     * setupToolbarLayout reverses this by restoring the margin.
     */
    private fun hideToolbar() {
        binding.toolbar.visibility = View.GONE
        val contentParams = binding.content.layoutParams as ViewGroup.MarginLayoutParams
        contentParams.topMargin = 0
        binding.content.layoutParams = contentParams
    }

    /**
     * Removes the current fragment's drawer listener, swaps in the fragment for the requested
     * screen, then records the screen and updates the drawer highlight. For Contacts,
     * setupToolbarLayout runs first but showContactsDashboard then calls hideToolbar, so the
     * toolbar ends up hidden with a zero top margin.
     */
    private fun showDashboard(showDashboard: Screen, extra: Bundle?) {
        val current = supportFragmentManager.findFragmentById(android.R.id.content)

        if (current != null && current is DrawerLayout.DrawerListener) {
            binding.drawerLayout.removeDrawerListener(current)
        }

        when (showDashboard) {
            Screen.Home -> {
                showHomeDashboard(extra)
                hideToolbar()
            }

            Screen.Contacts -> {
                setupToolbarLayout()
                showContactsDashboard(extra)
            }

            Screen.Library -> {
                setupToolbarLayout()
                showLibraryDashboard()
            }

            Screen.Campaigns -> {
                showCampaignsDashboard(extra)
                hideToolbar()
            }

            Screen.Reporting -> {
                showReportingDashboard()
                hideToolbar()
            }
        }

        // commit() runs asynchronously, but the selection is recorded at once so the drawer
        // highlight changes before the new fragment appears.
        selectedDashboard = showDashboard
        updateSelectedDashboard()
    }


    /**
     * The top margin is the larger of the toolbar's measured height and the theme's actionBarSize,
     * which falls back to 100 px if the attribute cannot be read. Before the first layout
     * measuredHeight is 0, so actionBarSize alone sets the margin.
     */
    private fun setupToolbarLayout() {
        val styledAttrs =
            obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.actionBarSize))
        val actionBarSize = styledAttrs.getDimensionPixelSize(0, 100)
        // A TypedArray must be recycled once its value has been read.
        styledAttrs.recycle()


        binding.toolbar.visibility = View.VISIBLE
        val contentParams = binding.content.layoutParams as ViewGroup.MarginLayoutParams

        val totalHeight: Int = Integer.max(binding.toolbar.measuredHeight, actionBarSize)

        contentParams.topMargin = totalHeight
        binding.content.layoutParams = contentParams
    }


    /**
     * An existing home fragment found by tag is reused without a transaction, so it keeps its
     * state. A new one is committed asynchronously, so onDeepLink can reach it before it is
     * attached. Extras are passed on only when the fragment implements DeepLinkReceiver.
     */
    private fun showHomeDashboard(extra: Bundle?) {
        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag("home_screen")
        if (fragment == null) {
            fragment = HomeFragment()
            fm.beginTransaction().replace(R.id.content, fragment, "home_screen").commit()
        }
        if (extra != null) (fragment as? DeepLinkReceiver)?.onDeepLink(extra)
    }

    /**
     * Adds the library fragment only when none is tagged yet. The extras passed to
     * openLibraryDashboard are not forwarded here.
     */
    private fun showLibraryDashboard() {
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag("library_dashboard")
        if (fragment == null) {
            fm.beginTransaction().replace(
                R.id.content,
                LibraryDashboardFragment(),
                "library_dashboard"
            ).commit()
        }
    }

    /**
     * Same tag-based reuse as the library screen. No extras are passed to the reporting fragment.
     */
    private fun showReportingDashboard() {
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag("reporting_dashboard")
        if (fragment == null) {
            fm.beginTransaction().replace(
                R.id.content,
                ReportingDashboardFragment(),
                "reporting_dashboard"
            ).commit()
        }
    }

    /**
     * Reuses the tagged campaigns fragment, or creates and commits one. It then hands any extras,
     * such as the campaign id from handleActivityResult or a deep link, to onDeepLink.
     */
    private fun showCampaignsDashboard(extra: Bundle?) {
        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag("campaigns_dashboard")
        if (fragment == null) {
            fragment = CampaignsDashboardFragment()
            fm.beginTransaction().replace(R.id.content, fragment, "campaigns_dashboard").commit()
        }
        if (extra != null) (fragment as? DeepLinkReceiver)?.onDeepLink(extra)
    }

    private fun showContactsDashboard(extra: Bundle?) {
        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag("contacts_dashboard")
        if (fragment == null) {
            // Extras reach a newly created fragment twice: once as newInstance arguments and again
            // through onDeepLink below.
            fragment = ContactsDashboardFragment.newInstance(extra)
            fm.beginTransaction().replace(R.id.content, fragment, "contacts_dashboard").commit()
        }
        hideToolbar()
        // INVISIBLE keeps the speed-dial's layout space. openContactsDashboard calls show() on it
        // afterwards.
        binding.actionButton.visibility = View.INVISIBLE

        if (extra != null) (fragment as? DeepLinkReceiver)?.onDeepLink(extra)
    }

    /**
     * Returns silently when the overlay container is not in the layout. The fragment is added on
     * top of the current content and pushed on a named back stack, so Back pops it with the
     * slide-out animation. The tag defaults to the fragment's class name.
     */
    private fun showOverlayFragment(fragment: Fragment, tag: String? = null) {
        val container = findViewById<OverlayContainer?>(R.id.overlay_container) ?: return
        container.overlayView.targetAlpha = 0.5f
        container.backStackName = "overlay_fragment_back_stack"
        val transaction = supportFragmentManager.beginTransaction()
        // Arguments are enter, exit, popEnter and popExit: the overlay slides in from the left,
        // leaves with the slide-out on pop, and the content underneath has no animation.
        transaction.setCustomAnimations(
            R.anim.slide_in_from_left, 0, 0,
            R.anim.slide_out_to_left
        )
        transaction.add(container.id, fragment, tag ?: fragment.javaClass.name)
        transaction.addToBackStack("overlay_fragment_back_stack")
        transaction.commit()
    }

    /**
     * Runs on every fragment attach and resets the speed-dial to hidden with no action items,
     * whichever fragment attached.
     */
    private fun configureFragmentToolbar(fragment: Fragment) {
        binding.actionButton.visibility = View.GONE
        binding.actionButton.addAllActionItems(emptyList())
    }

    /**
     * setSupportActionBar must come before the stateHolder binding and the action-bar flags.
     * setupDrawer must create drawerToggle here, before onPostCreate and onResume call syncState
     * on it.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        stateHolder.bindToolbars(
            binding.toolbar,
            binding.searchToolbar
        )
        adjustSearchBoxWidth()
        setupDrawer()



        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    private fun adjustSearchBoxWidth() {
        // Applies to tablets in landscape, or to any extra-large screen in either orientation (&&
        // binds tighter than ||). Example: 2000 px wide with a 48 px offset gives a 952 px search
        // box.
        if (configuration.isTablet() && configuration.isLandscape() || configuration.isXLarge()) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val leftOffset = resources.getDimension(R.dimen.search_bar_left_offset).roundToInt()
            val boxWidth = (metrics.widthPixels * 0.5 - leftOffset).roundToInt()
            // The expanded search layout may be missing from this configuration, in which case the
            // width is left unchanged.
            val searchLayout = findViewById<LinearLayout?>(R.id.search_box_expanded)
            if (searchLayout != null) {
                searchLayout.layoutParams = Toolbar.LayoutParams(boxWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * drawerToggle both animates the home icon and, in onDrawerClosed, runs the navigation that
     * runAfterDrawerClosed deferred. The activity itself is registered as a second listener in
     * onCreate.
     */
    private fun setupDrawer() {
        drawerToggle = object : ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            R.string.app_name,
            R.string.app_name
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Copying the runnable and clearing the field before running it lets the runnable
                // queue a new navigation without that one being dropped or run twice.
                val pending = pendingNavigation
                if (pending != null) {
                    pendingNavigation = null
                    pending.run()
                }
                invalidateOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The reporting entry's visibility depends on a feature flag, so it is checked
                // again each time the drawer opens.
                updateReportingVisibility()
                invalidateOptionsMenu()
                analytics.trackEvent("U:Side Menu")
            }
        }
        binding.drawerLayout.addDrawerListener(drawerToggle)
        // Alpha 0x80 with black gives a half-transparent dark scrim behind the open drawer.
        binding.drawerLayout.setScrimColor(Color.argb(0x80, 0, 0, 0))
    }

    private fun isReportingEnabled(): Boolean {
        return drasaRel.isFeatureAllowed(AccountEmailReportingFlag, false)
    }

    /**
     * Hides the reporting entry completely (GONE) when the feature is not allowed.
     */
    private fun updateReportingVisibility() {
        binding.viewReporting.visibility =
            if (isReportingEnabled()) View.VISIBLE else View.GONE
    }

    private fun observeCircuitBreaker() {
        // Checking the current state first shows the banner at once for a breaker that is already
        // OPEN or HALF_OPEN, without waiting for a transition.
        if (circuitBreaker.state == CircuitState.OPEN ||
            circuitBreaker.state == CircuitState.HALF_OPEN
        ) {
            showServerDownBanner()
        }

        val subscription = circuitBreakerObserver
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged { old: StateTransition, current: StateTransition ->
                isSameState(old, current)
            }
            .subscribe { newStatus: StateTransition -> onCircuitStateChanged(newStatus) }
        disposables.add(subscription)
    }

    /**
     * Compares only the target state, so the source state plays no part in deduplication.
     */
    private fun isSameState(old: StateTransition, current: StateTransition): Boolean {
        return old.toState == current.toState
    }

    private fun showServerDownBanner() {
        // Cancels any pending auto-hide from an earlier back-online banner, so the warning stays
        // until a recovery transition.
        binding.appStatus.removeCallbacks(hideAppStatusRunnable)
        binding.appStatus.setTextColor(BannerWarningText.toArgb())
        binding.appStatus.setBackgroundColor(BannerWarningBackground.toArgb())
        binding.appStatus.text = getString(R.string.server_down_banner_message)
        binding.appStatus.visibility = View.VISIBLE
    }

    private fun showServerBackOnlineBanner() {
        binding.appStatus.setTextColor(BannerSuccessText.toArgb())
        binding.appStatus.setBackgroundColor(BannerSuccessBackground.toArgb())
        binding.appStatus.text = getString(R.string.server_back_online_banner_message)
        binding.appStatus.visibility = View.VISIBLE

        // Removing before posting restarts the 5 s countdown when recovery is reported twice in a
        // row.
        binding.appStatus.removeCallbacks(hideAppStatusRunnable)
        binding.appStatus.postDelayed(hideAppStatusRunnable, 5000L)
    }

    private fun observeActivityStatus() {
        // Called from onResume and bound until PAUSE, so there is one subscription per resumed
        // period. Each outcome becomes an in-app message in R.id.content; outcomes for other
        // ContactAction types show nothing.
        val subscription = bulkActivityMonitor
            .statusStream
            .compose(ApplySchedulers())
            .compose(bindUntilEvent<BulkActivityPoller.BulkActivityOutcome>(ActivityEvent.PAUSE))
            .subscribe { activityStatus: BulkActivityPoller.BulkActivityOutcome ->
                when (activityStatus) {
                    is BulkActivityPoller.BulkActivityOutcome.BulkActivitySucceeded -> {
                        val message: String? = when (activityStatus.type) {
                            ContactAction.ImportContacts -> {
                                // A missing count becomes 0 and serves as both the plural selector
                                // and the format argument. An import success also schedules the
                                // no-contacts-added push and records analytics.
                                val numberOfUploads = activityStatus.count ?: 0
                                localNotificationsManager
                                    .schedule(NotificationsWorker.WorkType.NO_CONTACTS_ADDED_PUSH_NOTIFICATION)
                                analytics.trackEvent("E:Bulk Upload Succeeded")
                                resources.getQuantityString(
                                    R.plurals.upload_status_complete, numberOfUploads,
                                    numberOfUploads, activityStatus.displayName
                                )
                            }

                            ContactAction.DeleteContactList -> {
                                val count = activityStatus.count
                                val name: String
                                if (count != null) {
                                    // Example: count 3 appends the list_contact_count plural in
                                    // parentheses directly after the display name, with no space.
                                    // A count of 0 or null leaves the display name alone.
                                    val subMessage: String? = if (count > 0) {
                                        resources.getQuantityString(
                                            R.plurals.list_contact_count,
                                            count, count
                                        )
                                    } else {
                                        null
                                    }
                                    name = if (subMessage != null) {
                                        "${activityStatus.displayName}($subMessage)"
                                    } else {
                                        activityStatus.displayName
                                    }
                                } else {
                                    name = activityStatus.displayName
                                }
                                resources.getString(
                                    R.string.delete_list_success,
                                    name
                                )
                            }

                            ContactAction.CopyContacts -> {
                                // Prefers the person count from the job result, then the outcome's
                                // count, then 0. The Number is converted to Int only to choose the
                                // plural form.
                                val successCount: Number =
                                    activityStatus.result.status.personCount
                                        ?: activityStatus.count
                                        ?: 0
                                resources.getQuantityString(
                                    R.plurals.copy_contacts_completed,
                                    successCount.toInt(), successCount
                                )
                            }

                            else -> null
                        }
                        if (message != null) {
                            // Success messages are shown for 5 000 ms. Failure messages below use
                            // InAppNotification's default duration.
                            InAppNotification.show(
                                this@LegacyDashboardActivity, message,
                                InAppNotification.Type.SUCCESS,
                                R.id.content, 5_000L
                            )
                        }
                    }

                    is BulkActivityPoller.BulkActivityOutcome.BulkActivityFailed -> {
                        // A failed outcome carries its type and display name in the nested
                        // activity, not at the top level as a success does.
                        val message: String? = when (activityStatus.activity.type) {
                            ContactAction.ImportContacts -> {
                                analytics.trackEvent("E:Bulk Upload Failed")
                                resources.getString(R.string.bulk_upload_error)
                            }

                            ContactAction.DeleteContactList -> {
                                resources.getString(
                                    R.string.delete_list_error,
                                    activityStatus.activity.displayName
                                )
                            }

                            ContactAction.CopyContacts -> {
                                resources.getString(
                                    R.string.copy_contacts_failed
                                )
                            }

                            else -> null
                        }
                        if (message != null) {
                            InAppNotification.show(
                                this@LegacyDashboardActivity, message,
                                InAppNotification.Type.WARNING, R.id.content
                            )
                        }
                    }
                }
            }
        disposables.add(subscription)
    }

    /**
     * The emitted user is ignored. Each emission only re-reads the organization name from
     * basicUserInfoPref and falls back to the account name when it is null or blank.
     */
    private fun observeUser() {
        val subscription = getUserUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                val organizationName = getOrganizationName()
                binding.accountInfo.setOrganizationName(
                    if (organizationName.isNullOrBlank()) userAccountInfoManager.getAccountName()
                    else organizationName
                )
            }
        disposables.add(subscription)
    }

    /**
     * Only subscribed when notifications are allowed: below Android 13, when POST_NOTIFICATIONS is
     * already granted, or after a grant arrives in handlePermissionResult. It is bound until
     * DESTROY.
     */
    private fun observeSyncEvents() {
        val subscription = syncManager.syncStateChanges
            .compose(bindUntilEvent<Set<NavSection>>(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { syncCategories: Set<NavSection> -> handleSyncCategories(syncCategories) }
        disposables.add(subscription)
    }

    /**
     * Turns the active sync sections into one ongoing notification with id 1 on channel "Sync". An
     * empty set cancels it. Example: CONTACTS, CAMPAIGNS and LIBRARY give "contact_sync,
     * campaign_sync, and library_sync" built from those string resources.
     */
    private fun handleSyncCategories(syncCategories: Set<NavSection>) {
        try {
            val categories = syncCategories.size
            if (categories == 0) {
                notificationManager.cancel(1)
                return
            }

            val builder = StringBuilder()
            var index = 1
            for (category in syncCategories) {
                val syncType: String?
                if (categories == 2 && index == 2) {
                    builder.append(" and ")
                } else if (categories > 2) {
                    if (index == categories) {
                        builder.append(", and ")
                    } else if (index in 2..<categories) {
                        builder.append(", ")
                    }
                }
                ++index
                syncType = when (category) {
                    NavSection.CONTACTS -> resources.getString(R.string.contact_sync)
                    NavSection.CAMPAIGNS -> resources.getString(R.string.campaign_sync)
                    NavSection.LIBRARY -> resources.getString(R.string.library_sync)
                    else -> "Data"
                }
                builder.append(syncType)
            }

            val resultIntent = Intent(application, LegacyDashboardActivity::class.java)
            // Tapping the notification opens this activity. FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later.
            val pIntent = PendingIntent.getActivity(application, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE)

            val title = resources.getString(R.string.sync_title)
            val text = resources.getString(R.string.sync_text, builder.toString())
            // setProgress(0, 0, true) shows an indeterminate bar, and setOngoing keeps the
            // notification from being swiped away until it is cancelled with id 1.
            val notification = Notification.Builder(application, "Sync")
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(0, 0, true)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_ctct_logo)
                .setContentIntent(pIntent)
                .build()

            val channelName = resources.getString(R.string.sync_channel_name)
            val channel =
                NotificationChannel("Sync", channelName, NotificationManager.IMPORTANCE_LOW)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel)
                notificationManager.notify(1, notification)
            }
        } catch (e: ConcurrentModificationException) {
            // The set can change while it is being iterated. In that case the notification is
            // cancelled instead of showing a partial list.
            AppLog.logException(e)
            notificationManager.cancel(1)
        }


    }


    /**
     * Events are handled on whatever thread the subject emits on, since no scheduler is applied.
     * The subscription is also added to disposables, so onDestroy ends it even though onCreate
     * ignores the return value.
     */
    private fun observeCampaignChanges(): Disposable {
        val subscription = campaignChangedSubject.subscribe { event: ChangeEvent ->
            handleCampaignCreated(event)
        }
        disposables.add(subscription)
        return subscription
    }

    private fun loadMenuConfig() {
        // Loads the config on the IO dispatcher. A null result becomes a default MenuConfig, and
        // setupMenuBadges then runs back on the main thread. lifecycleScope cancels the work if
        // the activity is destroyed first.
        lifecycleScope.launch {
            val config: MenuConfig? = withContext(Dispatchers.IO) {
                MenuConfigLoader(this@LegacyDashboardActivity).load()
            }
            menuConfig = config ?: MenuConfig()
            setupMenuBadges()
        }
    }


    /**
     * If menu items configured then shows "NEW" badge next to it.
     */
    private fun setupMenuBadges() {
        // Each drawer entry gets the semibold typeface, and the "NEW" badge if
        // applyMenuItemStyle's version check calls for it.
        applyMenuItemStyle(binding.viewHome)
        applyMenuItemStyle(binding.viewCampaigns)
        applyMenuItemStyle(binding.actionCreate)
        applyMenuItemStyle(binding.viewReporting)
        applyMenuItemStyle(binding.viewContacts)
        applyMenuItemStyle(binding.viewLibrary)
        applyMenuItemStyle(binding.actionSettings)
        applyMenuItemStyle(binding.actionHelp)
    }


    private fun getOrganizationName(): String? {
        // Returns null when no BasicUserInfo has been stored yet. Callers then show the account
        // name instead.
        val basicUserInfo = basicUserInfoPref.get()
        if (basicUserInfo != null) {
            return organizationNameOf(basicUserInfo)
        }
        return null
    }

    /**
     * Shows the account name in the side navigation.
     */
    private fun refreshAccountInfo() {
        val organizationName = getOrganizationName()
        binding.accountInfo.setOrganizationName(
            if (organizationName.isNullOrBlank()) userAccountInfoManager.getAccountName()
            else organizationName
        )

        binding.accountInfo.setOrganizationNameColors(
            getColor(R.color.gray_900),
            this@LegacyDashboardActivity
        )
        // An empty string is shown when the account id is unavailable.
        binding.accountInfo.setUsername(userAccountInfoManager.getAccountId() ?: "")
        binding.accountInfo.setUsernameTextColor(getColor(R.color.gray_900))
        binding.accountInfo.setBackgroundColor(getColor(R.color.bg_card))
    }

    /**
     * Lets fragments ask whether the contacts screen is the selected one.
     */
    val isOnContactsDashboard: Boolean
        get() = selectedDashboard == Screen.Contacts


    private fun loadSupportPhoneNumbers() {

        try {
            // The account's own country code is used first, then the physical address's country
            // code. If both are null, the world number is chosen.
            val countryCode = userPreferences.getAccountInfo()?.countryCode
                ?: userPreferences.getAccountInfo()?.physicalAddress?.countryCode

            val numbersJson = configMap(remoteParameters, "support_phone_numbers")

            if (numbersJson != null) {
                val json = JSONObject(numbersJson)

                // Comparison is case-insensitive through lowercase(). Example: "CA" becomes "ca"
                // and picks trial_us_ca, while "fr" falls through to trial_world. A missing key or
                // bad JSON throws, is logged, and leaves the previous number in place.
                supportPhoneNumber = when (countryCode?.lowercase()) {
                    "us", "ca" -> json.getString("trial_us_ca")
                    "gb", "uk" -> json.getString("trial_gb")
                    else -> json.getString("trial_world")
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to parse support phone numbers")
        }
    }

    private fun hasSupportNumber(): Boolean {
        return supportPhoneNumber != null
    }

    /**
     * Identity comparison is enough because enum entries are singletons. Contacts highlights its
     * wrapper view, not the inner text view.
     */
    private fun updateSelectedDashboard() {
        binding.viewHome.isSelected = selectedDashboard === Screen.Home
        binding.viewCampaigns.isSelected = selectedDashboard === Screen.Campaigns
        binding.viewContactsWrapper.isSelected = selectedDashboard === Screen.Contacts
        binding.viewLibrary.isSelected = selectedDashboard === Screen.Library
        binding.viewReporting.isSelected = selectedDashboard === Screen.Reporting
    }

    /**
     * Reads keys from saved state or from intent extras; any key that is absent leaves its field
     * unchanged. has_changed_user schedules recreate() but the remaining keys are still read.
     */
    private fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            if (bundle.getBoolean("has_changed_user")) {
                recreate()
            }
            if (bundle.containsKey("campaign_id")) {
                campaignId = bundle.getString("campaign_id")
            }
            if (bundle.containsKey("toast_message")) {
                toastMessage = bundle.getSerializable("toast_message") as InAppNotification.Message
            }
            if (bundle.containsKey("selected_dashboard")) {
                selectedDashboard = bundle.getSerializable("selected_dashboard") as Screen
            }
            if (bundle.containsKey("is_new_signup")) {
                isNewSignup = bundle.getBoolean("is_new_signup")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate so the window and inflated views use it.
        this.setTheme(R.style.AppTheme_Default)

        // If injection throws a NullPointerException, super.onCreate is still called, as the
        // framework requires before finish(). The activity then closes and hands over to
        // DelegateActivity.
        try {
            component.inject(this)
            userPreferences.setLastAppStartDate(Date())
        } catch (e: NullPointerException) {
            super.onCreate(savedInstanceState)
            AppLog.error("❗❗❗ leaving DashboardActivity because of $e ❗❗❗")
            finish()
            startActivity(DelegateActivity.createIntentWithMessage(this, null))
            return
        }

        super.onCreate(savedInstanceState)

        // When the session is not verified yet, sign-in is checked on the IO dispatcher without
        // blocking the UI. The early return covers the case where there is no current account.
        if (!appLoginManager.isSessionVerified()) {
            lifecycleScope.launch(Dispatchers.IO) {
                val account = appLoginManager.currentAccount
                if (account == null) {
                    return@launch
                }
                when (appLoginManager.ensureSignedIn()) {
                    AccountSessionManager.SignInResult.SUCCESS -> {
                        consentManager.refreshConsents()
                    }

                    AccountSessionManager.SignInResult.FAILED -> {
                        // The in-app message touches views, so it is posted to the main
                        // dispatcher.
                        withContext(Dispatchers.Main) {
                            InAppNotification.show(
                                this@LegacyDashboardActivity,
                                getString(R.string.service_unavailable_error_msg),
                                InAppNotification.Type.WARNING,
                                R.id.content
                            )
                        }
                    }

                    // Expired tokens, blocked accounts and deactivated accounts each end the
                    // session with their own AuthError. Only the blocked case uses forceLogout
                    // with the service-unavailable message.
                    AccountSessionManager.SignInResult.INACTIVE_TOKENS -> {
                        appLoginManager.signOut(account, reason = AuthError.TokensExpired)
                    }

                    AccountSessionManager.SignInResult.ACCOUNT_BLOCKED -> {
                        appLoginManager.forceLogout(
                            account,
                            R.string.service_unavailable_error_msg,
                            AuthError.UserBlocked
                        )
                    }

                    AccountSessionManager.SignInResult.ACCOUNT_DEACTIVATED -> {
                        appLoginManager.signOut(account, reason = AuthError.UserDeactivated)
                    }
                }
            }

        }
        // Registered before the signed-out redirect, because registerForActivityResult has to be
        // called before the activity is started.
        campaignSelectionActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleActivityResult(result) }
        observeCampaignChanges()
        selectedDashboard = Screen.Home
        // A signed-out user is sent to the landing screen before the binding is inflated.
        // onDestroy therefore has to cope with fields that were never set.
        if (redirectToLandingIfNeeded()) {
            return
        }
        binding = DashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (AndroidVersions.isAndroid15OrLater()) {
            // Insets are applied by onApplyWindowInsets only on Android 15 and later. Earlier
            // versions keep the layout's default behaviour.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
                onApplyWindowInsets(
                    view,
                    insets
                )
            }
        }
        observeUser()

        refreshAccountInfo()
        loadSupportPhoneNumbers()
        setupToolbar()
        // Saved state takes priority and is reused as the screen extras. Otherwise the launch
        // intent's extras are restored and routed through handleIntent, which can change
        // selectedDashboard and add extras.
        val bundle: Bundle? = if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            // Depends on a fragment having attached during super.onCreate's restoration, otherwise
            // attachedFragment is unset.
            configureFragmentToolbar(attachedFragment)
            savedInstanceState
        } else if (intent != null) {
            val intent = intent
            restoreState(intent.extras)
            val account = appLoginManager.currentAccount
            val environment = account?.environment
            // New-signup reminders need both the username and the account environment, so nothing
            // is scheduled while either is missing.
            if (isNewSignup && account != null && environment != null) {
                localNotificationsManager.scheduleInactiveUser(account.username, environment)
                localNotificationsManager.scheduleNoContactsAdded(account.username, environment)
            }
            val intentExtras = handleIntent(intent)
            // Clearing the intent means later reads of intent do not see launch data that has
            // already been routed.
            setIntent(null)
            intentExtras
        } else {
            null
        }

        showDashboard(selectedDashboard, bundle)
        loadMenuConfig()
        observeCircuitBreaker()
        binding.viewContactsWrapper.visibility =
            if (!hasNoContactAccess()) View.VISIBLE else View.GONE
        updateTrialBanner()

        // POST_NOTIFICATIONS is a runtime permission from API 33 (Tiramisu). A missing permission
        // is requested only if the user has not denied it before; otherwise sync events stay
        // unobserved until a grant arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val pushPermissionRequest = buildPushPermissionRequest()
            if (pushPermissionRequest != null) {
                if (!userPreferences.isPushPermissionDenied()) {
                    permissionManager.request(this, pushPermissionRequest)
                }
            } else {
                observeSyncEvents()
            }
        } else {
            observeSyncEvents()
        }

        // Missing version names become empty strings. A changed version is stored in both
        // preference stores and flagged as updated; an unchanged one only calls
        // onVersionUnchanged.
        var currentVersion: String = appVersionName(application) ?: ""
        var lastVersion: String = appPreferences.applicationVersion ?: ""
        if (currentVersion == lastVersion) {
            appPreferences.onVersionUnchanged()
        } else {
            appPreferences.applicationVersion = currentVersion
            userPreferences.setLastSavedAppVersion(Version.parse(currentVersion))
            appPreferences.setVersionUpdated(true)
        }

        // Keeps the overlay's reveal circle as large as the reveal area after every layout pass.
        // The old bounds are not used.
        binding.revealArea.addOnLayoutChangeListener { view: View, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int ->
            updateSearchCircleSize(
                binding, view, i1, i2, i3, i4, i5, i6, i7, i8
            )
        }

        // Keeps the overlay's circle centre on the speed-dial's main button as that button moves.
        binding.actionButton.addOnLayoutChangeListener { view, i1, i2, i3, i4, i5, i6, i7, i8 ->
            updateSpeedDialCenter(binding, view, i1, i2, i3, i4, i5, i6, i7, i8)
        }

        binding.actionButton.setOnActionSelectedListener { actionItem ->
            onSpeedDialAction(actionItem)
        }

        // Added alongside drawerToggle, so both the toggle and the current content fragment
        // receive drawer events.
        binding.drawerLayout.addDrawerListener(this)
        updateReportingVisibility()
        binding.accountInfo.setOnClickListener { view: View? ->
            onPlansClicked(
                view
            )
        }

        binding.viewHome.setOnClickListener { view: View? -> onHomeClicked(binding, view) }
        binding.viewCampaigns.setOnClickListener { v: View? -> onCampaignsClicked(binding, v) }
        binding.actionCreate.setOnClickListener { v: View? -> onCreateClicked(binding, v) }
        binding.viewReporting.setOnClickListener { view: View? -> onReportingClicked(view) }
        binding.viewContactsWrapper.setOnClickListener { v: View? -> onContactsClicked(binding, v) }
        binding.viewLibrary.setOnClickListener { v: View? -> onLibraryClicked(binding, v) }
        binding.actionHelpCenter.setOnClickListener { v: View? -> onHelpClicked(binding, v) }
        binding.actionSettings.setOnClickListener { v: View? -> onSettingsClicked(binding, v) }
        binding.callSupportButton.setOnClickListener { v: View? -> onCallSupportClicked(v) }
        // Visibility is set once, from the number loaded above. An empty-number tap is already
        // handled by onCallSupportClicked.
        binding.callSupportHeader.visibility = if (hasSupportNumber()) View.VISIBLE else View.GONE
        binding.callSupportButton.visibility =
            if (!hasSupportNumber()) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose() the CompositeDisposable disposes anything added later at once, so no
        // subscription outlives this activity.
        disposables.dispose()
        if (this::campaignSelectionActivityLauncher.isInitialized) {
            campaignSelectionActivityLauncher.unregister()
        }
        InAppNotification.dismiss(this)
        try {
            // Passing an empty set cancels notification id 1. If injection failed, the
            // notificationManager field was never set and the resulting exception is swallowed.
            handleSyncCategories(emptySet()) // Remove any notifications on destroy
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    /**
     * Handles intents delivered to the running instance. Signed-out users are redirected;
     * otherwise the intent is routed, its extras are restored, the drawer is closed, account and
     * support data are reloaded, and the chosen screen is shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (redirectToLandingIfNeeded()) {
            return
        }
        val intentExtras = handleIntent(intent)
        // handleIntent returns the intent's extras after its own changes, so restoreState sees
        // keys such as is_new_signup and campaign_id from the new intent.
        restoreState(intentExtras)
        binding.drawerLayout.closeDrawers()
        refreshAccountInfo()
        loadSupportPhoneNumbers()
        showDashboard(selectedDashboard, intentExtras)
        configureFragmentToolbar(attachedFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer, so the header's organization name is refreshed first.
        if (item.itemId == android.R.id.home) {
            val organizationName = getOrganizationName()
            binding.accountInfo.setOrganizationName(
                if (organizationName.isNullOrBlank()) userAccountInfoManager.getAccountName() else organizationName
            )
            drawerToggle.onOptionsItemSelected(item)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Called after state restoration so the hamburger icon matches whether the drawer was
        // restored open or closed.
        drawerToggle.syncState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val msg = permissionManager.requestFor(requestCode)
        // Only the push-notification request is handled here. Results for other request codes go
        // no further than super.
        if (msg?.name == "push_notification") {
            permissionManager.handleResult(
                requestCode,
                grantResults,
                { result: PermissionRequestResult, request: PermissionRequest ->
                    handlePermissionResult(
                        result,
                        request
                    )
                }
            )
        }
    }

    /**
     * Account info is refreshed and the toggle synced before the signed-out check, so those two
     * steps run even when the activity then redirects.
     */
    protected override fun onResume() {
        super.onResume()
        refreshAccountInfo()
        drawerToggle.syncState()
        if (redirectToLandingIfNeeded()) {
            return
        }

        if (userPreferences.getAccountStatus() !is AccountStatus.Open) {
            // For any status other than Open, each update refreshes the trial banner. takeUntil
            // completes the stream once an Open status is emitted, and the completion callback
            // redraws the banner from the stored status.
            userAccountInfoManager.accountStatusUpdates()
                .compose(bindToLifecycle<AccountStatus>())
                .takeUntil(
                    userAccountInfoManager.accountStatusUpdates()
                        .filter { status: AccountStatus -> status is AccountStatus.Open }
                )
                .subscribe(
                    { accountStatus: AccountStatus -> updateTrialBanner(accountStatus) },
                    { error: Throwable -> AppLog.logException(error) },
                    { updateTrialBanner() }
                )
                .also { subscription -> disposables.add(subscription) }
        }

        // The contacts entry is shown only while the user holds the contacts scope.
        binding.viewContactsWrapper.visibility =
            if (!hasNoContactAccess()) View.VISIBLE else View.GONE

        // Active until PAUSE. Each account-info emission checks the contacts scope again.
        userAccountInfoManager.getAccountInfoStream()
            .compose(bindUntilEvent<AccountInfo>(ActivityEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { accountInfo: AccountInfo -> this.acceptAccountInfo(accountInfo) }
            .also { subscription -> disposables.add(subscription) }

        // Calmelia's consent handler reads the user and account info this sync stores (absent on a fresh sign-in).
        syncManager.startAccountSync {
            // The consent is applied in a coroutine once startAccountSync calls back, so the
            // handler reads the data that sync stored.
            lifecycleScope.launch { consentManager.applyHandlerConsent(ConsentType.FUNCTIONAL, CalmeliaConsentHandler::class) }
        }
        // Subscribed again on every resume because the previous subscription ended at PAUSE.
        observeActivityStatus()
        AppSession.instance().refresh()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Only the selected screen is written to saved state. The other keys restoreState reads
        // come from intent extras.
        savedInstanceState.putSerializable("selected_dashboard", selectedDashboard)
    }

    /**
     * These four callbacks only forward to the current content fragment when it is a
     * DrawerListener.
     */
    override fun onDrawerClosed(drawerView: View) {
        lastDrawerListener?.onDrawerClosed(drawerView)
    }

    override fun onDrawerOpened(drawerView: View) {
        lastDrawerListener?.onDrawerOpened(drawerView)
    }

    override fun onDrawerStateChanged(newState: Int) {
        lastDrawerListener?.onDrawerStateChanged(newState)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        lastDrawerListener?.onDrawerSlide(drawerView, slideOffset)
    }

    /**
     * Public so fragments can open or close the left drawer.
     */
    fun toggleDrawer() {
        if (isDrawerOpen) {
            binding.drawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            binding.drawerLayout.openDrawer(Gravity.LEFT)
        }
    }

    fun openCampaignsDashboard(deepLinkInfo: Bundle?) {
        showDashboard(Screen.Campaigns, deepLinkInfo)
    }

    /**
     * Calls show() on the speed-dial after showContactsDashboard has made it INVISIBLE.
     */
    fun openContactsDashboard(bundle: Bundle?) {
        showDashboard(Screen.Contacts, bundle)
        binding.actionButton.show()
    }

    fun openLibraryDashboard(deepLinkInfo: Bundle?) {
        showDashboard(Screen.Library, deepLinkInfo)
    }

    override fun notifyResult(
        campaignId: String,
        primaryActivityId: String,
        campaignStatus: CampaignStatus
    ) {
        // The test-send screen opens as an overlay on top of the current dashboard, and Back
        // removes it.
        showOverlayFragment(
            SendTestEmailFragment.newInstance(campaignId, primaryActivityId, campaignStatus)
        )
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun onDialogFragmentAction(
        tag: String,
        actionType: AlertDialogFragment.DialogAction,
        editedText: String?,
        actionData: Parcelable?
    ) {
        // Dialogs tagged "permissionRationaleWithRetry" expect a PermissionRequest in actionData;
        // the POSITIVE branch's cast throws for anything else. Declining shows a denied banner in
        // fragment_container, except for the push-notification request.
        if (tag == "permissionRationaleWithRetry") {
            when (actionType) {
                AlertDialogFragment.DialogAction.POSITIVE -> permissionManager.request(
                    this,
                    actionData as PermissionRequest
                )

                AlertDialogFragment.DialogAction.NEGATIVE -> if (actionData is PermissionRequest && actionData.name != "push_notification") {
                    showPermissionDeniedBanner(
                        actionData,
                        this,
                        R.id.fragment_container
                    )
                }

                else -> {}
            }
        } else if (tag == "permissionRationaleWithSettings") {
            when (actionType) {
                AlertDialogFragment.DialogAction.POSITIVE ->

                    startActivity(imagePickerManager.settingsIntent())

                AlertDialogFragment.DialogAction.NEGATIVE -> showPermissionDeniedBanner(
                    actionData as PermissionRequest,
                    this,
                    R.id.fragment_container
                )

                else -> {}
            }
        } else {
            // Any other tag is passed to every visible fragment that implements the listener. If
            // none is visible, the action is dropped.
            supportFragmentManager.fragments.filter {
                it.isVisible && it is AlertDialogFragment.OnDialogFragmentActionListener
            }
                .forEach {
                    (it as AlertDialogFragment.OnDialogFragmentActionListener).onDialogFragmentAction(
                        tag, actionType,
                        editedText, actionData
                    )
                }
        }
    }

    private fun onCallSupportClicked(v: View?) {
        // ACTION_DIAL only prefills the dialer, so no call permission is needed. Nothing happens
        // when no number was loaded. Loaded again for the account's country, which a fresh
        // sign-in's account sync stores after onCreate.
        loadSupportPhoneNumbers()
        supportPhoneNumber?.let { number ->
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$number")
            )
            startActivity(intent)
            // Analytics is recorded only when a number was loaded and the dialer was started.
            analytics.trackEvent("U:Consultant Phone Number Card Tapped")
        }
    }

    private fun countItems(m: CampaignsPage): Int = m.campaigns.size

    /**
     * True only for a successful count of exactly 1. A failed Result gives null and so false.
     */
    private fun isSingleItem(x: Result<Int>): Boolean {
        return x.getOrNull() == 1
    }

    /**
     * Runs only when the remote flag is true; null counts as off. The account environment is
     * passed as the account argument, and the event's ids must not be empty, since first() throws
     * on an empty list.
     */
    private fun saveLocalNotification(
        x: Result<Int>,
        b: ChangeEvent
    ) {
        if (remoteParameters.getBoolean("enable_local_notifications") == true) {
            val account = appLoginManager.currentAccount
            if (account != null) {
                val accountID: String? = account.environment
                if (accountID != null) {
                    val campaignID: String = b.ids.first()
                    val userName: String = appLoginManager.currentAccount?.username ?: ""
                    localNotificationsManager.scheduleDraftNotSent(campaignID, userName, accountID)
                }
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so one loaded config is shared by every instance and survives
         * recreation for the life of the process.
         */
        private var menuConfig: MenuConfig? = null

        fun newIntent(context: Context): Intent {
            val intent = Intent(context, LegacyDashboardActivity::class.java)
            intent.flags = 536903681
            return intent
        }

        /**
         * Starts the activity itself and also returns the intent. The is_new_signup extra is added
         * only when true, and the branch object travels as a Parcelable extra that handleIntent
         * reads back.
         */
        fun startWithData(
            context: Context,
            uri: Uri?,
            type: String?,
            branchDeeplink: BranchUniversalObject?,
            isNewSignup: Boolean = false
        ): Intent {
            val intent = newIntent(context)
            intent.setDataAndType(uri, type)
            if (isNewSignup) intent.putExtra("is_new_signup", true)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            if (branchDeeplink != null) {
                intent.putExtra("branchDeeplinkInfo", branchDeeplink)
            }
            context.startActivity(intent)
            return intent
        }
    }

    /**
     * Uses the stored status by default. Statuses other than Trial and TrialEnded return early
     * without touching the banner.
     */
    private fun updateTrialBanner(accountStatus: AccountStatus = userPreferences.getAccountStatus()) {
        if (accountStatus !is AccountStatus.Trial && accountStatus !is AccountStatus.TrialEnded) {
            return
        }
        val trialMessage: String
        if (accountStatus is AccountStatus.Trial) {
            // Example: daysRemaining 5 puts "5" into the trial_days_remaining format. The result
            // is parsed as HTML so markup in the string resource is rendered.
            trialMessage = String.format(
                getString(R.string.trial_days_remaining),
                accountStatus.daysRemaining.toString()
            )
        } else {
            trialMessage = String.format(getString(R.string.trial_expired))
        }
        binding.trialDaysRemaining.text = Html.fromHtml(trialMessage)
        binding.trialDaysRemaining.visibility = View.VISIBLE
        fontUtils.applyTypeface(binding.trialDaysRemaining, FontStyle.REGULAR)
    }

    /**
     * Returns true after starting the landing screen and finishing, so callers must stop their own
     * work at once.
     */
    private fun redirectToLandingIfNeeded(): Boolean {
        if (appLoginManager.isSignedOut()) {
            startActivity(LandingActivity.createIntent(this, null, null, null))
            finish()
            return true
        }
        return false
    }

    private fun acceptAccountInfo(accountInfo: AccountInfo) {
        updateContactsVisibility(accountInfo)
    }

    /**
     * Visibility depends only on the contacts scope check. The AccountInfo passed in is not read.
     */
    private fun updateContactsVisibility(accountInfo: AccountInfo?) {
        binding.viewContactsWrapper.visibility =
            if (!hasNoContactAccess()) View.VISIBLE else View.GONE
    }

    private fun hasNoContactAccess(): Boolean = !userAccessValidator.hasScope(ContactScopes.contacts())

    /**
     * System bars and the display cutout are combined, and the top inset sizes the status-bar
     * background and pushes the main layout down. The other sides become margins on the root.
     * CONSUMED stops children from applying the insets again.
     */
    private fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        binding.statusBarBg.layoutParams.height = insets.top
        val mainParams = binding.mainLayout.layoutParams as ViewGroup.MarginLayoutParams
        mainParams.topMargin = insets.top
        binding.mainLayout.layoutParams = mainParams
        val viewParams = view.layoutParams as ViewGroup.MarginLayoutParams
        viewParams.leftMargin = insets.left
        viewParams.rightMargin = insets.right
        viewParams.bottomMargin = insets.bottom
        view.layoutParams = viewParams
        return WindowInsetsCompat.CONSUMED
    }

    private fun updateSearchCircleSize(
        dashboardBinding: DashboardBinding,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Uses the reveal area's new bounds. Example: left 0 and right 1080 give a circle width of
        // 1080.
        dashboardBinding.overlay.circleWidth = right - left
        dashboardBinding.overlay.circleHeight = bottom - top
    }

    private fun updateSpeedDialCenter(
        dashboardBinding: DashboardBinding,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Converts the main FAB's centre into the speed-dial's parent coordinates. Example:
        // speed-dial left 800, FAB right 180, FAB width 112 gives 800 + 180 − 56 = 924.
        val buttonX: Int =
            dashboardBinding.actionButton.mainFab.right + dashboardBinding.actionButton.left -
                (dashboardBinding.actionButton.mainFab.width / 2)
        val buttonY: Int =
            dashboardBinding.actionButton.mainFab.bottom + dashboardBinding.actionButton.top -
                (dashboardBinding.actionButton.mainFab.height / 2)
        dashboardBinding.overlay.buttonCenterX = buttonX
        dashboardBinding.overlay.buttonCenterY = buttonY
    }

    private fun onSpeedDialAction(actionItem: SpeedDialActionItem): kotlin.Boolean {
        supportFragmentManager.findFragmentByTag("contacts_dashboard")

        return false
    }

    private fun onPlansClicked(view: View?) {
        // Opens account settings without choosing a plans-and-features segment.
        navigateToAccountPlans(null)
    }


    private fun onCircuitStateChanged(it: StateTransition) {
        val oldState = it.fromState
        val newState = it.toState

        // CLOSED→OPEN shows the outage banner. Any move into CLOSED from OPEN or HALF_OPEN shows
        // the recovery banner. Other transitions, such as OPEN→HALF_OPEN, change nothing, so the
        // outage banner stays up.
        if (oldState == CircuitState.CLOSED && newState == CircuitState.OPEN) {
            showServerDownBanner()
        } else if ((oldState == CircuitState.HALF_OPEN || newState != CircuitState.HALF_OPEN) &&
            oldState != CircuitState.CLOSED && newState == CircuitState.CLOSED
        ) {
            showServerBackOnlineBanner()
        }
    }

    /**
     * Each tab handler first records the tap for new-feature badges and tints the icon, then
     * navigates once the drawer has closed.
     */
    private inline fun onHomeClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.viewHome)
        navigateToHome()
    }

    private inline fun onCampaignsClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.viewCampaigns)
        navigateToEmails()
    }

    private inline fun onCreateClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.actionCreate)
        navigateToCreateCampaign()
    }

    /**
     * The reporting entry skips markTabSelected, so its badge and tint do not change on tap.
     */
    private inline fun onReportingClicked(v: View?) {
        navigateToReporting()
    }

    private inline fun onContactsClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.viewContacts)
        navigateToContacts()
    }

    private inline fun onLibraryClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.viewLibrary)
        navigateToLibrary()
    }

    private inline fun onHelpClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.actionHelp)
        navigateToHelp()
    }

    /**
     * Unlike the other entries, settings closes the drawer and starts the settings screen at once,
     * without waiting for the drawer to close.
     */
    private inline fun onSettingsClicked(binding: DashboardBinding, v: View?) {
        markTabSelected(binding.actionSettings)
        this.binding.drawerLayout.closeDrawers()
        AccountSettingsActivity.start(this)
    }

    private fun handlePermissionResult(
        result: PermissionRequestResult,
        request: PermissionRequest
    ) {
        when (result) {
            // A grant starts observing sync events and registers the account for push, but only
            // while the user is signed in.
            PermissionRequestResult.PERMISSIONS_GRANTED -> {
                analytics.trackEvent("E:Allowed Notifications")
                observeSyncEvents()
                val account = appLoginManager.currentAccount
                if (account != null && !appLoginManager.isSignedOut()) {
                    pushManager.registerAccount(account)
                }
            }

            // A rationale result counts as a denial. The stored flag stops onCreate from asking
            // again, and the account is unsubscribed from push.
            PermissionRequestResult.SHOW_PERMISSIONS_RATIONALE, PermissionRequestResult.PERMISSIONS_DENIED -> {
                AppLog.warn("⚠️push notification permission is denied ⚠️")
                analytics.trackEvent("E:Denied Notifications")
                userPreferences.setPushPermissionDenied(true)
                val account = appLoginManager.currentAccount
                if (account != null && !appLoginManager.isSignedOut()) {
                    pushManager.unsubscribeAccount(account)
                }
            }
        }
    }

    /**
     * Drawer navigation click handlers
     */

    private inline fun navigateToHome() {
        runAfterDrawerClosed { handleHomeTapped() }
    }

    /**
     * Hides the overlay panel, switches to Home and closes any open search. Run through
     * runAfterDrawerClosed, the drawer is usually already closed by the time closeDrawers is
     * called here.
     */
    private fun handleHomeTapped() {
        binding.overlayPanel.visibility = View.GONE
        showDashboard(Screen.Home, null)
        hideDrawer()
        binding.drawerLayout.closeDrawers()
    }

    private inline fun navigateToEmails() {
        runAfterDrawerClosed { handleEmailsTapped() }
    }

    private fun handleEmailsTapped() {
        analytics.trackEvent("U:Emails Tapped (Side Menu)")
        // The screen is tracked only when the user taps the dashboard that is already showing. The
        // check runs before showDashboard changes the selection.
        if (selectedDashboard === Screen.Campaigns) {
            analytics.trackScreen("S:Campaigns Dashboard")
        }
        binding.overlayPanel.visibility = View.GONE
        showDashboard(Screen.Campaigns, null)
        hideDrawer()
        binding.drawerLayout.closeDrawers()
    }

    private inline fun navigateToContacts() {
        runAfterDrawerClosed {
            handleContactsTapped()
        }
    }

    /**
     * Contacts does not close an open search. The tracking and overlay-panel steps match the other
     * entries.
     */
    private fun handleContactsTapped() {
        analytics.trackEvent("U:Contacts Tapped (Side Menu)")
        if (selectedDashboard === Screen.Contacts) {
            analytics.trackScreen("S:Contacts Dashboard - Active Contacts")
        }
        binding.overlayPanel.visibility = View.GONE
        showDashboard(Screen.Contacts, null)
        binding.drawerLayout.closeDrawers()
    }

    private inline fun navigateToLibrary() {
        runAfterDrawerClosed { handleLibraryTapped() }
    }

    /**
     * Library leaves the overlay panel's visibility as it is.
     */
    private fun handleLibraryTapped() {
        analytics.trackEvent("U:Library Tapped (Side Menu)")
        if (selectedDashboard === Screen.Library) {
            analytics.trackScreen("S:Library (Library)")
        }
        showDashboard(Screen.Library, null)
        hideDrawer()
        binding.drawerLayout.closeDrawers()
    }

    private inline fun navigateToReporting() {
        runAfterDrawerClosed { handleReportingTapped() }
    }

    /**
     * Reporting records no analytics here.
     */
    private fun handleReportingTapped() {
        showDashboard(Screen.Reporting, null)
        hideDrawer()
        binding.drawerLayout.closeDrawers()
    }

    private inline fun navigateToCreateCampaign() {

        runAfterDrawerClosed { createCampaign() }
    }

    private fun navigateToAccountPlans(showPlansAndFeaturesSegment: PlansAndFeaturesSegment? = null) {
        runAfterDrawerClosed {
            openAccountSettings(
                showPlansAndFeaturesSegment
            )
        }
    }

    /**
     * The segment is sent as its enum name under "show_plans_and_features". The extra is left out
     * when no segment is given.
     */
    private fun openAccountSettings(segment: PlansAndFeaturesSegment?) {
        val extras: Bundle = Bundle()
        if (segment != null) {
            extras.putString("show_plans_and_features", segment.name)
        }
        AccountSettingsActivity.start(
            this,
            extras
        )
    }

    private inline fun navigateToHelp() {
        runAfterDrawerClosed {
            analytics.trackEvent("U:Help Tapped (Side Menu)")
            startActivity(
                Intent(
                    this,
                    HelpActivity::class.java
                )
            )
            // When run from the pending navigation, the drawer is already closed and this call
            // does nothing.
            binding.drawerLayout.closeDrawers()
        }
    }

    /**
     * Runs the action at once when the drawer is closed. Otherwise it stores the action and closes
     * the drawer, so the screen swap or activity start happens only after the close animation
     * ends.
     */
    private fun runAfterDrawerClosed(runnable: Runnable) {
        if (!isDrawerOpen) {
            runnable.run()
            return
        }



        pendingNavigation = runnable
        binding.drawerLayout.closeDrawers()
    }

    private fun markTabSelected(tab: TextView) {
        // For tabs whose tag is listed in the config, the current version name is saved under that
        // tag and the badge end-drawable is removed, keeping the start icon. Tags must be Strings
        // for the cast below. applyMenuItemStyle then shows no badge until the version changes.
        if (menuConfig != null && menuConfig!!.showNewFeatureBadges.contains(tab.tag)) {
            val versions = userPreferences.getMenuNewFeatureBadges().toMutableMap()
            val key = tab.tag as String
            versions[key] = appVersionName(application) ?: ""
            userPreferences.saveMenuNewFeatureBadges(versions)
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(
                tab.compoundDrawablesRelative[0], null, null,
                null
            )
        }
        // The tint is applied to every tapped tab, whether it had a badge or not.
        tab.compoundDrawableTintList = ContextCompat.getColorStateList(this, R.color.menu_button)
        tab.compoundDrawableTintMode = PorterDuff.Mode.SRC_IN
    }

    /**
     * Checks in this order: vCard MIME type, then a branch deep-link path, then a custom-scheme
     * URI. Any of these may change selectedDashboard and add extras to the intent, and the
     * resulting extras are returned.
     */
    private fun handleIntent(intent: Intent): Bundle? {
        val intentUri = intent.data
        val eventType: String? = intent.getStringExtra("event_type")


        eventType?.let {
            // Example: event_type "promo" is recorded as "U:Notif Tapped (promo)".
            analytics.trackEvent(
                "U:Notif Tapped (%@)".replace("%@", it, false)
            )
        }
        val branchDeeplinkInfo: BranchUniversalObject? =
            intent.getParcelableExtra("branchDeeplinkInfo")
        var branchMetaData: JSONObject? = Branch.getInstance().latestReferringParams

        // Prefers the path in the latest referring params. If that is null or empty, the parceled
        // link object's metadata is used, and that metadata then also becomes the parameter
        // source.
        var deeplink: String? = branchMetaData?.optString("\$deeplink_path")
        if (!isNotNullOrEmpty(deeplink)) {
            deeplink = null
            if (branchDeeplinkInfo != null) {
                val linkJson = branchDeeplinkInfo.contentMetadata?.convertToJson()
                if (linkJson != null) {
                    deeplink = linkJson.optString("\$deeplink_path", "")
                    branchMetaData = linkJson
                }
            }
        }
        if (intent.type == "text/vcard" || intent.type == "text/x-vcard") {
            selectedDashboard = Screen.Contacts
            // The vCard comes from the intent data or, failing that, the EXTRA_STREAM extra. It is
            // copied under "vcard_uri" for the contacts screen to read.
            val vcardUri: Uri? =
                (intent.data ?: intent.extras?.get(Intent.EXTRA_STREAM)) as Uri?
            vcardUri?.let { intent.putExtra("vcard_uri", it) }
        } else if (isNotNullOrEmpty(deeplink)) {
            // Analytics properties come from the metadata JSON first, then from the link object,
            // and default to an empty map.
            val parameters = branchMetaData?.let { paramsFromJson(it) }
                ?: branchDeeplinkInfo?.let { paramsFromLinkInfo(it) }
                ?: emptyMap()
            analytics.trackEventWithProperties("E:Deeplink Success", parameters)
            openDeepLink(deeplink, branchMetaData, intent)
        } else if (intentUri != null) {
            val scheme = intentUri.scheme
            // Only URIs whose scheme starts with the app prefix are routed. The launch screen is
            // hidden and the toolbar shown before the host is examined.
            if (scheme != null && scheme.startsWith("com.melvevex")) {
                binding.launchScreen.visibility = View.GONE
                binding.toolbar.visibility = View.VISIBLE
                hideDrawer()
                val path = intentUri.pathSegments
                val host = intentUri.host
                when (host) {
                    "contacts" -> {
                        // Widget taps include a type query parameter. A first path segment of
                        // "add" marks the widget's add button.
                        val eventType: String? = intentUri.getQueryParameter("type")
                        if (eventType != null) {
                            val eventData = mapOf("type" to eventType)
                            if (path.getOrNull(0) == "add") {
                                analytics.trackEventWithProperties(
                                    "U:Widget Add Button Tapped",
                                    eventData
                                )
                            } else {
                                analytics.trackEventWithProperties("U:Widget Tapped", eventData)
                            }
                        }
                        selectedDashboard = Screen.Contacts
                        // Example: <scheme>://contacts/contact/123 puts "123" under
                        // contact_id_key, and /add sets contact_add_key.
                        // /contactlists/a,b?sortOrder=date passes the ids a and b, newest first.
                        // Any other shape is logged but still opens Contacts.
                        val firstSegment = path.getOrNull(0)
                        if (firstSegment == "contact") {
                            if (path.size == 2) {
                                intent.putExtra("contact_id_key", path[1])
                            } else {
                                AppLog.error("Unhandled deep link url: $intentUri")
                            }
                        } else if (firstSegment == "add") {
                            intent.putExtra("contact_add_key", true)
                        } else if (firstSegment == "contactlists" && path.size == 2) {
                            // A list-import push: its lists, newest contacts first.
                            intent.putExtra("contact_list_ids_key", path[1].split(",").toTypedArray())
                            if (intentUri.getQueryParameter("sortOrder") == "date") intent.putExtra("contact_list_sort_order_key", ContactSortField.CREATED_AT_DESC)
                        } else {
                            AppLog.error("Unhandled deep link url: $intentUri")
                        }
                    }

                    "campaigns" -> {
                        selectedDashboard = Screen.Campaigns
                        // Example: <scheme>://campaigns/sent/42 opens campaign 42's details as
                        // DONE; any other first segment means DRAFT. A path without exactly two
                        // segments only selects the Campaigns screen.
                        if (path.size == 2) {
                            intent.putExtra(
                                "campaign_status",
                                if (path[0] == "sent") ActivityStatus.DONE else ActivityStatus.DRAFT
                            )
                            intent.putExtra("campaign_id", path[1])
                            intent.putExtra("show_campaign_details", true)
                        }
                    }

                    else -> AppLog.error("Unhandled deep link url: $intentUri")
                }
            }
        }
        // Extras are read after the putExtra calls above, so the returned bundle includes them.
        return intent.extras
    }

    /**
     * Maps a deep-link path to a screen or an action. Unknown paths select Home. Contact paths
     * fall back to Home without the contacts scope. The plans, template-picker and social-connect
     * paths start activities, and the last two leave the selection unchanged.
     */
    private fun openDeepLink(deeplink: String?, params: JSONObject?, intent: Intent?) {
        val intentType = deeplink;

        when (intentType) {
            DeeplinkType.HOME.path -> {
                selectedDashboard = Screen.Home
            }

            DeeplinkType.CONTACTS.path -> {
                selectedDashboard =
                    if (hasNoContactAccess()) Screen.Home else Screen.Contacts
            }

            DeeplinkType.CONTACTS_ADD_VER1.path, DeeplinkType.CONTACTS_ADD_VER2.path -> {
                if (hasNoContactAccess()) {
                    selectedDashboard = Screen.Home
                } else {
                    selectedDashboard = Screen.Contacts
                    intent?.putExtra("contact_add_key", true)
                }
            }

            DeeplinkType.CAMPAIGNS.path -> {
                selectedDashboard = Screen.Campaigns
            }

            DeeplinkType.LIBRARY.path -> {
                selectedDashboard = Screen.Library
            }

            DeeplinkType.ACCOUNT_PLANS.path -> {
                var segment: PlansAndFeaturesSegment =
                    PlansAndFeaturesSegment.App
                // Example: platform "desktop" matches case-insensitively and picks the Desktop
                // segment. A missing platform or a missing params object keeps App.
                if (params?.optString("platform").equals(
                        "Desktop",
                        true
                    )
                ) {
                    segment =
                        PlansAndFeaturesSegment.Desktop
                }
                navigateToAccountPlans(segment)
            }

            DeeplinkType.EMAIL_TEMPLATE_PICKER.path -> {
                // This local intent hides the parameter. The template id goes to the new activity,
                // and its result returns through handleActivityResult.
                var intent = Intent(
                    this@LegacyDashboardActivity,
                    CampaignSelectionActivity::class.java
                )
                intent.putExtra("navigate_email_picker_screen", true)
                if (params != null && params.has("templateId")) {
                    intent.putExtra("templateId", params.getString("templateId"))
                }
                campaignSelectionActivityLauncher.launch(intent)
            }

            DeeplinkType.SOCIAL_CREATE.path -> {
                if (params != null && params.has("platform")) {
                    // The platform or an empty string is stored under social_create_post_key for
                    // the campaigns screen, which this branch selects.
                    intent?.putExtra("social_create_post_key", params.getString("platform"))
                } else {
                    intent?.putExtra("social_create_post_key", "")
                }
                selectedDashboard = Screen.Campaigns
            }

            DeeplinkType.SOCIAL_CONNECT.path -> {
                val intent =
                    Intent(this, SocialSettingsActivity::class.java)
                if (params != null && params.has("platform")) {
                    intent.putExtra("connect_account_platform", params.getString("platform"))
                }
                startActivity(intent)
            }

            else -> selectedDashboard = Screen.Home
        }
    }

    /**
     * Only closes the search UI through stateHolder when it is showing. Callers close the drawer
     * themselves.
     */
    private fun hideDrawer() {
        if (stateHolder.isSearchVisible()) {
            stateHolder.animateSearchClose()
        }
    }

    /**
     * Returns null when POST_NOTIFICATIONS is already held. The name "push_notification" is what
     * onRequestPermissionsResult and the dialog handler check for.
     */
    private fun buildPushPermissionRequest(): PermissionRequest? {
        val requiredPermission = PermissionRequest(
            arrayListOf("android.permission.POST_NOTIFICATIONS"),
            R.string.push_notification_permission_rationale_message,
            R.string.push_notification_permission_rationale_message_settings,
            R.string.push_notification_permission_banner_message,
            "push_notification"
        )
        if (!requiredPermission.hasAllPermissions(this)) {
            return requiredPermission
        }
        return null
    }

    private fun handleCampaignCreated(it: ChangeEvent) {
        // Only CREATED events count. All campaign types are combined with the first tab's first
        // status filter, and a local draft-not-sent notification is scheduled when the fetched
        // page holds exactly one campaign.
        if (it.changeType == ChangeType.CREATED) {
            val campaignsUseCase = getCampaignsUseCase

            @Suppress("UNCHECKED_CAST")
            val list = CampaignTypes.getAllTypes() as List<CampaignType>
            val mapItem = tabFilters
            var status: StatusFilter? = null

            // filterItems must not be empty and its first value must not be null, or this line
            // throws.
            val firstCampaignType = filterItems.first().value!!
            val campaignFilterItem = mapItem[firstCampaignType] as List<CampaignFilterItem>?
            if (campaignFilterItem != null) {
                status = campaignFilterItem.first().value as StatusFilter?
            }

            val disposable =
                (campaignsUseCase.fetchPage(
                    CampaignFilterCriteria(
                        list, status
                    ), 0, 2
                ) as Single<Result<CampaignsPage>>)
                    .mapToResult { m: Result<CampaignsPage> -> this.countItems(m.getOrThrow()) }
                    .filter { o: Result<Int> -> this.isSingleItem(o) }
                    .subscribe { o: Result<Int> -> this.saveLocalNotification(o, it) }
            disposables.add(disposable)
        }
    }

    /**
     * A show_dashboard_key of "Library" or "Campaigns" takes priority. Otherwise a non-empty
     * campaign id and activity id open the campaigns screen with the create-flow referrer; the
     * campaign name may be null.
     */
    private fun handleActivityResult(result: ActivityResult) {
        // Cancelled or failed results are ignored.
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val extra = intent.getStringExtra("show_dashboard_key")
                if ("Library" == extra) {
                    showDashboard(Screen.Library, null)
                    return
                }

                if ("Campaigns" == extra) {
                    showDashboard(Screen.Campaigns, null)
                    return
                }
                val campaignId = intent.getStringExtra("campaignId")

                campaignId?.let { its ->
                    val activityId = intent.getStringExtra("activityId")
                    activityId?.let { act ->
                        val campaignName = intent.getStringExtra("campaignName")
                        if (its.isNotEmpty() && act.isNotEmpty()) {
                            val bundle = Bundle()
                            bundle.putString("campaign_id", its)
                            bundle.putString("campaign_activity_id", act)
                            bundle.putString("campaign_name", campaignName)
                            bundle.putString("referrer", "create_campaign_flow")
                            showDashboard(Screen.Campaigns, bundle)
                        }
                    }
                }
            }
        }
    }

    private inline fun createCampaign() {
        analytics.trackEventWithProperties(
            "U:Create New campaign Tapped", mapOf(
                "from" to NavDestination.SideMenu.route
            )
        )
        // The result from the selection screen arrives in handleActivityResult.
        campaignSelectionActivityLauncher.launch(
            Intent(
                this@LegacyDashboardActivity,
                CampaignSelectionActivity::class.java
            )
        )
    }

    /**
     * Every entry gets the semibold face. A selected entry is left without badge changes. An
     * unselected entry whose tag is listed gets the "NEW" badge while the version saved for it
     * differs from the current version name; otherwise it is only tinted.
     */
    private fun applyMenuItemStyle(menuItem: TextView) {
        fontUtils.applyTypeface(
            menuItem,
            FontStyle.SEMIBOLD
        )
        if (!menuItem.isSelected()) {
            menuConfig?.let {
                val menuKeys: List<String>? = it.showNewFeatureBadges
                if (menuKeys != null) {
                    if (menuKeys.contains(menuItem.tag)) {
                        val applicationVersionCode =
                            appVersionName(application)
                        if (userPreferences.getMenuNewFeatureBadges()
                                .get(menuItem.tag) != applicationVersionCode
                        ) {
                            menuItem.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                menuItem.compoundDrawablesRelative.get(0), null,
                                TextBadgeDrawable(
                                    getString(R.string.new_feature),
                                    resources.displayMetrics
                                ), null
                            )
                        } else {
                            menuItem.setCompoundDrawableTintList(
                                ContextCompat.getColorStateList(
                                    this,
                                    R.color.menu_button
                                )
                            )
                            menuItem.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN)
                        }
                    }
                }
            }
        }
    }
}
