/*
 * Creates the messaging service with Robolectric after signing in at the stub gateway and
 * installing the manifest providers. It feeds the service RemoteMessage data payloads and reads
 * the posted notifications from the notification manager's shadow. The first test checks the
 * permission gate, the title and deep link, the separate early-results notification and the token
 * subscription stored at the gateway. The other two hand a notification's pending intent to
 * launchApp, build the dashboard from what it returns, and wait for the screen the tap should
 * reach.
 */
package com.melvevex.toolkit.push

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.messaging.RemoteMessage
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.signInAnn
import templatepicker.waitForText

/** The messaging service, as the manifest registers it, hands the signed-in account's pushes and token to the push manager. */
@RunWith(RobolectricTestRunner::class)
class ToolkitMessagingServiceTest : AppStartBase() {
    @Test
    fun aCampaignSentPushShowsANotificationAndANewTokenSubscribes() {
        signInAnn(gateway)
        com.melvevex.toolkit.installManifestProviders(app) // Firebase starts from its manifest provider, as in the app's process
        // create() runs the service's onCreate before the instance is returned.
        val service = Robolectric.buildService(ToolkitMessagingService::class.java).create().get()

        // event_type picks the notification, and campaign_id ends up in its link, which is checked
        // below as 42.
        val sent = RemoteMessage.Builder("sender").setData(mapOf("event_type" to "campaign.sent", "campaign_type_id" to "10", "campaign_id" to "42")).build()
        service.onMessageReceived(sent) // without the permission to post, nothing shows
        assertEquals(0, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        service.onMessageReceived(sent)
        // single() also fails if the first message, sent without the permission, had left anything
        // posted.
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(app.getString(R.string.email_campaign_sent_title), shadowOf(shown).contentTitle)
        assertEquals("com.melvevex.toolkit://campaigns/sent/42", shadowOf(shown.contentIntent).savedIntent.dataString)
        // the campaign's early results get their own tap, with their own payload, beside the sent one's
        service.onMessageReceived(RemoteMessage.Builder("sender").setData(mapOf("event_type" to "campaign.early_results", "campaign_type_id" to "10", "campaign_id" to "42")).build())
        // Both notifications must be present, told apart by the event_type extra of their saved
        // intents; the set ignores order.
        assertEquals(setOf("campaign.sent", "campaign.early_results"), shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("event_type") }.toSet())

        service.onNewToken("device-token-1")
        // The subscription reaches the gateway asynchronously, so the table is polled for at most
        // 100 × 50 ms = 5 seconds, after which single() fails if it is still empty.
        repeat(100) { if (gateway.store.table("push_subscriptions").isEmpty()) Thread.sleep(50) }
        // The token is subscribed for the signed-in account.
        assertEquals("ann", gateway.store.table("push_subscriptions").values.single()["owner"])
    }

    /** Tapped on a cold start, a sent campaign's push opens the campaign's details once the Campaigns list has come. */
    @Test
    fun aCampaignSentPushOpensItsCampaign() {
        signInAnn(gateway)
        // Marks the stub campaign as done so it counts as sent.
        val sent = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["currentStatus"] = CampaignsEndpoints.DONE }
        // A send for the campaign's primary activity, run an hour (3,600,000 ms) ago.
        gateway.store.put("email_sends", mutableMapOf("activity_id" to sent["primaryActivityId"], "run_date" to System.currentTimeMillis() - 3_600_000))
        // Stats for that activity, which give the details screen its opens metric to show.
        gateway.store.put("email_activity_stats", mutableMapOf("id" to sent["primaryActivityId"], "sends" to 2, "opens" to 1, "successful_delivery" to 2))
        // Granted before the message, so the first message posts.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        com.melvevex.toolkit.installManifestProviders(app)
        val service = Robolectric.buildService(ToolkitMessagingService::class.java).create().get()

        // Uses the stub's campaign id so the tap leads to a stored campaign.
        service.onMessageReceived(RemoteMessage.Builder("sender").setData(mapOf("event_type" to "campaign.sent",
            "campaign_type_id" to "10", "campaign_id" to sent["campaignId"] as String)).build())
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val next = launchApp(compose, shadowOf(shown.contentIntent).savedIntent) // the user taps it
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()
        compose.waitForText(app.getString(R.string.details_metric_opens)) // its details, not only the list
    }

    @Test
    fun aListImportPushOpensTheImportedList() {
        signInAnn(gateway)
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1",
            "email_address" to mapOf("address" to "bob@mail.example"), "list_memberships" to listOf("l1")), "contact_id")
        // carol belongs to no list, so her absence below shows the screen is filtered to the
        // imported list.
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c2", "email_address" to mapOf("address" to "carol@mail.example")), "contact_id")
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        com.melvevex.toolkit.installManifestProviders(app)
        val service = Robolectric.buildService(ToolkitMessagingService::class.java).create().get()

        // import_list_ids names l1, the list that holds only bob.
        service.onMessageReceived(RemoteMessage.Builder("sender").setData(mapOf("event_type" to "contacts.list_import", "import_list_ids" to "l1")).build())
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(app.getString(R.string.contacts_list_import_title), shadowOf(shown).contentTitle)

        val next = launchApp(compose, shadowOf(shown.contentIntent).savedIntent) // the user taps it
        // The tap leads to the dashboard.
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()
        compose.waitForText("bob@mail.example") // the imported list's contacts, and no other
        compose.onNodeWithText("carol@mail.example").assertDoesNotExist()
    }
}
