/*
 * Connects Firebase Cloud Messaging to the app's notification backend and turns incoming pushes
 * into Android notifications. At construction it asks Firebase for the device token asynchronously
 * and creates one notification channel per PushChannel entry; the token then reaches onNewToken,
 * which stores it in preferences and subscribes the current account. registerAccount,
 * unsubscribeAccount and deregisterAccount create or delete per-account subscriptions using that
 * stored token, with deletes keyed by its SHA-256. onMessageReceived picks the text, channel,
 * group and deep link from the message's event_type. One NotificationsClient per account is cached
 * in accountClients, and every read or write of that map synchronizes on the map itself.
 */
package app.push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.melvevex.appconnect.Account
import com.melvevex.appgateway.notifications.Subscription
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

import accounts.AccountManager

import app.appVersionName

import app.http.auth.AccessTokenCache

import campaign.CampaignType

import app.util2.AppLog
import app.util2.RelativeDateFormatter
import app.util2.Version
import app.util2.formatTemplate
import app.util2.sha256

import app.config.CompositeConfigSource

import gateway.NotificationsClient

import java.util.Objects

import app.api2.ApiClient
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import push.PushChannel

import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONArray
import org.json.JSONException

import app.prefs.AppPreferences

import kotlinx.coroutines.rx3.await

