package com.melvevex.toolkit

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import androidx.core.view.GravityCompat
import android.widget.EditText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import appwidget.contactsAddIntent
import app.home.HomeFragment
import app.library2.ViewMode
import app.prefs.AppPreferences
import app.social.ActivityStatus
import com.melvevex.toolkit.account.settings.openDrawer
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity
import com.melvevex.toolkit.signup.SignupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import reporting.sendCampaign
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.openDashboard
import templatepicker.seedAnn
import templatepicker.signInAnn
import templatepicker.waitFor
import templatepicker.waitForText

/** The launcher as the manifest starts it: the splash router sends a new user to the landing page and a signed-in one to the dashboard (once). */
@RunWith(RobolectricTestRunner::class)
class DelegateActivityTest : AppStartBase() {
    @Test
    fun aFirstLaunchOpensTheLandingPage() {
        val next = launchApp(compose)
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        // with no account saved the landing page opens on sign-up (nothing in this version opens its tour page)
        val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        compose.waitFor("sign-up page") { landing.supportFragmentManager.fragments.filterIsInstance<SignupFragment>().singleOrNull()?.takeIf { it.isVisible } }
    }

    @Test
    fun aSignedInAccountOpensTheDashboard() {
        val dashboard = openDashboard(compose, gateway) // the launcher started the dashboard
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component == dashboard.componentName }) // once
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.supportFragmentManager.fragments.single() is HomeFragment) // the Home tab, resumed
        assertTrue(dashboard.supportFragmentManager.fragments.single().isResumed)
    }

    @Test
    fun anAccountWhoseTrialEndedGetsTheUpgradeDialogAndNoDashboard() {
        signInAnn(gateway)
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "E"))
        assertTrue(runCatching { launchApp(compose) }.isFailure) // the launcher starts no screen
        compose.waitForText(app.getString(R.string.access_restricted_title))
    }

    @Test
    fun theDashboardsFiveTabsShowTheGatewaysData() {
        gateway.store.seedAnn()
        sendCampaign(gateway.store, "Spring sale", daysAgo = 3, sends = 120, delivered = 110, opensDesktop = 30, opensMobile = 10)
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("library_files", mutableMapOf("id" to 1L, "name" to "banana.png", "height" to 10, "width" to 10, "size" to 4L,
            "url" to "${url}photos/banana.png", "folder" to "Library", "source" to "Mobile", "type" to "PNG", "status" to "Active",
            "thumbnail" to mapOf("width" to 10, "height" to 10, "url" to "${url}photos/banana.png"), "external_url" to "${url}photos/banana.png",
            "is_image" to true, "modified_date" to "2026-01-02T10:00:00.000Z", "added_date" to "2026-01-02T10:00:00.000Z", "folder_id" to 0L))
        AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE))
            .imagePickerDisplay = ViewMode.List // the user's list view, which names each photo
        val dashboard = openDashboard(compose, gateway)
        compose.openDrawer(dashboard).closeDrawer(GravityCompat.START, false) // it shows the Reporting tab, the account's feature open as served
        /** Whether the screen shows [text], in a Compose node or a view. */
        fun shows(text: String): Boolean = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() ||
            generateSequence(listOf<View>(dashboard.window.decorView)) { views -> views.flatMap { v -> (v as? ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null } }
                .flatten().any { text in ((it as? TextView)?.text ?: "") }
        mapOf(R.id.view_campaigns to ("campaigns_dashboard" to "Spring sale"), R.id.view_contacts_wrapper to ("contacts_dashboard" to "Newsletter"),
            R.id.view_library to ("library_dashboard" to "banana.png"), R.id.view_reporting to ("reporting_dashboard" to "110"),
            R.id.view_home to ("home_screen" to "Ann Berg"),
        ).forEach { (tab, screen) ->
            dashboard.findViewById<View>(tab).run { assertEquals(View.VISIBLE, visibility); performClick() }
            compose.waitFor<Any>(screen.first) { dashboard.supportFragmentManager.findFragmentById(R.id.content)?.takeIf { it.tag == screen.first } }
            if (tab == R.id.view_library) { // online, the user pulls the library to sync it
                val net = dashboard.getSystemService(ConnectivityManager::class.java)
                shadowOf(net).setNetworkCapabilities(net.activeNetwork,
                    ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
                val pull = compose.waitFor("library list") { dashboard.findViewById<SwipeRefreshLayout>(R.id.swipe_lib_refresh) }
                (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as OnRefreshListener).onRefresh()
            }
            compose.waitFor<Any>(screen.second) { shows(screen.second).takeIf { it } }
        }
    }

    @Test
    fun theAppsLinksOpenTheirDashboardScreens() { // as pushes, reminders and widget taps carry them
        signInAnn(gateway)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS") // no permission request between the screens
        /** The launcher's intent for the dashboard, which the dashboard reads the link's extras into, once it shows [screen]. */
        fun open(link: String, screen: String): Intent {
            val next = launchApp(compose, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, DelegateActivity::class.java))
            assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
            val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()
            compose.waitFor(screen) { dashboard.supportFragmentManager.findFragmentByTag(screen) }
            return next
        }

        assertEquals("42", open("com.melvevex.toolkit://contacts/contact/42", "contacts_dashboard").getStringExtra("contact_id_key"))
        assertTrue(open("com.melvevex://contacts/add", "contacts_dashboard").getBooleanExtra("contact_add_key", false))
        // the campaigns links, as the launcher hands a link on (startWithData sets it as the dashboard's data)
        mapOf("sent" to ActivityStatus.DONE, "draft" to ActivityStatus.DRAFT).forEach { (kind, status) ->
            val link = LegacyDashboardActivity.newIntent(app).setData(Uri.parse("com.melvevex.toolkit://campaigns/$kind/7"))
            val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, link).setup().get()
            compose.waitFor("campaigns_dashboard") { dashboard.supportFragmentManager.findFragmentByTag("campaigns_dashboard") }
            assertEquals("7", link.getStringExtra("campaign_id"))
            assertEquals(status, link.getSerializableExtra("campaign_status"))
        }
        // a Branch link's path, in the link content the launcher hands on (startWithData's extra)
        val branchLink = io.branch.indexing.BranchUniversalObject()
            .setContentMetadata(io.branch.referral.util.ContentMetadata().addCustomMetadata("\$deeplink_path", "library"))
        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java,
            LegacyDashboardActivity.newIntent(app).putExtra("branchDeeplinkInfo", branchLink)).setup().get()
        compose.waitFor("library_dashboard") { dashboard.supportFragmentManager.findFragmentByTag("library_dashboard") }
    }

    @Test
    fun aWidgetsLinkAndASharedVCardReachTheLauncher() { // Android hands them to the app as its manifest says
        listOf(contactsAddIntent("total_contacts"), Intent(Intent.ACTION_SEND).setType("text/vcard")).forEach {
            assertEquals(DelegateActivity::class.java.name, app.packageManager.resolveActivity(it, 0)?.activityInfo?.name)
        }
    }

    /** The landing page's log-in page sends a forgotten password to the reset page, with the name typed. */
    @Test
    fun forgotPasswordOpensTheResetPageForTheNameTyped() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java, launchApp(compose)).setup().get()
        compose.waitForText(app.getString(R.string.login_page_title))
        compose.onNodeWithText(app.getString(R.string.login_page_title)).performClick()
        compose.waitFor("log-in page") { landing.findViewById<EditText>(R.id.login_username) }.setText("ann@shop.example")

        landing.findViewById<View>(R.id.forgot_password).performClick()
        val page = compose.waitFor("reset page") { shadowOf(landing).nextStartedActivity }
        assertEquals("https://app.mailer.example/account/forgot-password?username=ann%40shop.example", page.dataString) // Remote Config's forgot_password_url
    }
}
