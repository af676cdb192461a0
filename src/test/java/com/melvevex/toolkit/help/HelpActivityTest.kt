package com.melvevex.toolkit.help

import analytics.CompositeAnalytics
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.config.CompositeConfigSource
import app.prefs.RemoteParameterPrefs
import com.melvevex.app.WebViewActivity
import com.melvevex.toolkit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The help centre opens the page of the card action the user taps (here in the app's web view: no browser). */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun aHelpCardActionOpensItsPage() {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("remote", Context.MODE_PRIVATE)
        prefs.edit().putString("help_center_urls", """{"knowledge_base_url":"https://help.example/kb"}""").commit()
        val controller = Robolectric.buildActivity(HelpActivity::class.java).create()
        // The screen's view model, as the screen would build it, over a config that holds the help centre's URLs.
        val viewModel = ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                HelpViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(RemoteParameterPrefs(prefs)))) as T
        })[HelpViewModel::class.java]
        val activity = controller.start().resume().visible().get()
        ShadowLooper.idleMainLooper()

        viewModel.onActionClicked(R.id.help_card_action_knowledge_browse)
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component?.className)
        assertEquals("https://help.example/kb", opened.getStringExtra("url"))
    }
}
