package com.melvevex.toolkit

import android.content.Intent
import android.os.Looper
import android.webkit.WebViewClient
import androidx.work.impl.WorkManagerImpl
import com.melvevex.toolkit.landing.LandingActivity
import io.transcend.webview.TranscendAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher, started from the manifest's app: with no account signed in it hands over to the landing page. */
@RunWith(RobolectricTestRunner::class)
class DelegateActivityTest {
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null) // onCreate initialises WorkManager once per app

    @Test
    fun withNoAccountTheLauncherOpensTheLandingPage() {
        val launcher = Robolectric.buildActivity(DelegateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // offline, the consent SDK's page fails to load (this host loads no page); Branch answers with its own error
        TranscendAPI.webViewInstance?.let { web ->
            shadowOf(web).webViewClient.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
        }
        var next: Intent? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            next = next ?: shadowOf(launcher).nextStartedActivity
            if (next == null) Thread.sleep(100)
        }
        assertEquals(LandingActivity::class.java.name, next?.component?.className)
    }
}
