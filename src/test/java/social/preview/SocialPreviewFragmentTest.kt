package social.preview

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import analytics.CompositeAnalytics
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import app.changeevent.ResultThunk
import app.changeevent.Thunk
import app.config.CompositeConfigSource
import app.config.Preferences
import app.prefs.AppPreferences
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social3.SocialComponentProvider
import social3.SocialGraph
import social3.SocialScreenInjector

/** A saved post's preview: the app's social graph fills the screen, which loads the campaign's preview page signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SocialPreviewFragmentTest.App::class)
class SocialPreviewFragmentTest {
    /** Composes the screen on the rule's clock: an earlier test may have stalled Compose's main-thread dispatcher. */
    @get:Rule
    val compose = createEmptyComposeRule()

    class App : Application(), SocialComponentProvider {
        private val remote = object : Preferences {
            override fun getString(key: String): String? = if (key == "social_preview_url") "https://preview.test/post" else null
            override fun getValue(key: String): Any? = getString(key)
            override fun getBoolean(key: String): Boolean? = null
            override fun clear() = Unit
        }

        override fun socialScreenInjector(): SocialScreenInjector = SocialGraph(
            Moshi.Builder().build(), AppPreferences(getSharedPreferences("app", MODE_PRIVATE)), CompositeAnalytics(),
            object : ResultThunk { override fun invoke(): Any = "toolkit-test" },
            object : Thunk { override fun invoke(): Any = "token-1" },
            CompositeConfigSource(listOf(remote)),
        )
    }

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Toolkit)
            super.onCreate(savedInstanceState)
        }
    }

    private fun View.findWebView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    @Test
    fun savedPostPreviewLoadsTheCampaignPageWithTheAccountToken() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SocialPreviewFragment.newInstance(campaignId = "42"))
            .commitNow()
        // The spinner's endless animation never lets the screen idle, so the wait checks the web view itself.
        val looper = shadowOf(Looper.getMainLooper())
        var webView: WebView? = null
        compose.waitUntil(20_000) {
            Snapshot.sendApplyNotifications(); looper.idle()
            webView = host.window.decorView.findWebView()
            webView?.let { shadowOf(it).lastLoadedUrl } != null
        }

        assertEquals("https://preview.test/post?campaign_id=42", shadowOf(webView!!).lastLoadedUrl)
        assertEquals("toolkit-test", webView!!.settings.userAgentString)
        assertEquals("auth_token=token-1", CookieManager.getInstance().getCookie("preview.test"))
        // Closing the screen stops the spinner, so the tasks still queued (Compose's snapshot
        // notifications among them) run before the next test.
        controller.pause().stop().destroy()
        looper.idle()
    }
}
