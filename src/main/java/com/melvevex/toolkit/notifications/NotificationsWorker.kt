/*
 * Runs the delayed local-notification jobs queued by NotificationScheduler. doWork first injects
 * its dependencies from the application's account graph. It then refuses to post unless the remote
 * flag is on and the queued username and environment still match the current account, which must
 * be signed in and in trial state. It dispatches on the type string to one of three methods, each
 * of which creates the general channel, builds a notification that opens DelegateActivity with a
 * deep link and an event_type extra, and posts it under a fixed id. Every outcome returns a
 * message under MESSAGE_KEY in the output data, recording why a run did or did not post.
 */
package com.melvevex.toolkit.notifications

import app.account.AccountStatus
import app.account.isTrialState
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.http.auth.AccessTokenCache
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignTypes
import campaign.CampaignType
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.di.AppStartup
import app.provider.Preference
import push.PushChannel
import app.rx.mapResult
import app.campaign.CampaignsPage
import io.reactivex.rxjava3.core.Single
import app.campaign2.PageFetcher
import utils.createChannel
import utils.defaultStatusFilter
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class NotificationsWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    /**
     * The scheduler writes these constants' toString names into the input data, and doWork matches
     * them back. Renaming a constant leaves already-queued requests with a type that falls to the
     * unknown branch.
     */
    enum class WorkType {
        INACTIVE_USER_PUSH_NOTIFICATION,
        DRAFT_NOT_SENT_PUSH_NOTIFICATION,
        NO_CONTACTS_ADDED_PUSH_NOTIFICATION
    }

    /**
     * These fields are filled by injectNotificationsWorker inside doWork, not by the constructor,
     * so none of them may be read before that call.
     */
    @Inject lateinit var appLoginManager: AccountSessionManager
    @Inject lateinit var accountStatusPref: Preference<AccountStatus>
    @Inject lateinit var getCampaignsUseCase: PageFetcher
    @Inject lateinit var remoteParameters: CompositeConfigSource
    @Inject lateinit var userPreferences: AccountPrefs
    @Inject lateinit var applicationManager: AppStartup
    @Inject lateinit var dataStore: AccessTokenCache

    /**
     * Injection must come first: if getAppGraph returns null, the run fails at once, before any
     * lateinit field is touched.
     */
    override fun doWork(): Result {
        (applicationContext as ToolkitApplication).getAppGraph()?.injectNotificationsWorker(this) ?:
            return Result.failure(workDataOf(MESSAGE_KEY to "Can't access AccountComponent (is user logged in?)"))

        val type = inputData.getString(TYPE_KEY)
        // Both the queued names and the account values are lowercased with Locale.ROOT, so the
        // match ignores case without depending on the device locale.
        val username = inputData.getString(USERNAME_KEY)?.lowercase(Locale.ROOT)
        val environment = inputData.getString(ENVIRONMENT_KEY)?.lowercase(Locale.ROOT)

        // A null flag counts as off, the same rule the scheduler uses.
        if (remoteParameters.getBoolean(ENABLE_LOCAL_NOTIFICATIONS) != true) {
            return Result.failure(workDataOf(MESSAGE_KEY to "$ENABLE_LOCAL_NOTIFICATIONS flag was turned off"))
        }
        // A missing username compares as null, so it only passes when there is also no current
        // account; the sign-out check below still follows.
        if (appLoginManager.currentAccount?.username?.lowercase(Locale.ROOT) != username) {
            return Result.failure(workDataOf(MESSAGE_KEY to "$username doesn't match logged in user"))
        }
        // The environment must match as well; its failure message reuses the username text.
        if (appLoginManager.currentAccount?.environment?.lowercase(Locale.ROOT) != environment) {
            return Result.failure(workDataOf(MESSAGE_KEY to "$username doesn't match logged in user"))
        }
        if (appLoginManager.isSignedOut()) {
            return Result.failure(workDataOf(MESSAGE_KEY to "$username is logged out"))
        }

        // Only accounts in trial state get these notifications; any other status fails the run.
        if (!accountStatusPref.get().isTrialState) {
            return Result.failure(workDataOf(MESSAGE_KEY to "$username is not a trail user"))
        }

        // Comparing against toString keeps this in step with the strings the scheduler wrote. An
        // absent or unrecognised type reaches the else branch.
        when (type) {
            WorkType.DRAFT_NOT_SENT_PUSH_NOTIFICATION.toString() -> {
                // A missing campaign id becomes an empty string, which only affects the deep link.
                return handleDraftNotSent(inputData.getString(CAMPAIGN_ID_KEY) ?: "")
            }
            WorkType.NO_CONTACTS_ADDED_PUSH_NOTIFICATION.toString() -> {
                return showNoContactsNotification()
            }
            WorkType.INACTIVE_USER_PUSH_NOTIFICATION.toString() -> {
                // A ready applicationManager counts as activity, so nothing is posted.
                if (applicationManager.isReady) {
                    return Result.failure(workDataOf(MESSAGE_KEY to "$username is active now"))
                }
                // The app has only been started once since the first start date was recorded
                return if (userPreferences.getFirstAppStartDate().time != 0L &&
                        userPreferences.getFirstAppStartDate() == userPreferences.getLastAppStartDate()) {
                    // This is reached only when a first start date is recorded (nonzero millis)
                    // and the last start date equals it. Any later start makes the two dates
                    // differ and leads to the failure below.
                    showInactiveUserNotification()
                } else {
                    Result.failure(workDataOf(MESSAGE_KEY to "$username was active in the last 7 days"))
                }
            }
            else -> {
                return Result.failure(workDataOf(MESSAGE_KEY to "Unknown error"))
            }
        }
    }

    /**
     * Posts under id 1000001. Each kind has its own fixed id, so a repeat replaces the earlier
     * notification of that kind instead of stacking.
     */
    private fun showInactiveUserNotification(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On Android 8 and later a channel must exist before a notification is posted to it, so
        // the channel is created on every run.
        createChannel(manager, PushChannel.GENERAL.getId(), applicationContext.getString(PushChannel.GENERAL.getNameRes()))

        val intent = Intent(applicationContext, DelegateActivity::class.java).apply {
            data = Uri.parse("com.melvevex.toolkit://")
            putExtra("event_type", "inactive.user")
        }

        // All three kinds use request code 0 and the same activity, but their intents carry
        // different data URIs, so Android keeps them as separate PendingIntents; extras alone
        // would not tell them apart. FLAG_IMMUTABLE keeps the intent fixed once it is handed to
        // the system.
        val pending = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )

        // Ongoing and auto-cancel together make a tap the usual way to clear this notification.
        val notification = NotificationCompat
            .Builder(applicationContext, PushChannel.GENERAL.getId())
            .setSmallIcon(R.drawable.ic_ctct_logo)
            .setContentTitle(
                getLocalizedString(R.string.local_push_inactive_user_title)
            )
            .setContentText(
                getLocalizedString(R.string.local_push_inactive_user_message)
            )
            .setContentIntent(pending)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        manager.notify(1000001, notification)
        return Result.success(workDataOf(MESSAGE_KEY to "'Inactive user' notification sent on ${Date()}"))
    }

    /**
     * Same shape as the inactive-user notification, posted under id 1000003 and deep-linking to
     * the contacts/add path.
     */
    private fun showNoContactsNotification(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createChannel(manager, PushChannel.GENERAL.getId(), applicationContext.getString(PushChannel.GENERAL.getNameRes()))

        val intent = Intent(applicationContext, DelegateActivity::class.java).apply {
            data = Uri.parse("com.melvevex://contacts/add")
            putExtra("event_type", "contacts.not_created")
        }

        val pending = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat
            .Builder(applicationContext, PushChannel.GENERAL.getId())
            .setSmallIcon(R.drawable.ic_ctct_logo)
            .setContentTitle(
                getLocalizedString(R.string.local_push_no_contacts_added_title)
            )
            .setContentText(
                getLocalizedString(R.string.local_push_no_contacts_added_message)
            )
            .setContentIntent(pending)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        manager.notify(1000003, notification)
        return Result.success(workDataOf(MESSAGE_KEY to "'No contacts added' notification sent on ${Date()}"))
    }

    /**
     * Posts the draft reminder only if the campaign query returns no campaigns. The campaign id is
     * used only in the deep link, not in the query.
     */
    private fun handleDraftNotSent(campaignId: String): Result {
        // The fetch result is cast to a Single of kotlin.Result so mapResult can reduce the page
        // to its campaign list. blockingGet then waits on the worker's background thread.
        @Suppress("UNCHECKED_CAST")
        val draftCampaign = (getCampaignsUseCase.fetchPage(
            CampaignFilterCriteria(
                campaignTypes = CampaignTypes.getAllTypes() as List<CampaignType>,
                statusFilter = defaultStatusFilter()
            ),
            0,
            2,
        ) as Single<kotlin.Result<CampaignsPage>>).mapResult { it.campaigns }.blockingGet()

        // A failed fetch fails the run with the error's message, so no reminder is shown when the
        // campaign state is unknown.
        val failure = draftCampaign.exceptionOrNull()
        if (failure != null) {
            return Result.failure(workDataOf(MESSAGE_KEY to "Failed because of error ${failure.message}"))
        }
        // Even a single campaign in the result means the reminder is not posted.
        if (draftCampaign.getOrThrow().isNotEmpty()) {
            return Result.failure(workDataOf(MESSAGE_KEY to "Failed because already have sent campaigns"))
        }

        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createChannel(manager, PushChannel.GENERAL.getId(), applicationContext.getString(PushChannel.GENERAL.getNameRes()))

        val intent = Intent(applicationContext, DelegateActivity::class.java).apply {
            // Links to the campaign's detail screen; with an empty id the path simply ends at
            // details/.
            data = Uri.parse("com.melvevex.toolkit://campaigns/details/${campaignId}")
            putExtra("event_type", "campaign.draft_not_sent")
        }

        val pending = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat
            .Builder(applicationContext, PushChannel.GENERAL.getId())
            .setSmallIcon(R.drawable.ic_ctct_logo)
            .setContentTitle(
                getLocalizedString(R.string.local_push_draft_not_sent_title)
            )
            .setContentText(
                getLocalizedString(R.string.local_push_draft_not_sent_message),
            )
            .setContentIntent(pending)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // The fixed id 1000002 keeps at most one draft reminder shown at a time.
        manager.notify(1000002, notification)
        return Result.success(workDataOf(MESSAGE_KEY to "'Draft not sent' notification sent on ${Date()}"))
    }

    /**
     * Resolves the text through applicationContext, so it follows the application's current
     * resources.
     */
    private fun getLocalizedString(resourceId: Int): String {
        return applicationContext.getString(resourceId)
    }

    companion object {
        // Keys of the worker's input and output data
        const val MESSAGE_KEY = "message_key"
        /**
         * NotificationScheduler imports these same constants to write the input data, so writer
         * and reader stay in step. MESSAGE_KEY is used only for output.
         */
        const val TYPE_KEY = "type_key"
        const val USERNAME_KEY = "username_key"
        const val ENVIRONMENT_KEY = "environment_key"
        const val CAMPAIGN_ID_KEY = "campaign_id_key"

        // Remote flag that enables local notifications
        const val ENABLE_LOCAL_NOTIFICATIONS = "enable_local_notifications"
    }
}
