package com.melvevex.toolkit.push

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import templatepicker.signInAnn

/** The messaging service, as the manifest registers it, hands the signed-in account's pushes and token to the push manager. */
@RunWith(RobolectricTestRunner::class)
class ToolkitMessagingServiceTest {
    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun aCampaignSentPushShowsANotificationAndANewTokenSubscribes() {
        signInAnn(gateway)
        com.melvevex.toolkit.installManifestProviders(app) // Firebase starts from its manifest provider, as in the app's process
        val service = Robolectric.buildService(ToolkitMessagingService::class.java).create().get()

        val sent = RemoteMessage.Builder("sender").setData(mapOf("event_type" to "campaign.sent", "campaign_type_id" to "10", "campaign_id" to "42")).build()
        service.onMessageReceived(sent) // without the permission to post, nothing shows
        assertEquals(0, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        service.onMessageReceived(sent)
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(app.getString(R.string.email_campaign_sent_title), shadowOf(shown).contentTitle)
        assertEquals("com.melvevex.toolkit://campaigns/sent/42", shadowOf(shown.contentIntent).savedIntent.dataString)

        service.onNewToken("device-token-1")
        repeat(100) { if (gateway.store.table("push_subscriptions").isEmpty()) Thread.sleep(50) }
        assertEquals("ann", gateway.store.table("push_subscriptions").values.single()["owner"])
    }
}