class PushManager(
    private val appPreferences: AppPreferences,
    private val notificationManager: NotificationManagerCompat,
    private val accessTokens: AccessTokenCache,
    private val accountManager: AccountManager,
    application: Application,
    private val remoteParameters: CompositeConfigSource
) {

    /**
     * The Application passed in must be a ToolkitApplication; any other subclass makes this cast
     * throw ClassCastException during construction.
     */
    private val application = application as ToolkitApplication
    /**
     * getOrCreateClient fills this cache. unsubscribeAccount, deregisterAccount and the old-token
     * callback in onNewToken remove entries, so the next call for that account builds a fresh
     * client.
     */
    private val accountClients = mutableMapOf<Account, NotificationsClient>()

    /**
     * Passed to formatTemplate when the title and body templates are expanded with the message
     * data.
     */
    private val templateRenderer: RelativeDateFormatter = RelativeDateFormatter(application.resources)
    /**
     * Holds the Rx subscriptions started by onNewToken, registerAccount and unsubscribeAccount.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Used when the remote config key is missing or cannot be parsed; splitting on the comma gives
     * a two-element set.
     */
    private val defaultEventTypes = "campaign.sent,campaign.early_results".split(',').toSet()

    init {
        // The token fetch completes later on its own listener, so onNewToken can run after the
        // constructor has returned. The channels below are created synchronously.
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener {
                onTokenFetched(this, it)
            }

        PushChannel.entries.forEach {
            createNotificationChannel(it)
        }
    }

    /**
     * The channel id comes from the enum entry, so the ids that categoryOf hands to the
     * notification builder match channels created here.
     */
    private fun createNotificationChannel(type: PushChannel) {
        with(application) {
            val name = getString(type.nameRes)
            val importance = importanceOf(type)
            val channel = NotificationChannel(type.id, name, importance)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Expects a JSON array of objects, each with "event" and "minVersion". An event is kept only
     * when the running app version is at least its minVersion. For example,
     * [{"event":"contacts.list_import","minVersion":"2.0"}] gives {contacts.list_import} on
     * version 2.1 and an empty set on 1.9. The defaults do not come back when nothing qualifies.
     */
    private fun loadEventTypes(): Set<String> {
        // A missing config value returns the defaults straight away, without any parsing.
        val pushJson = remoteParameters.getString("push_notification_event_types") ?: return defaultEventTypes
        return try {
            val array = JSONArray(pushJson)
            val eventTypes = mutableSetOf<String>()
            (0 until array.length()).forEach { index ->
                val entry = array.getJSONObject(index)
                val minAppVersion = Version.parse(entry.getString("minVersion"))
                // When the app version name is unavailable, currentVersion is null and no entry
                // qualifies.
                val currentVersion = appVersionName(application)?.let { Version.parse(it) }
                val shouldOverrideDefaultEventTypes = currentVersion != null && currentVersion.isAtLeast(minAppVersion)
                if (shouldOverrideDefaultEventTypes) {
                    eventTypes.add(
                        entry.getString("event")
                    )
                }
            }
            eventTypes.toString()
            return eventTypes
        } catch (e: JSONException) {
            AppLog.error("Failed to parse push_notification_event_types, default notification types: $defaultEventTypes")
            defaultEventTypes
        }
    }

    /**
     * Chooses the channel by event-type prefix: "campaign.sent" goes to CAMPAIGNS,
     * "contacts.list_import" goes to CONTACTS, and anything else goes to GENERAL.
     */
    private fun categoryOf(eventType: String): PushChannel = when {
        eventType.startsWith("campaign.") -> PushChannel.CAMPAIGNS
        eventType.startsWith("contacts.") -> PushChannel.CONTACTS
        else -> PushChannel.GENERAL
    }

    /**
     * Campaign and contacts channels are created with high importance; every other channel gets
     * the default importance.
     */
    private fun importanceOf(type: PushChannel): Int = when(type) {
        PushChannel.CAMPAIGNS, PushChannel.CONTACTS -> NotificationManager.IMPORTANCE_HIGH
        else -> NotificationManager.IMPORTANCE_DEFAULT
    }

    /**
     * Campaign events open the sent-campaign screen for campaign_id. With the string template, a
     * missing key becomes the text "null" inside the URI. Contact imports open the imported lists
     * only when successfulDeepLink is true and fall back to the contacts root otherwise. Unknown
     * events open the app's root URI.
     */
    private fun buildDeepLink(data: Map<String, String>, successfulDeepLink: Boolean): Uri = when (data["event_type"]) {
        "campaign.sent", "campaign.early_results" -> {
            Uri.parse("com.melvevex.toolkit://campaigns/sent/${data["campaign_id"]}")
        }
        "contacts.list_import" -> {
            if (successfulDeepLink) {
                Uri.parse("com.melvevex.toolkit://contacts/contactlists/${data["import_list_ids"]}?sortOrder=date")
            } else {
                Uri.parse("com.melvevex.toolkit://contacts")
            }
        }
        else -> Uri.parse("com.melvevex.toolkit://")
    }

    /**
     * Checks run in order, so an import push carrying an error gets the error text before the
     * plain import case is considered. Campaign text needs both a matching campaign type and a
     * matching event. A null result makes onMessageReceived drop the push.
     */
    private fun bodyText(isErrorPush: Boolean, eventType: String?, type: CampaignType): String? {
        return when {
            isErrorPush && eventType == "contacts.list_import" -> getResourceString(R.string.contacts_list_import_error_body)
            eventType == "contacts.list_import" -> getResourceString(R.string.contacts_list_import_body)
            type == CampaignType.SMS_BULK && eventType == "campaign.sent" -> getResourceString(R.string.sms_campaign_sent_body)
            type == CampaignType.SMS_BULK && eventType == "campaign.early_results" -> getResourceString(R.string.sms_campaign_early_results_body)
            type == CampaignType.NEWSLETTER && eventType == "campaign.sent" -> getResourceString(R.string.email_campaign_sent_body)
            type == CampaignType.NEWSLETTER && eventType == "campaign.early_results" -> getResourceString(R.string.email_campaign_early_results_body)
            else -> null
        }
    }

    /**
     * Uses the same branch order as bodyText, so a push receives both a title and a body or
     * neither, as long as each string resource resolves.
     */
    private fun titleText(isErrorPush: Boolean, eventType: String?, type: CampaignType): String? {
        return when {
            isErrorPush && eventType == "contacts.list_import" -> getResourceString(R.string.contacts_list_import_error_title)
            eventType == "contacts.list_import" -> getResourceString(R.string.contacts_list_import_title)
            type == CampaignType.SMS_BULK && eventType == "campaign.sent" -> getResourceString(R.string.sms_campaign_sent_title)
            type == CampaignType.SMS_BULK && eventType == "campaign.early_results" -> getResourceString(R.string.sms_campaign_early_results_title)
            type == CampaignType.NEWSLETTER && eventType == "campaign.sent" -> getResourceString(R.string.email_campaign_sent_title)
            type == CampaignType.NEWSLETTER && eventType == "campaign.early_results" -> getResourceString(R.string.email_campaign_early_results_title)
            else -> null
        }
    }

    /**
     * Locking on the map makes concurrent callers share one client per account. The token lambda
     * is stored rather than a token value, so each request asks AccessTokenCache again.
     */
    private fun getOrCreateClient(account: Account): NotificationsClient = synchronized(accountClients) {
        if (!accountClients.containsKey(account)) {
            accountClients[account] = createAccountClient(account) { accessTokens.getAccessToken(account) }
        }

        accountClients[account]!!
    }

    private fun getResourceString(id: Int) = application.getString(id)


    /**
     * The host comes from the account's environment, and HTTP logging is switched off. An unknown
     * app version name is sent as an empty version string.
     */
    private fun createAccountClient(
        account: Account,
        tokenProvider: () -> String?
    ) =
        NotificationsClient.create(
            host = ApiClient.baseUrlFor(account.environment),
            tokenProvider = {tokenProvider()},
            version = appVersionName(application) ?: "",
            loggingLevel = HttpLoggingInterceptor.Level.NONE
        ) {}

    /**
     * Data flows through here from event_type, to an id and a tag, to a deep-link intent, to text
     * and a channel, and finally to notify.
     */
    fun onMessageReceived(message: RemoteMessage) {
        message.from
        Objects.toString(message.data)

        // Messages without an event_type are ignored without any log entry.
        val eventTypeId = message.data["event_type"] ?: return

        // Any non-empty error_code marks the push as an error. That selects the error text and
        // disables the import deep link.
        val isErrorPush = message.data["error_code"]?.isNotEmpty() ?: false
        // A missing campaign_type_id falls back to UNKNOWN's code before the lookup.
        val campaignType =
            CampaignType.fromCode(message.data["campaign_type_id"]?.toInt() ?: CampaignType.UNKNOWN.code)

        // Identical event and target produce the same id, so a repeated push replaces the earlier
        // notification. For example, "campaign.sent" with campaign_id 42 hashes "campaign.sent42",
        // while campaign 43 gets its own notification.
        val pushId = when (eventTypeId) {
            "campaign.sent", "campaign.early_results" -> {
                "$eventTypeId${message.data["campaign_id"]}".hashCode()
            }
            "contacts.list_import" -> {
                "$eventTypeId${message.data["import_list_id"]}".hashCode()
            }
            else -> eventTypeId.hashCode()
        }

        // Used as the group key: campaign pushes are grouped per campaign id, and everything else
        // per event type.
        val tag = when (eventTypeId) {
            "campaign.sent", "campaign.early_results" -> {
                message.data["campaign_id"] as String
            }
            else -> eventTypeId
        }

        // Every data entry is also copied as an extra, so the launched activity sees the raw
        // payload next to the deep link.
        val intent = Intent(application, DelegateActivity::class.java).apply {
            data = buildDeepLink(message.data, !isErrorPush)
            message.data.forEach {
                putExtra(it.key, it.value)
            }
        }

        try {
            // Returning here leaves the try without notifying, which happens for any event or
            // campaign type without text.
            val title = titleText(isErrorPush, eventTypeId, campaignType) ?: return
            val body = bodyText(isErrorPush, eventTypeId, campaignType) ?: return
            val category = categoryOf(eventTypeId)

            // The builder's channel is the category id. setChannelId below sets that same id
            // again.
            val notification = NotificationCompat.Builder(application, category.id).apply {
                setSmallIcon(R.drawable.ic_ctct_logo)
                setContentTitle(title.formatTemplate(message.data, templateRenderer))

                val expandedMessage = body.formatTemplate(message.data, templateRenderer)
                setContentText(expandedMessage)
                setStyle(
                    NotificationCompat.BigTextStyle().bigText(expandedMessage)
                )

                setChannelId(category.id)
                setAutoCancel(true)
                setGroup(tag)

                // From Android 12 (S) on, a PendingIntent must declare its mutability, so
                // FLAG_IMMUTABLE is added there. FLAG_ONE_SHOT lets the intent be sent only once.
                val flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_ONE_SHOT
                } else {
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                }
                // Each push uses its notification id as the request code, so pushes with the
                // same deep link get separate intents.
                setContentIntent(
                    PendingIntent.getActivity(application, pushId, intent, flags)
                )
            }.build()

            // 0 means the permission is granted
            if (ContextCompat.checkSelfPermission(application, "android.permission.POST_NOTIFICATIONS") == 0) {
                // Posting under pushId replaces any notification that already holds that id.
                notificationManager.notify(pushId, notification)
            } else {
                AppLog.warn("\u26a0\uFE0FPush notification permission is not granted. notification type: $eventTypeId \u26A0\uFE0F")
            }
        } catch (e: Exception) {
            // Any exception thrown while building or posting, such as an unresolvable string, is
            // logged here rather than propagated.
            AppLog.logErrorWithException(e, "Unable to load string for push notification type: $eventTypeId")
        }
    }

    /**
     * Suspends until the backend delete completes. The subscription is identified by the SHA-256
     * of the stored token. When adbId is given it is sent instead of the cached access token.
     */
    suspend fun deregisterAccount(account: Account, adbId: String? = null) {
        try {
            appPreferences.pushToken?.also {
                if (it.isNotEmpty()) {
                    Objects.toString(account)

                    notificationManager.areNotificationsEnabled()

                    // A fresh client is built and never cached, so the adbId-based token provider
                    // is not left in accountClients.
                    val client = createAccountClient(account) {
                        adbId ?: accessTokens.getAccessToken(account)
                    }

                    // The request runs on the IO scheduler, and await suspends the caller until
                    // the response arrives or the request fails.
                    val response = client.deleteSubscription(
                        it.sha256()
                    ).subscribeOn(Schedulers.io())
                    .await()
                    if (response.isSuccessful) {
                        Objects.toString(account)
                        Objects.toString(response.body())
                    } else {
                        AppLog.error("Failed to De-register account: $account error: ${response.errorBody()}")
                    }
                }
            }
        } catch (throwable: Throwable) {
            AppLog.logErrorWithException(throwable, "Failed to De-register account: $account")
        } finally {
            // Runs on success, on failure and when no token is stored, so the account's cached
            // client is always dropped after this call.
            synchronized(accountClients) { accountClients.remove(account) }
        }
    }

    fun onNewToken(token: String) {
        val oldToken = appPreferences.pushToken
        // The token is stored before any check, so a later registerAccount uses it even when no
        // subscription is made here.
        appPreferences.pushToken = token
        token.sha256()

        val account = accountManager.currentAccount()
        // Subscriptions are sent only when the token actually changed, push registration is not
        // blocked, and an account is signed in.
        if (oldToken != token && !accountManager.isPushRegistrationBlocked() && account != null) {

            val client = getOrCreateClient(account)
            // When an older token exists, a subscription with an empty event set is sent for it.
            // The cached client is then removed once any response comes back, whether or not it
            // succeeded.
            if(oldToken != null){
                compositeDisposable.add(
                    client.createSubscription(
                        Subscription(oldToken, emptySet())
                    ).subscribeOn(Schedulers.io()).subscribe(
                        {
                            if (it.isSuccessful) {
                                Objects.toString(account)
                                Objects.toString(it.body())
                            } else {
                                AppLog.error("Failed to De-register account: $account error: ${it.errorBody()}")
                            }
                            synchronized(accountClients) { accountClients.remove(account) }
                        }, {
                            AppLog.logErrorWithException(it, "Failed to De-register account: $account")
                        }
                    )
                )

            }

            // Subscribes the new token with the event types from remote config. Both requests run
            // independently on the IO scheduler, so their completion order is not fixed.
            compositeDisposable.add(
                client.createSubscription(
                    Subscription(token, loadEventTypes())
                ).subscribeOn(Schedulers.io()).subscribe(
                    {
                        if (it.isSuccessful) {
                            Objects.toString(account)
                            Objects.toString(it.body())
                        } else {
                            AppLog.error("Failed to Register account: $account error: ${it.errorBody()}")
                        }
                    },
                    {
                        AppLog.logErrorWithException(it, "Failed to Register account: $account")
                    }
                )
            )
        }
    }

    /**
     * Does nothing until a non-empty token is stored, for example before Firebase has delivered
     * one.
     */
    fun registerAccount(account: Account) {
        val token = appPreferences.pushToken
        if (!token.isNullOrEmpty()) {
            Objects.toString(account)
            compositeDisposable.add(
                getOrCreateClient(account).createSubscription(
                    Subscription(token, loadEventTypes())
                ).subscribeOn(Schedulers.io()).subscribe(
                    {
                        if (it.isSuccessful) {
                            Objects.toString(account)
                            Objects.toString(it.body())
                        } else {
                            AppLog.error("Failed to Register account: $account error: ${it.errorBody()}")
                        }
                    },
                    {
                        AppLog.logErrorWithException(it, "Failed to Register account: $account")
                    }
                )
            )
        }
    }

    /**
     * Fire-and-forget version of deregisterAccount. Here the cached client is removed only when a
     * response arrives, not when the request fails.
     */
    fun unsubscribeAccount(account: Account, adbId: String? = null) {
        appPreferences.pushToken?.also {
            if (it.isNotEmpty()) {
                Objects.toString(account)

                notificationManager.areNotificationsEnabled()

                compositeDisposable.add(
                    createAccountClient(account) {
                        adbId ?: accessTokens.getAccessToken(account)
                    }.deleteSubscription(
                        it.sha256()
                    ).subscribeOn(Schedulers.io()).subscribe(
                        { response ->
                            if (response.isSuccessful) {
                                Objects.toString(account)
                                Objects.toString(response.body())
                            } else {
                                AppLog.error("Failed to De-register account: $account error: ${response.errorBody()}")
                            }
                            synchronized(accountClients) { accountClients.remove(account) }
                        },
                        { throwable ->
                            AppLog.logErrorWithException(throwable, "Failed to De-register account: $account")
                        }
                    )
                )
            }
        }
    }

    /**
     * A failed task is logged with its exception. A successful result is cast to String?, and a
     * null token is ignored rather than passed to onNewToken.
     */
    private fun onTokenFetched(pushManager: PushManager, getTokenTask: Task<*>) {
        if (!getTokenTask.isSuccessful) {
            AppLog.logErrorWithException(getTokenTask.exception, "Failed to get firebase instance id")
            return
        }

        val pushToken = getTokenTask.result as String?

        pushToken?.also {
            pushManager.onNewToken(it)
        }
    }
}
