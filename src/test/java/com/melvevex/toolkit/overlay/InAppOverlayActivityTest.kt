/*
 * Opens the overlay activity from an intent built for an email-authentication group route that
 * carries a sender address and its domain. It then checks that the composed screen shows that
 * address.
 */
package com.melvevex.toolkit.overlay

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.navigation.NavRoute
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Email authentication: the overlay route the home screen sends opens that group's overlay for the sender. */
@RunWith(RobolectricTestRunner::class)
class InAppOverlayActivityTest {
    /**
     * An empty compose rule, since Robolectric starts the activity and the rule only reads what it
     * composes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Resets WorkManager's delegate to null after each test so no instance carries into the next.
     */
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theShareWithItOverlayOpensForTheSendersAddress() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val route = NavRoute.EmailAuthGroup1Route.buildRouteWithDomain("ann@shop.example", "shop.example")

        Robolectric.buildActivity(InAppOverlayActivity::class.java, InAppOverlayActivity.createIntent(context, route)).setup()
        // Runs the main looper's queued tasks so the overlay is composed before the check.
        ShadowLooper.idleMainLooper()

        compose.onNodeWithText("From address: ann@shop.example").assertIsDisplayed()
    }
}
