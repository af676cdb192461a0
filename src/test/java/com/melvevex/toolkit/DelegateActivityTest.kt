package com.melvevex.toolkit

import android.content.Intent
import android.os.Looper
import appwidget.contactsAddIntent
import app.home.HomeFragment
import com.melvevex.toolkit.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.openDashboard

/** The launcher as the manifest starts it: the splash router sends a new user to the landing page and a signed-in one to the dashboard (once). */
@RunWith(RobolectricTestRunner::class)
class DelegateActivityTest : AppStartBase() {
    @Test
    fun aFirstLaunchOpensTheLandingPage() {
        assertEquals(LandingActivity::class.java.name, launchApp(compose).component!!.className)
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
    fun aWidgetsLinkAndASharedVCardReachTheLauncher() { // jobs 42 and 57: Android hands them to the app as its manifest says
        listOf(contactsAddIntent("total_contacts"), Intent(Intent.ACTION_SEND).setType("text/vcard")).forEach {
            assertEquals(DelegateActivity::class.java.name, app.packageManager.resolveActivity(it, 0)?.activityInfo?.name)
        }
    }
}
